package MITI.bridges.Denodo.Import;

import MITI.MIRException;
import MITI.bridges.dataquality.DataQualityUtil;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.DataProfilerBridgeInterface;
import MITI.bridges.javabridgeinterface.DataQualityOptions;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRDenodo.MBI_DENODO;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.MiscParams;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * Model Import Bridge 'Denodo Import' to read the metadata from a Denodo installation
 */
public class MIRDenodoImportInterface implements BridgeInterface, DataProfilerBridgeInterface {
	/**
	 * Used only by runDataQuality; overriding getBridgeClass does not change the class run for
	 * data quality.
	 */
	private static final String BRIDGE_CLASS = "MITI.bridges.Denodo.Import.MIRDenodoImport";

	// inherited javadoc
	@Override
	public Parameters getParameters() {
		Parameters parms = new Parameters();

		parms.addParameter(MBI_DENODO.BP_DRIVER_LOCATION,		false, 	null, 	Parameter.OpenMode.DEFAULT, 	false);
		// URL is the only parameter registered with true in the second position, matching
		// ImportOptions reading it with true.
		parms.addParameter(MBI_DENODO.BP_URL_DENODO, 			true, 	null, 	Parameter.OpenMode.DEFAULT, 	true);
		parms.addParameter(MBI_DENODO.BP_USER, 					false, 	null, 	Parameter.OpenMode.DEFAULT, 	true);
		parms.addParameter(MBI_DENODO.BP_PASSWORD, 				false, 	null, 	Parameter.OpenMode.DEFAULT,		true);
		parms.addParameter(MBI_DENODO.BP_DENODO_DATABASE, 		false, 	null, 	Parameter.OpenMode.DEFAULT, 	true);
		parms.addParameter(MBI_DENODO.BP_DENODO_VIEWS, 			false, 	null, 	Parameter.OpenMode.DEFAULT,		true);
		parms.addParameter(MBI_DENODO.BP_MISCELLANEOUS, 		false, 	null, 	Parameter.OpenMode.DEFAULT, 	true);

		return parms;
	}

	/**
	 * Override to change the class that will be used for the java bridge execution
	 * @param isMultiModel
	 * @return
	 */
	protected String getBridgeClass(boolean isMultiModel) {
		// The mode argument is ignored here; subclasses can return a different class per mode.
		return MIRDenodoImport.class.getTypeName();
	}

	// inherited javadoc
	@Override
	public boolean run(String proposedName, File mirFile, MimbOptions mimbOptions, BridgeEnvironment env, MIRLogger docLogger) throws MIRException {
		// Used for Multimodel
		MiscParams bridgeOptions = MiscParams.parse(mimbOptions.getOptionValue(MBI_DENODO.BP_MISCELLANEOUS.getParameterId(), false));
		// Same flags as ImportOptions.isMultiModel; the choice sets both the output file kind and
		// the bridge class.
		boolean multiModel = bridgeOptions.contains("-multiModel") || bridgeOptions.contains("-model.split");
		File actualMirFile;
		String actualBridgeClass;
		if (multiModel) {
			actualMirFile = MIRMixManager.getMultiModelFile(mirFile);
			actualBridgeClass = getBridgeClass(true);
		} else {
			actualMirFile = MIRMixManager.getModelFile(mirFile);
			actualBridgeClass = getBridgeClass(false);
		}

		ClassPath cp = new ClassPath(env, docLogger, mimbOptions);
		configureClassPath(cp, mimbOptions, env, docLogger);
		JavaBridgeExec denodo = new JavaBridgeExec(docLogger, actualBridgeClass, cp, env);
		denodo.javaImport(actualMirFile, mimbOptions, getSpecification(proposedName));
		return true;
	}

	/**
	 * Setup the class path for the bridge
	 * @param cp
	 * @param mimbOptions
	 */
	public void configureClassPath(ClassPath cp, MimbOptions mimbOptions, BridgeEnvironment env, MIRLogger docLogger) throws MIRException {
		// Java folder
		File javaFolder = env.getJavaDirectory();
		// Establish classpath using relative path
		cp.addRelativePaths(javaFolder,new String[]{
			"Denodo.jar", "JdbcCommon.jar", "DdlScriptLib.jar", "MIRBiBridgeLib.jar",
			"axis2/log4j-api-2.17.1.jar","axis2/log4j-core-2.17.1.jar","axis2/log4j-1.2-api-2.17.1.jar"
		});

		// need to add additional classpath from the '+driverLocation'
		String driverLocation = mimbOptions.getOptionValue(MBI_DENODO.BP_DRIVER_LOCATION.getParameterId(), false);
		// User driver jars are added after the bundled jars.
		appendUserClassPath(cp, driverLocation, javaFolder, docLogger);

		// some jars might be missing, let's issue a warning
		if (!cp.isComplete()) {
			// Only a warning; execution continues with whatever jars were found.
			BLIB.SOME_JARS_NOT_FOUND.log(docLogger);
		}
	}

	public void appendUserClassPath(ClassPath cp, String driverLocation, File javaFolder, MIRLogger docLogger) throws MIRException {
		File driverFile = null;
		// An empty location adds nothing. A path that exists but is neither file nor directory is
		// passed over without error.
		if (!driverLocation.isEmpty()) {
			driverFile = new File(driverLocation);
			if (!driverFile.exists()) {
				throw new MIRException(BLIB.ERR_UNABLE_TO_OPEN_INPUT_FILE.getMessage(driverLocation, "Path does not exist"));
			}
		}

		if ( driverFile != null ) {
			if ( driverFile.isFile() ) {
				// Single file - driver jar file
				cp.addFiles(driverFile);
			} else if ( driverFile.isDirectory() ) {
				// directory - drivers can be multiple jar files in same directory
				cp.addDirectory(driverFile);
			}
		}
	}

	// inherited javadoc
	@Override
	public boolean test(String proposedName, MimbOptions mimbOptions, BridgeEnvironment env, MIRLogger docLogger) throws MIRException {
		// Configure the classPath for the external jar files
		ClassPath cp = new ClassPath(env, docLogger, mimbOptions);
		configureClassPath(cp, mimbOptions, env, docLogger);
		// Execute the Proxy Bridge
		JavaBridgeExec denodo = new JavaBridgeExec(docLogger, getBridgeClass(true), cp, env);
		denodo.javaTest(mimbOptions);
		return true;
	}

	// inherited javadoc
	@Override
	public boolean browse(String proposedName,
			File resultFile,
			String pathPattern,
			MimbOptions mimbOptions,
			BridgeEnvironment env, MIRLogger docLogger) throws MIRException {

		// Configure the classPath for the external jar files
		ClassPath cp = new ClassPath(env, docLogger, mimbOptions);
		configureClassPath(cp, mimbOptions, env, docLogger);
		// Execute the Proxy bridge
		JavaBridgeExec denodo =new JavaBridgeExec(docLogger, getBridgeClass(true), cp, env);
		denodo.javaBrowse(resultFile, mimbOptions, getSpecification(proposedName), pathPattern);
		return true;
	}

	// inherited javadoc
	@Override
	public BridgeSpecification getSpecification(String proposedName) throws MIRException {
		return MIRModelBridges.buildSpecification(proposedName, false, MBLST.BRIDGE_SPEC_DENODO_IMPORT, MBI_DENODO.prefix(), this.getClass());
	}

	/** Method from DataProfilerBridgeInterface interface  */
	// inherited javadoc
	@Override
	public void runDataQuality(String proposedName, MimbOptions mimbOptions,
			BridgeEnvironment env, DataQualityOptions dataQualityOptions,
			MIRLogger docLogger) throws MIRException {
		// Configure the class path
		ClassPath cp = new ClassPath(env, docLogger, mimbOptions);
		configureClassPath(cp, mimbOptions, env, docLogger);
		// DataQuality.jar and its dependencies are added after configureClassPath has already
		// checked completeness, so the check is repeated below.
		cp.addRelativePaths(env.getJavaDirectory(), new String[]{"DataQuality.jar"});
		DataQualityUtil.resolveExternalDependencies(env, cp, docLogger);

		// some jars might be missing, let's issue a warning
		if (!cp.isComplete()) {
			BLIB.SOME_JARS_NOT_FOUND.log(docLogger);
		}
		
		// Run data quality for the tables found
		JavaBridgeExec denodo = new JavaBridgeExec(docLogger, BRIDGE_CLASS, cp, env);
		denodo.javaDataQuality(mimbOptions, dataQualityOptions);
	}
}
