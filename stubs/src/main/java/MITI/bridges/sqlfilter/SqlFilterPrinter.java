// Stand-in for the host program's SqlFilterPrinter.
package MITI.bridges.sqlfilter;

public abstract class SqlFilterPrinter {
	public enum TargetType { Table }
}
