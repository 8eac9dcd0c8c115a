// Stand-in for the host program's MIRMixManager: the model is written where the host asks.
package MITI.sdk.mix;

import java.io.File;

public class MIRMixManager {
	public static File getModelFile(File file) {
		return file;
	}

	// a folder, one file a model
	public static File getMultiModelFile(File file) {
		return file;
	}
}
