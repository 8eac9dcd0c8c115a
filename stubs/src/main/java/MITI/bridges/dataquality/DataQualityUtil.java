// Stand-in for the host program's data profiler: logs each object's row count and sample.
package MITI.bridges.dataquality;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.DataQualityOptions;
import MITI.util.log.MIRLogger;

/**
 * Per object, splits the name on dots, feeds every row to a sampler, logs the count and sample,
 * then closes; disconnect runs in finally.
 */
public class DataQualityUtil {
	public static void resolveExternalDependencies(BridgeEnvironment env, ClassPath classPath, MIRLogger logger) {
		// nothing to add: the stand-in profiler is in the host's own jar
	}

	public static void profile(DataQualityImport dataQualityImport, DataQualityOptions options, MIRLogger logger) throws MIRException {
		Object connection = dataQualityImport.connect();
		try {
			for (String object : options.objects()) {
				String[] path = object.split("\\.");
				ObjectMetadata metadata = dataQualityImport.open(path, object, connection, 0, null);
				Object statement = metadata.getStatement();
				DataSampler sampler = dataQualityImport.getDataSampler(path, connection, statement, options.sampleSize(), null);
				for (String[] row; (row = metadata.getReader().read(path, statement)) != null; ) {
					sampler.addRow(row);
				}
				logger.log(object + ": " + metadata.getReader().getCountAll(path, connection, statement) + " rows");
				logger.log(sampler.toString());
				dataQualityImport.close(path, statement);
			}
		} finally {
			dataQualityImport.disconnect(connection);
		}
	}
}
