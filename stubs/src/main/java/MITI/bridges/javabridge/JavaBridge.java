// Stand-in for the host program's JavaBridge: the jobs of a bridge's Java side.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.bridges.dataquality.DataQualityImport;

import java.io.File;

public interface JavaBridge {
	void importModel(BridgeOptions options, File modelFile) throws MIRException;

	void test(BridgeOptions options) throws MIRException;

	void browse(BridgeOptions options, File resultFile, String pathPattern) throws MIRException;

	DataQualityImport getDataQualityImport(BridgeOptions options) throws MIRException;
}
