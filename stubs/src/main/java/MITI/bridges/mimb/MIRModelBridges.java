// Stand-in for the host program's MIRModelBridges.
package MITI.bridges.mimb;

import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.messages.Message;

/**
 * Only the message text of name is used.
 */
public class MIRModelBridges {
	public static BridgeSpecification buildSpecification(String proposedName, boolean isExport, Message name, String messagesPrefix, Class<?> bridgeClass) {
		return new BridgeSpecification(name.getMessage());
	}
}
