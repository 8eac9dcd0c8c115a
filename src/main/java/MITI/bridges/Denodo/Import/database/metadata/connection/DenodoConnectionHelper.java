/*
 * Opens a new JDBC connection for the given ImportOptions: the driver class is loaded by name so
 * it can register with DriverManager, and then the URL, user and password are used. The caller
 * owns the result and must close it.
 */
package MITI.bridges.Denodo.Import.database.metadata.connection;

import MITI.MIRException;
import MITI.bridges.Denodo.Import.ImportOptions;
import MITI.messages.MIRDenodo.MBI_DENODO;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DenodoConnectionHelper {

	public static Connection getNewDatabaseConnectionInstance(ImportOptions importOptions) throws MIRException {
		try {
			Class.forName(importOptions.getDriverClassName());
			return DriverManager.getConnection(importOptions.getUrl(), importOptions.getUser(), importOptions.getPassword());
		} catch (ClassNotFoundException exception) {
			throw new MIRException(MBI_DENODO.MSG_LOAD_DRIVER_FAILED.getMessage(importOptions.getDriverClassName()));
		} catch (SQLException exception) {
			throw new MIRException(exception.getMessage(), exception);
		}
	}
}
