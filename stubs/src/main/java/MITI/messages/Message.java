// Stand-in for the host program's Message: an id and a MessageFormat text.
package MITI.messages;

import MITI.util.log.MIRLogger;

import java.text.MessageFormat;

public class Message {
	private final String id;
	private final String text;

	public Message(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getParameterId() {
		return id;
	}

	public String getMessage(Object... arguments) {
		return MessageFormat.format(text, arguments);
	}

	public void log(MIRLogger logger) {
		logger.log(getMessage());
	}

	// the host's debug log
	public void log(String argument) {
		new MIRLogger().log(getMessage(argument));
	}
}
