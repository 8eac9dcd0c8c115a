// Stand-in for the host program's BridgeEnvironment: the folder of the bridge jars.
package MITI.bridges.javabridgeinterface;

import java.io.File;

public class BridgeEnvironment {
	private final File javaDirectory;

	public BridgeEnvironment(File javaDirectory) {
		this.javaDirectory = javaDirectory;
	}

	public File getJavaDirectory() {
		return javaDirectory;
	}
}
