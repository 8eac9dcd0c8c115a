// Stand-in for the host program's BridgeInterface: what the host calls on a bridge.
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * Host calls: run into a model file, test, browse, and specification lookup.
 */
public interface BridgeInterface {
	Parameters getParameters();

	boolean run(String proposedName, File mirFile, MimbOptions mimbOptions, BridgeEnvironment env, MIRLogger docLogger) throws MIRException;

	boolean test(String proposedName, MimbOptions mimbOptions, BridgeEnvironment env, MIRLogger docLogger) throws MIRException;

	boolean browse(String proposedName, File resultFile, String pathPattern, MimbOptions mimbOptions, BridgeEnvironment env, MIRLogger docLogger) throws MIRException;

	BridgeSpecification getSpecification(String proposedName) throws MIRException;
}
