// Stand-in for the host program's common bridge messages.
package MITI.messages.MIRModelBridge;

import MITI.messages.Message;

/**
 * Each text fills its placeholders through MessageFormat.
 */
public class BLIB {
	public static final Message DBG_DEBUG = new Message("DBG_DEBUG", "{0}");
	public static final Message SOME_JARS_NOT_FOUND = new Message("SOME_JARS_NOT_FOUND", "Some jar files of the bridge were not found.");
	public static final Message ERR_UNABLE_TO_OPEN_INPUT_FILE = new Message("ERR_UNABLE_TO_OPEN_INPUT_FILE", "Unable to open the input file {0}: {1}");
}
