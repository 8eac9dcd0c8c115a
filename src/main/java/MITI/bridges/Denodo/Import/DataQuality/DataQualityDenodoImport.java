/*
 * Samples rows from a Denodo view over JDBC for data-quality profiling. connect loads the
 * configured driver class once per instance, then opens a connection. open runs one of three
 * queries and wraps the open ResultSet in an ObjectMetadata; its reader callbacks fetch rows,
 * headers and a row count. That same ResultSet is what later calls receive as their "statement"
 * argument. getNextRecord closes it when rows run out, and close and disconnect release the result
 * set and the connection.
 */
package MITI.bridges.Denodo.Import.DataQuality;

import MITI.MIRException;
import MITI.bridges.Denodo.Import.ImportOptions;
import MITI.bridges.Denodo.Import.database.metadata.connection.DenodoConnectionHelper;
import MITI.bridges.dataquality.DataQualityImport;
import MITI.bridges.dataquality.DataSampler;
import MITI.bridges.dataquality.ObjectMetadata;
import MITI.dataquality.TabularDataSampler;
import MITI.messages.MIRDenodo.MBI_DENODO;
import MITI.messages.MIRModelBridge.BLIB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.regex.Pattern;

public class DataQualityDenodoImport implements DataQualityImport {

	private ImportOptions importOptions = null;
	/**
	 * Set only after a successful class load, so a failed load is tried again on the next connect.
	 */
	private boolean isDriverLoaded = false;
	
	public DataQualityDenodoImport(ImportOptions importOptions) {
		this.importOptions = importOptions;
	}

	@Override
	public DataSampler getDataSampler(final String[] objectPath, Object connection, Object statement, long sampleSize, String query) 
			throws MIRException {
		// The statement argument must be the open ResultSet, since headers come from its metadata;
		// sampleSize is narrowed to int, so values above Integer.MAX_VALUE wrap.
		String[] headers = getTableHeaders(objectPath, statement);
		return new TabularDataSampler((int)sampleSize, new Date(), headers);
	}

	@Override
	public Object connect() throws MIRException {
		installDriver();
		return DenodoConnectionHelper.getNewDatabaseConnectionInstance(this.importOptions);
	}
	
	private void setCatalog(final String catalog, final Connection connection) throws SQLException {
		String currentCatalog = connection.getCatalog();
		// A null current catalog always leads to setCatalog; an equal one skips the call.
		if (currentCatalog == null || !currentCatalog.equals(catalog)) {
			connection.setCatalog(catalog);
		}
	}
	
	private String buildQueryTableName(String schema, String tableName) {
		// Example: schema sales and table my"t give "sales"."my""t".
		return String.format("\"%s\".\"%s\"", escapeIdentifier(schema), escapeIdentifier(tableName));
	}
	
	// Doubles embedded quotes so the name stays a single quoted identifier
	private String escapeIdentifier(String name) {
		return name == null ? null : name.replace("\"", "\"\"");
	}

	@Override
	public ObjectMetadata open(final String[] objectPath, final String modelName, final Object con, final long deltaDays, final String query) throws MIRException {

		if (con == null) {
			return null;
		}
		
		Connection connection = (Connection)con;
		try {
			// The path is [catalog, schema, table] or [schema, table]; the last two elements
			// always give schema and table, so at least two elements are needed.
			if (objectPath.length > 2) {
				setCatalog(objectPath[0], connection);
			}
			
			String tableName = buildQueryTableName(objectPath[objectPath.length - 2], objectPath[objectPath.length - 1]);
			final String queryString;
			String selectClause = "*";
			
			// A non-empty query is run as given and wins over deltaDays; otherwise deltaDays 100
			// gives SELECT * FROM "s"."t" ORDER BY RAND() LIMIT 100, and zero or less selects
			// every row.
			if(query != null && !query.isEmpty()) {
				queryString = query;
			}
			else if(deltaDays > 0) {
				queryString = "SELECT " + selectClause + " FROM " + tableName + " ORDER BY RAND() LIMIT " + deltaDays;
			}
			else {
				queryString = "SELECT " + selectClause + " FROM " + tableName;
				
			}
				
			Statement st = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// the statement closes with its result set, in getNextRecord or close
			st.closeOnCompletion();
			ResultSet result = null;
			try {
				result = st.executeQuery(queryString);
			} catch (SQLException exception) {
				// No result set exists yet to trigger closeOnCompletion, so the statement is
				// closed here.
				st.close();
				throw new MIRException(exception.getMessage(), exception);
			}
			
			// The ResultSet is both the handle stored in the metadata and the statement later
			// handed back to read, getHeaders and close.
			return new ObjectMetadata(result, 0, 0, -1, new ObjectMetadata.DqTabularReader() {
				
				@Override
				public String[] read(final String[] conjoin, final Object statement) throws MIRException {
					return getNextRecord(conjoin, statement);
				}
				
				@Override
				public String[] getHeaders(final String[] conjoin, final Object statement) throws MIRException {
					return getTableHeaders(objectPath, statement);
				}
				
				@Override
				public long getCountAll(final String[] conjoin, final Object con, final Object statement) throws MIRException {
					// Counts the whole table even when a custom query or sample limit was used; a
					// separate statement, closed by try-with-resources, leaves the sampling cursor
					// untouched.
					String sql = "SELECT COUNT(*) FROM " + tableName;
					
					try {
						try (Statement st = ((Connection)con).createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
								ResultSet result = st.executeQuery(sql)) {
							ResultSetMetaData metadata = result.getMetaData();
							
							if (!result.next() || metadata.getColumnCount() < 1){
								// -1 signals that no count could be read.
								return -1;
							}
							
							return result.getLong(1);
						}
					} catch (SQLException exception) {
						throw new MIRException(exception.getMessage(), exception);
					}
				}
			});
		} catch (SQLException exception) {
			throw new MIRException(exception.getMessage(), exception);
		}
	}
	
	private String[] getNextRecord(final String[] headers, final Object statement) throws MIRException {
		if (statement == null) {
			return null;
		}
		
		String[] row = null;
		
		ResultSet result = (ResultSet)statement;
		try {
			ResultSetMetaData metadata = result.getMetaData();
			// At end of data the result set is closed, which also closes its statement, and null
			// tells the caller that no rows remain.
			if (!result.next()){
				result.close();
				return row;
			}

			// Array indexes start at 0 while JDBC columns start at 1, hence column + 1 throughout.
			row = new String[metadata.getColumnCount()];
			
			for (int column = 0; column < row.length; column++) {
				String value;
				// Binary, LOB and object-typed columns are not sampled
				if(metadata.getColumnType(column + 1) == Types.BLOB || metadata.getColumnType(column + 1) == Types.CLOB ||
						metadata.getColumnType(column + 1) == Types.JAVA_OBJECT || metadata.getColumnType(column + 1) == Types.NCLOB || 
						metadata.getColumnType(column + 1) == Types.OTHER || metadata.getColumnType(column + 1) == Types.SQLXML ||
						metadata.getColumnType(column + 1) == Types.VARBINARY) {
					// Such columns keep their slot as an empty string, so each row stays aligned
					// with the headers.
					value = "";
				}
				else {
					value = result.getString(column + 1);
				}
				
				row[column] = value;
			}
		} catch (Throwable exception) {
			throw new MIRException(exception.getMessage(), exception);
		}
		
		return row;
	}
	
	private String[] getTableHeaders(final String[] objectPath, final Object statement) throws MIRException {
		ResultSet result = (ResultSet)statement;
		try {
			ResultSetMetaData metadata = result.getMetaData();
			final String[] tableColumns = new String[metadata.getColumnCount()];
			String tableName = objectPath[objectPath.length - 1];
			for (int column = 0; column < tableColumns.length; column++) {
				// Pattern.quote keeps regex characters in the table name literal; for table
				// orders, "orders.id" becomes "id" while "id" stays unchanged.
				tableColumns[column] = metadata.getColumnName(column + 1).replaceFirst("^" + Pattern.quote(tableName) + "\\.", "");
			}
			
			return tableColumns;
		} catch (SQLException exception) {
			throw new MIRException(exception.getMessage(), exception);
		}
	}

	@Override
	public void close(final String[] objectPath, final Object statement) throws MIRException {
		
		if (statement == null) {
			return;
		}
		
		ResultSet result = (ResultSet)statement;
		try {
			// Closing the ResultSet also closes its statement through closeOnCompletion.
			result.close();
		} catch (SQLException exception) {
			throw new MIRException(exception.getMessage(), exception);
		}
	}

	@Override
	public void disconnect(Object connection) throws MIRException {
		
		try {
			((Connection)connection).close();
		} catch (SQLException exception) {
			throw new MIRException(exception.getMessage(), exception);
		}
	}
	
	private void installDriver() throws MIRException {
		
		if (isDriverLoaded) {
			return;
		}
		
		try {
			// Both ClassNotFoundException and NoClassDefFoundError end in the same message naming
			// the driver class.
			Class.forName(this.importOptions.getDriverClassName());
		} catch (ClassNotFoundException exception) {
			throw new MIRException(MBI_DENODO.MSG_LOAD_DRIVER_FAILED.getMessage(this.importOptions.getDriverClassName()));
		} catch (NoClassDefFoundError exception) {
			throw new MIRException(MBI_DENODO.MSG_LOAD_DRIVER_FAILED.getMessage(this.importOptions.getDriverClassName()));
		}
		
		BLIB.DBG_DEBUG.log(String.format("Loaded JDBC driver (%s)", this.importOptions.getDriverClassName()));
		isDriverLoaded = true;
	}
}
