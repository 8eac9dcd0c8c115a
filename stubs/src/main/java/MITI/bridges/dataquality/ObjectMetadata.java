// Stand-in for the host program's ObjectMetadata: an opened object's statement and reader.
package MITI.bridges.dataquality;

import MITI.MIRException;

/**
 * Keeps only the statement and the reader; the three counts are dropped.
 */
public class ObjectMetadata {
	public interface DqTabularReader {
		String[] read(String[] conjoin, Object statement) throws MIRException;

		String[] getHeaders(String[] conjoin, Object statement) throws MIRException;

		long getCountAll(String[] conjoin, Object connection, Object statement) throws MIRException;
	}

	private final Object statement;
	private final DqTabularReader reader;

	public ObjectMetadata(Object statement, int headerRows, int firstRow, int rowCount, DqTabularReader reader) {
		this.statement = statement;
		this.reader = reader;
	}

	public Object getStatement() {
		return statement;
	}

	public DqTabularReader getReader() {
		return reader;
	}
}
