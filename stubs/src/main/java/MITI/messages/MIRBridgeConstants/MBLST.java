// Stand-in for the host program's list of bridge names.
package MITI.messages.MIRBridgeConstants;

import MITI.messages.Message;

public class MBLST {
	public static final Message BRIDGE_SPEC_DENODO_IMPORT = new Message("BRIDGE_SPEC_DENODO_IMPORT", "Denodo Import");
}
