// Stand-in for the host program's Parameter: a bridge parameter's message and whether it is required.
package MITI.bridges.javabridgeinterface;

import MITI.messages.Message;

public record Parameter(Message message, boolean required) {
	public enum OpenMode { DEFAULT }
}
