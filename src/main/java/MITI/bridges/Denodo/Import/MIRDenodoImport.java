/*
 * Carries out the bridge's Java-side jobs against a Denodo server over JDBC. test opens and closes
 * a connection, browse writes matching database names one per line, and importModel writes
 * view-column rows. test, browse and the server path of importModel each open and close their own
 * connection through DenodoConnectionHelper, and SQL or IO failures come back as MIRException with
 * the same message. importModel takes its rows from the server or from a restore folder, can copy
 * them into a backup folder one file per database, and then writes either one file or a folder of
 * per-database files.
 */
package MITI.bridges.Denodo.Import;

import MITI.MIRException;
import MITI.bridges.Denodo.Import.DataQuality.DataQualityDenodoImport;
import MITI.bridges.Denodo.Import.database.metadata.connection.DenodoConnectionHelper;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.dataquality.DataQualityImport;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Java side of the 'Denodo Import' bridge, run by the host in its own process: reads the databases,
 * views and columns from the server's catalog, one line a column: database TAB view TAB column TAB type
 */
public class MIRDenodoImport implements JavaBridge {
	private static final String VIEW_COLUMNS = "SELECT database_name, view_name, column_name, column_vdp_type FROM GET_VIEW_COLUMNS() WHERE database_name = ?";
	private static final String DATABASES = "SELECT DISTINCT database_name FROM GET_VIEW_COLUMNS() WHERE database_name LIKE ? ORDER BY database_name";

	@Override
	public void test(BridgeOptions options) throws MIRException {
		// A SQLException caught below can only come from closing, because the helper already turns
		// connection failures into MIRException.
		try (Connection connection = DenodoConnectionHelper.getNewDatabaseConnectionInstance(new ImportOptions(options, true))) {
		} catch (SQLException exception) {
			throw new MIRException(exception.getMessage(), exception);
		}
	}

	@Override
	public void browse(BridgeOptions options, File resultFile, String pathPattern) throws MIRException {
		try (Connection connection = DenodoConnectionHelper.getNewDatabaseConnectionInstance(new ImportOptions(options, true))) {
			Files.write(resultFile.toPath(), readDatabases(connection, pathPattern));
		} catch (SQLException | IOException exception) {
			throw new MIRException(exception.getMessage(), exception);
		}
	}

	@Override
	public void importModel(BridgeOptions options, File modelFile) throws MIRException {
		ImportOptions importOptions = new ImportOptions(options, false);
		try {
			// A restore folder wins over the server, and then no connection is opened at all.
			List<String> rows = null == importOptions.getRestorePath() ? readViewColumns(importOptions) : restore(importOptions.getRestorePath());
			// The key is the text before a row's first tab, which is the database name, so
			// "sales\tbig_orders\tid\tinteger" goes under "sales"; LinkedHashMap keeps the
			// databases in the order their first rows arrive.
			Map<String, List<String>> rowsByDatabase = rows.stream()
					.collect(Collectors.groupingBy(row -> row.substring(0, row.indexOf('\t')), LinkedHashMap::new, Collectors.toList()));
			String backupPath = MIRBridgeLib.removeQuotes(importOptions.getBackupPath());
			if (null != backupPath) {
				// The backup is one file per database whatever the model mode, which is the layout
				// restore reads back.
				writeDatabaseFiles(new File(backupPath), rowsByDatabase);
			}
			if (importOptions.isMultiModel()) {
				// In multi-model mode modelFile names a folder of per-database .tsv files instead
				// of a single file.
				writeDatabaseFiles(modelFile, rowsByDatabase);
			} else {
				Files.write(modelFile.toPath(), rows);
			}
		} catch (SQLException | IOException exception) {
			throw new MIRException(exception.getMessage(), exception);
		}
	}

	@Override
	public DataQualityImport getDataQualityImport(BridgeOptions options) throws MIRException {
		return new DataQualityDenodoImport(new ImportOptions(options, true));
	}

	private List<String> readDatabases(Connection connection, String pathPattern) throws SQLException {
		List<String> databases = new ArrayList<>();
		try (PreparedStatement statement = connection.prepareStatement(DATABASES)) {
			// A null or empty pattern becomes "%", which matches every name; any other pattern
			// goes to LIKE as given, so "s%" yields only names starting with s.
			statement.setString(1, null == pathPattern || pathPattern.isEmpty() ? "%" : pathPattern);
			try (ResultSet result = statement.executeQuery()) {
				while (result.next()) {
					databases.add(result.getString(1));
				}
			}
		}
		return databases;
	}

	private List<String> readViewColumns(ImportOptions importOptions) throws MIRException, SQLException {
		List<String> rows = new ArrayList<>();
		String viewFilter = importOptions.getViewFilter("view_name");
		try (Connection connection = DenodoConnectionHelper.getNewDatabaseConnectionInstance(importOptions);
				PreparedStatement statement = connection.prepareStatement(VIEW_COLUMNS + (viewFilter.isEmpty() ? "" : " AND " + viewFilter))) {
			// Without a Database parameter every database in the catalog is read over this same
			// connection, and the one prepared statement is rebound for each name.
			Collection<String> databases = importOptions.getDatabases().isEmpty() ? readDatabases(connection, null) : importOptions.getDatabases();
			for (String database : databases) {
				statement.setString(1, database);
				try (ResultSet result = statement.executeQuery()) {
					while (result.next()) {
						rows.add(String.join("\t", result.getString(1), result.getString(2), result.getString(3), result.getString(4)));
					}
				}
			}
		}
		return rows;
	}

	// the rows of every file in a folder that -backup wrote
	private static List<String> restore(String restorePath) throws IOException {
		List<String> rows = new ArrayList<>();
		File[] files = new File(restorePath).listFiles();
		// Files are read in name order, so restores are repeatable: a backup of hr and sales gives
		// hr's rows first.
		Arrays.sort(files);
		for (File file : files) {
			rows.addAll(Files.readAllLines(file.toPath()));
		}
		return rows;
	}

	private static void writeDatabaseFiles(File folder, Map<String, List<String>> rowsByDatabase) throws IOException {
		// The folder may be new or may already exist; each database's .tsv is overwritten, while
		// other files already in the folder stay.
		Files.createDirectories(folder.toPath());
		for (Map.Entry<String, List<String>> entry : rowsByDatabase.entrySet()) {
			Files.write(new File(folder, entry.getKey() + ".tsv").toPath(), entry.getValue());
		}
	}
}
