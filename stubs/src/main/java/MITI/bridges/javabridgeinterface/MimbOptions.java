// Stand-in for the host program's MimbOptions: the bridge parameters' values, given as ID=value.
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits at the first '='; absent or empty values fail when required.
 */
public class MimbOptions implements Serializable {
	private final Map<String, String> values = new HashMap<>();

	public MimbOptions(String... assignments) {
		for (String assignment : assignments) {
			String[] pair = assignment.split("=", 2);
			values.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
	}

	public String getOptionValue(String id, boolean required) throws MIRException {
		String value = values.getOrDefault(id, "");
		if (required && value.isEmpty()) {
			throw new MIRException("The parameter " + id + " is required.");
		}
		return value;
	}
}
