// Stand-in for the host program's MiscParams: parses the Miscellaneous parameter's options.
package MITI.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits text into quoted or space-separated tokens; each dash token takes the next non-dash token
 * as its value, or null.
 */
public class MiscParams {
	private final Map<String, String> values = new HashMap<>();

	public static MiscParams parse(String text) {
		MiscParams params = new MiscParams();
		List<String> tokens = new ArrayList<>();
		Matcher matcher = Pattern.compile("\"[^\"]*\"|\\S+").matcher(text == null ? "" : text);
		while (matcher.find()) {
			tokens.add(matcher.group());
		}
		for (int index = 0; index < tokens.size(); index++) {
			if (tokens.get(index).startsWith("-")) {
				boolean hasValue = index + 1 < tokens.size() && !tokens.get(index + 1).startsWith("-");
				params.values.put(tokens.get(index), hasValue ? tokens.get(++index) : null);
			}
		}
		return params;
	}

	public boolean contains(String option) {
		return values.containsKey(option);
	}

	// the value as written, quotes kept
	public String getValue(String option) {
		return values.get(option);
	}

	public Map<String, String> getMappedValues(String option) {
		String value = getValue(option);
		if (value == null) {
			return null;
		}
		Map<String, String> entries = new LinkedHashMap<>();
		for (String entry : value.split(";")) {
			String[] pair = entry.split("=", 2);
			entries.put(pair[0], pair.length > 1 ? pair[1] : null);
		}
		return entries;
	}
}
