// Stand-in for the host program's BridgeOptions: the bridge parameters as the Java side reads them.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.messages.Message;

public class BridgeOptions {
	private final MimbOptions options;

	public BridgeOptions(MimbOptions options) {
		this.options = options;
	}

	public String getValue(Message parameter, boolean required) throws MIRException {
		return options.getOptionValue(parameter.getParameterId(), required);
	}
}
