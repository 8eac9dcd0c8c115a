// Example host: stands in for the host program that loads the bridge and calls its jobs.
package MITI.bridges.mimb;

import MITI.MIRException;
import MITI.bridges.Denodo.Import.MIRDenodoImportInterface;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.DataQualityOptions;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * With no arguments prints usage and parameters; otherwise each later argument shaped word=...
 * becomes an option and the rest become job arguments, so browse out.txt A=1 yields file out.txt
 * and option A. A MIRException prints its message and exits 1.
 */
public class BridgeHost {
	public static void main(String[] arguments) throws Exception {
		MIRDenodoImportInterface bridge = new MIRDenodoImportInterface();
		if (arguments.length == 0) {
			System.out.println(bridge.getSpecification(null).name());
			System.out.println("Usage: BridgeHost JOB [ARGUMENT...] [ID=value...], JOB one of: run MODEL_FILE | test | browse RESULT_FILE [PATTERN] | profile SAMPLE_SIZE DATABASE.VIEW...");
			for (Parameter parameter : bridge.getParameters()) {
				System.out.println("  " + parameter.message().getParameterId() + (parameter.required() ? " (required): " : ": ") + parameter.message().getMessage());
			}
			return;
		}
		List<String> jobArguments = new ArrayList<>();
		List<String> assignments = new ArrayList<>();
		for (int index = 1; index < arguments.length; index++) {
			(arguments[index].matches("\\w+=.*") ? assignments : jobArguments).add(arguments[index]);
		}
		MimbOptions options = new MimbOptions(assignments.toArray(new String[0]));
		// the folder of this jar holds the bridge's jars
		BridgeEnvironment env = new BridgeEnvironment(new File(BridgeHost.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile());
		MIRLogger logger = new MIRLogger();
		try {
			switch (arguments[0]) {
				case "run" -> bridge.run(null, new File(jobArguments.get(0)), options, env, logger);
				case "test" -> bridge.test(null, options, env, logger);
				case "browse" -> bridge.browse(null, new File(jobArguments.get(0)), jobArguments.size() > 1 ? jobArguments.get(1) : "", options, env, logger);
				case "profile" -> bridge.runDataQuality(null, options, env,
						new DataQualityOptions(Long.parseLong(jobArguments.get(0)), jobArguments.subList(1, jobArguments.size()).toArray(new String[0])), logger);
				default -> throw new MIRException("Unknown job " + arguments[0]);
			}
			System.out.println(arguments[0] + ": done");
		} catch (MIRException exception) {
			System.out.println(exception.getMessage());
			System.exit(1);
		}
	}
}
