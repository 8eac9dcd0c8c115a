// Stand-in for the host program's Parameters: the bridge parameters in their order.
package MITI.bridges.javabridgeinterface;

import MITI.messages.Message;

import java.util.ArrayList;

public class Parameters extends ArrayList<Parameter> {
	public void addParameter(Message message, boolean required, String defaultValue, Parameter.OpenMode openMode, boolean editable) {
		add(new Parameter(message, required));
	}
}
