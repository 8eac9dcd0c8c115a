// Stand-in for the host program's SqlFilterParser: names separated by ';', '*' matching any text.
package MITI.bridges.sqlfilter;

import java.util.ArrayList;
import java.util.List;

public class SqlFilterParser {
	final List<String> names = new ArrayList<>();

	public SqlFilterParser(String text) {
		for (String name : text.split(";")) {
			if (!name.trim().isEmpty()) {
				names.add(name.trim());
			}
		}
	}
}
