/*
 * Checks DataQualityDenodoImport.open, built with null options, against an in-memory H2 database
 * holding a three-row table s.t whose second column is a CLOB. The connection and table are
 * created once for the class and shared by both tests, which read through the reader and statement
 * in the returned ObjectMetadata.
 */
package MITI.bridges.Denodo.Import.DataQuality;

import MITI.bridges.dataquality.ObjectMetadata;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;

import static org.junit.Assert.*;

public class DataQualityDenodoImportTest {
	private static final String[] PATH = {"s", "t"};
	private static Connection connection;
	private final DataQualityDenodoImport dataQualityImport = new DataQualityDenodoImport(null);

	@BeforeClass
	public static void connect() throws Exception {
		// DATABASE_TO_LOWER makes H2 store unquoted names in lower case, which the asserted
		// headers id and body rely on.
		connection = DriverManager.getConnection("jdbc:h2:mem:dq;DATABASE_TO_LOWER=TRUE");
		connection.createStatement().execute("CREATE SCHEMA s; CREATE TABLE s.t(id INT, body CLOB); INSERT INTO s.t VALUES (1, 'a'), (2, 'b'), (3, 'c')");
	}

	@AfterClass
	public static void disconnect() throws Exception {
		connection.close();
	}

	private static int count(ObjectMetadata metadata) throws Exception {
		int rows = 0;
		while (metadata.getReader().read(PATH, metadata.getStatement()) != null) {
			rows++;
		}
		return rows;
	}

	@Test
	public void openLimitsRowsByDeltaDaysAndReadsLobsAsEmpty() throws Exception {
		// With deltaDays 2 the reader yields two rows: the read below consumes row 1, whose CLOB
		// comes back as "", and count finds one more. getCountAll still reports all 3, and
		// deltaDays 0 yields all three.
		ObjectMetadata metadata = dataQualityImport.open(PATH, "m", connection, 2, null);
		assertArrayEquals(new String[]{"id", "body"}, metadata.getReader().getHeaders(PATH, metadata.getStatement()));
		assertEquals("", metadata.getReader().read(PATH, metadata.getStatement())[1]);
		assertEquals(1, count(metadata));
		assertEquals(3, metadata.getReader().getCountAll(PATH, connection, metadata.getStatement()));
		assertEquals(3, count(dataQualityImport.open(PATH, "m", connection, 0, null)));
	}

	@Test
	public void openRunsTheGivenQueryAndStripsTablePrefixes() throws Exception {
		// The alias "t.id" comes back as the header "id"; the query's single row is read directly,
		// which leaves 0 for count.
		ObjectMetadata metadata = dataQualityImport.open(PATH, "m", connection, 2, "SELECT id AS \"t.id\" FROM s.t WHERE id = 3");
		assertArrayEquals(new String[]{"id"}, metadata.getReader().getHeaders(PATH, metadata.getStatement()));
		assertArrayEquals(new String[]{"3"}, metadata.getReader().read(PATH, metadata.getStatement()));
		assertEquals(0, count(metadata));
	}
}
