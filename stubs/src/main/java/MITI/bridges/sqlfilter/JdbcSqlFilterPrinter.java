// Stand-in for the host program's JdbcSqlFilterPrinter: prints the names as an SQL condition.
package MITI.bridges.sqlfilter;

import java.util.StringJoiner;

public class JdbcSqlFilterPrinter extends SqlFilterPrinter {
	private final SqlFilterParser parser;

	public JdbcSqlFilterPrinter(SqlFilterParser parser, TargetType targetType) {
		this.parser = parser;
	}

	public String getSQLFilter(String column) {
		StringJoiner filter = new StringJoiner(" OR ", "(", ")").setEmptyValue("");
		for (String name : parser.names) {
			String literal = "'" + name.replace("'", "''").replace('*', '%') + "'";
			filter.add(column + (name.contains("*") ? " LIKE " : " = ") + literal);
		}
		return filter.toString();
	}
}
