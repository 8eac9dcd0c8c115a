// Stand-in for the host program's DataQualityImport: how the profiler reads a bridge's data.
package MITI.bridges.dataquality;

import MITI.MIRException;

public interface DataQualityImport {
	Object connect() throws MIRException;

	ObjectMetadata open(String[] objectPath, String modelName, Object connection, long deltaDays, String query) throws MIRException;

	DataSampler getDataSampler(String[] objectPath, Object connection, Object statement, long sampleSize, String query) throws MIRException;

	void close(String[] objectPath, Object statement) throws MIRException;

	void disconnect(Object connection) throws MIRException;
}
