// Stand-in for the host program's ClassPath: the host's own class path and the bridge's jars.
package MITI.bridges.javabridgeinterface;

import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts with this JVM's class path; a missing relative name just clears complete; toString joins
 * the entries.
 */
public class ClassPath {
	private final List<String> paths = new ArrayList<>(List.of(System.getProperty("java.class.path")));
	private boolean complete = true;

	public ClassPath(BridgeEnvironment env, MIRLogger logger, MimbOptions options) {
	}

	public void addRelativePaths(File folder, String[] names) {
		for (String name : names) {
			File file = new File(folder, name);
			if (file.exists()) {
				addFiles(file);
			} else {
				complete = false;
			}
		}
	}

	public void addFiles(File... files) {
		for (File file : files) {
			paths.add(file.getPath());
		}
	}

	public void addDirectory(File folder) {
		addFiles(folder.listFiles((directory, name) -> name.endsWith(".jar")));
	}

	public boolean isComplete() {
		return complete;
	}

	@Override
	public String toString() {
		return String.join(File.pathSeparator, paths);
	}
}
