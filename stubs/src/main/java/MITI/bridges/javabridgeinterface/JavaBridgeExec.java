// Stand-in for the host program's JavaBridgeExec: runs a JavaBridge in its own Java process.
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;
import MITI.bridges.dataquality.DataQualityUtil;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.util.log.MIRLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

/**
 * Each job starts a child JVM running main here, writes the bridge class name and request array to
 * its stdin, logs its output, and on nonzero exit throws with the last line. main dispatches on
 * request[0], profiling for any unmatched job; a failure prints its message and exits 1.
 */
public class JavaBridgeExec {
	private final MIRLogger logger;
	private final String bridgeClass;
	private final ClassPath classPath;

	public JavaBridgeExec(MIRLogger logger, String bridgeClass, ClassPath classPath, BridgeEnvironment env) {
		this.logger = logger;
		this.bridgeClass = bridgeClass;
		this.classPath = classPath;
	}

	public void javaImport(File modelFile, MimbOptions options, BridgeSpecification specification) throws MIRException {
		execute("import", options, modelFile);
	}

	public void javaTest(MimbOptions options) throws MIRException {
		execute("test", options);
	}

	public void javaBrowse(File resultFile, MimbOptions options, BridgeSpecification specification, String pathPattern) throws MIRException {
		execute("browse", options, resultFile, pathPattern);
	}

	public void javaDataQuality(MimbOptions options, DataQualityOptions dataQualityOptions) throws MIRException {
		execute("dataQuality", options, dataQualityOptions);
	}

	// request: the job, the MimbOptions, then the job's arguments
	private void execute(Object... request) throws MIRException {
		try {
			String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
			Process process = new ProcessBuilder(java, "-cp", classPath.toString(), JavaBridgeExec.class.getName()).redirectErrorStream(true).start();
			try (ObjectOutputStream output = new ObjectOutputStream(process.getOutputStream())) {
				output.writeObject(bridgeClass);
				output.writeObject(request);
			}
			String line, lastLine = null;
			BufferedReader reader = process.inputReader();
			while ((line = reader.readLine()) != null) {
				logger.log(line);
				lastLine = line;
			}
			if (process.waitFor() != 0) {
				throw new MIRException(lastLine);
			}
		} catch (IOException | InterruptedException exception) {
			throw new MIRException(exception.getMessage(), exception);
		}
	}

	public static void main(String[] arguments) {
		try (ObjectInputStream input = new ObjectInputStream(System.in)) {
			JavaBridge bridge = (JavaBridge) Class.forName((String) input.readObject()).getConstructor().newInstance();
			Object[] request = (Object[]) input.readObject();
			BridgeOptions options = new BridgeOptions((MimbOptions) request[1]);
			switch ((String) request[0]) {
				case "import" -> bridge.importModel(options, (File) request[2]);
				case "test" -> bridge.test(options);
				case "browse" -> bridge.browse(options, (File) request[2], (String) request[3]);
				default -> DataQualityUtil.profile(bridge.getDataQualityImport(options), (DataQualityOptions) request[2], new MIRLogger());
			}
		} catch (Throwable exception) {
			System.out.println(exception.getMessage());
			System.exit(1);
		}
		System.exit(0);
	}
}
