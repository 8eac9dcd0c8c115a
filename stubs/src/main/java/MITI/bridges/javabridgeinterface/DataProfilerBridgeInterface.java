// Stand-in for the host program's DataProfilerBridgeInterface.
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;
import MITI.util.log.MIRLogger;

/**
 * Entry point for data profiling.
 */
public interface DataProfilerBridgeInterface {
	void runDataQuality(String proposedName, MimbOptions mimbOptions, BridgeEnvironment env, DataQualityOptions dataQualityOptions, MIRLogger docLogger) throws MIRException;
}
