/*
 * Defines the bridge's parameters and messages as Message constants, each pairing an id with its
 * text; the {0} in MSG_LOAD_DRIVER_FAILED is filled with the driver class name by
 * DenodoConnectionHelper.
 */
package MITI.messages.MIRDenodo;

import MITI.messages.Message;

/**
 * Messages of the Denodo Import bridge; a parameter's id is what a user gives as ID=value
 */
public class MBI_DENODO {
	public static final Message BP_DRIVER_LOCATION = new Message("DriverLocation", "The JDBC driver jar file, or a folder of jar files.");
	public static final Message BP_URL_DENODO = new Message("URL", "The JDBC URL of the server, as jdbc:vdb://HOST:PORT/DATABASE.");
	public static final Message BP_USER = new Message("User", "The user name.");
	public static final Message BP_PASSWORD = new Message("Password", "The password.");
	public static final Message BP_DENODO_DATABASE = new Message("Database", "The databases to import, separated by semicolons (none: all).");
	public static final Message BP_DENODO_VIEWS = new Message("Views", "The views to import, separated by semicolons, * matching any text.");
	/**
	 * The tests show -model.split acting like -multiModel, and show the NAMES after
	 * -datasource.double_quotes read as a semicolon list in which any text after = is dropped.
	 */
	public static final Message BP_MISCELLANEOUS = new Message("Miscellaneous", "-multiModel, -model.split, -backup FOLDER, -restore FOLDER, -datasource.double_quotes NAMES");
	public static final Message MSG_LOAD_DRIVER_FAILED = new Message("MSG_LOAD_DRIVER_FAILED", "Unable to load the JDBC driver {0}.");

	public static String prefix() {
		return "MBI_DENODO";
	}
}
