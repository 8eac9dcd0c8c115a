// Stand-in for Denodo's JDBC driver: hands jdbc:vdb://HOST:PORT/DB on to H2's TCP server (its database ./DB), where H2's
// schemas play the databases and its tables and views play the views, and defines there the catalog
// procedure GET_VIEW_COLUMNS().
package com.denodo.vdp.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class Driver extends org.h2.Driver {
	private static final String GET_VIEW_COLUMNS = "CREATE ALIAS IF NOT EXISTS GET_VIEW_COLUMNS AS $$"
			+ " ResultSet getViewColumns(Connection connection) throws SQLException {"
			+ " return connection.createStatement().executeQuery(\"SELECT * FROM (SELECT table_schema database_name,"
			+ " table_name view_name, column_name, data_type column_vdp_type FROM information_schema.columns"
			+ " WHERE table_schema <> 'information_schema' ORDER BY table_schema, table_name, ordinal_position)\"); } $$";

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException exception) {
			throw new ExceptionInInitializerError(exception);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:vdb:");
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection connection = super.connect(url.replaceFirst("^jdbc:vdb://([^/]*)/", "jdbc:h2:tcp://$1/./") + ";DATABASE_TO_LOWER=TRUE", info);
		try (Statement statement = connection.createStatement()) {
			statement.execute(GET_VIEW_COLUMNS);
		}
		return connection;
	}
}
