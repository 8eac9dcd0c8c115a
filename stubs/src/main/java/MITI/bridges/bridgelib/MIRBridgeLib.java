// Stand-in for the host program's MIRBridgeLib.
package MITI.bridges.bridgelib;

public class MIRBridgeLib {
	public static String removeQuotes(String value) {
		if (value != null && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}
}
