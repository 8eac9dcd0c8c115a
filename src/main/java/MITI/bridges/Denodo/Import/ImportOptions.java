package MITI.bridges.Denodo.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.sqlfilter.JdbcSqlFilterPrinter;
import MITI.bridges.sqlfilter.SqlFilterParser;
import MITI.bridges.sqlfilter.SqlFilterPrinter;
import MITI.messages.MIRDenodo.MBI_DENODO;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.MiscParams;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Imports' options
 */
public class ImportOptions {
	/**
	 * Fields marked transient (password, miscellaneous text, view filter) are left out of Java
	 * serialization, so a deserialized copy has them null.
	 */
	private String bo_url;
	private String bo_user;
	private transient String bo_password;
	private String bo_database;
	private String bo_views;
	private transient String bo_miscellaneous;
	private String driverClassName;
	private LinkedHashSet<String> databasesNames; //set of databases
	private transient JdbcSqlFilterPrinter viewFilterPrn; //filters tables based on view names
	private String backupPath; // parameter from miscellaneous :: -backup "path/to/folder"
	private String restorePath; // parameter from miscellaneous :: -restore "path/to/folder"
	private boolean isMultiModel;
	private Set<String> dataSourceDoubleQuoteConnections;


	/**
	 * ctor
	 * @param options
	 * @param skipBackupValidation
	 * @throws MIRException 
	 */
	public ImportOptions(BridgeOptions options, boolean skipBackupValidation) throws MIRException {
		bo_url = options.getValue(MBI_DENODO.BP_URL_DENODO, true);
		bo_user = options.getValue(MBI_DENODO.BP_USER, false);
		bo_password = options.getValue(MBI_DENODO.BP_PASSWORD, false);
		bo_database = options.getValue(MBI_DENODO.BP_DENODO_DATABASE, false);
		bo_views = options.getValue(MBI_DENODO.BP_DENODO_VIEWS, false);
		bo_miscellaneous = options.getValue(MBI_DENODO.BP_MISCELLANEOUS, false);
		driverClassName = "com.denodo.vdp.jdbc.Driver";

		// parse the bo_miscellaneous before initializing databasesNames
		MiscParams params = MiscParams.parse(bo_miscellaneous);
		// The field keeps the value as written, quotes included; validation may create the folder
		// but its returned absolute path is not stored.
		backupPath = params.getValue("-backup");
		// Callers that only need the options can skip the check, which would otherwise create the
		// folder or throw if it is non-empty.
		if (!skipBackupValidation) {
			validateBackupDirectory(backupPath);
		}
		
		// Restore stays set only for an existing, non-empty directory. A missing path also fails
		// isDirectory and is cleared with the "file instead folder" message.
		restorePath = MIRBridgeLib.removeQuotes(params.getValue("-restore"));
		if (null != restorePath) {
		    File file = new File(restorePath);
		    if (file.isDirectory()) {
		        // for the restore function, the folder must contain metadata files; an empty or unreadable folder is ignored
		        File[] list = file.listFiles();
                if (null == list || list.length == 0) {
                    BLIB.DBG_DEBUG.log("Specified empty folder to restore metadata files. The 'restore' flag is ignored.");
                    restorePath = null;
                }
		    } else {
                BLIB.DBG_DEBUG.log("Specified file instead folder to restore metadata files. The 'restore' flag is ignored.");
                restorePath = null;
            }
		}
		// Either flag turns on multi-model mode; MIRDenodoImportInterface.run tests the same two
		// flags, so keep them in step.
		isMultiModel = params.contains("-multiModel") || params.contains("-model.split");
		
		// collect the connection names given by -datasource.double_quotes
		dataSourceDoubleQuoteConnections = new HashSet<>();
		// Only the map keys (connection names) are kept; values are ignored and duplicate names
		// collapse.
		Map mapValues = params.getMappedValues("-datasource.double_quotes");
		if (null!= mapValues) {
			dataSourceDoubleQuoteConnections.addAll(mapValues.keySet());
		}
		
		// Insertion order is kept so getDatabase returns the first name listed, and repeated names
		// are dropped.
		databasesNames = new LinkedHashSet<>();
	
		// build the filterPrinter when there is a value that specifies views like in 'Denodo View(s)' 
		if (null != bo_views && !bo_views.isEmpty()) {
			// Without a views value no printer is built, and getViewFilter then returns "".
			viewFilterPrn = new JdbcSqlFilterPrinter(new SqlFilterParser(bo_views), SqlFilterPrinter.TargetType.Table);
		} else {
			viewFilterPrn = null;
		}
		// Must run after databasesNames is created, since addDatabases clears and fills it.
		addDatabases(bo_database);
	}
	
	/**
	* Validate the content of the backup directory
	* 
	* - check content of the backupPath
	* - creates the backupPath if it does not exist
	* 
	* @param parameterValue - the backup path, possibly quoted
	* @return the absolute path of the backup directory, or null
	*/
	public static String validateBackupDirectory(String parameterValue) {
		String backupPath = MIRBridgeLib.removeQuotes(parameterValue);
		// No -backup value, so there is nothing to check or create.
		if (null == backupPath) {
			return null;
		}

		BLIB.DBG_DEBUG.log("Validating the backup directory ["+backupPath+"] ...");
		File file = new File(backupPath);

		// if backup directory already exists
		if (file.exists()) {
			// if the path is directory
			if (file.isDirectory()) {
				File[] list = file.listFiles();
				// list is null if the directory cannot be read
				if (null != list && list.length > 0) {
					throw new IllegalArgumentException("The backup directory should be empty! Please fix the path and try again.");
				}
				return file.getAbsolutePath();
				
			} else {
				throw new IllegalArgumentException("The '-backup' option should point to a directory, but not a file! Please select an empty folder to backup and try again.");
			}
		} else {
			// the backup directory doesn't exist, we need to create new folder for backup
			if (file.mkdir()) {
				BLIB.DBG_DEBUG.log("Created the backup directory ["+backupPath+"].");
				return file.getAbsolutePath();
			}
		} 
		return null;
	}
	
	public String getUrl() {
		return bo_url;
	}

	public String getUser() {
		return bo_user;
	}

	public String getPassword() {
		return bo_password;
	}

	public String getViews() {
		return bo_views;
	}

	public String getMiscellaneous() {
		return bo_miscellaneous;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	/**
	 * Set the backupPath
	 * @param backupPath
	 */
	public void setBackupPath(String backupPath) {
		this.backupPath = backupPath;
	}

	/**
	 * Get the backupPath
	 * @return
	 */
	public String getBackupPath() {
		return backupPath;
	}

	/**
	 * Set the restorePath
	 * @param restorePath
	 */
	public void setRestorePath(String restorePath) {
		this.restorePath = restorePath;
	}

	/**
	 * Get the restorePath
	 * @return
	 */
	public String getRestorePath() {
		return restorePath;
	}
	
	public boolean isMultiModel() {
	    return isMultiModel;
	}
	
	public Set<String>dataSourceDoubleQuoteConnections() {
		return dataSourceDoubleQuoteConnections;
	}
	
	
	/**
	 * Receive the names separated by ';'
	 * @param databases
	 */
	public void addDatabases(String databases) {
		// clear previous names
		databasesNames.clear();
		// an empty optional Database parameter may come as null: no names
		if (null == databases) {
			return;
		}
		// add database names
		String[] dbList = databases.split(";");
		for (String dbName: dbList) {
			dbName = dbName.trim();
			if (!dbName.isEmpty()) {
				databasesNames.add(dbName);
			}
		}
	}

	/**
	 * 
	 * @return the database names
	 */
	public Set<String> getDatabases() throws MIRException {
		return databasesNames;
	}

	/**
	 * 
	 * @return the database name
	 */
	public String getDatabase() {
		if (databasesNames.isEmpty()) {
			return null;
		}
		return databasesNames.stream().findFirst().get();
	}

	/*
	 * Generates the expression for the views filter
	 * Receives the name of the view
	 * @param viewName
	 * @return
	 */
	public String getViewFilter(String viewName) {
		if (null == viewFilterPrn) {
			return "";
		}
		return viewFilterPrn.getSQLFilter(viewName);
	}

}
