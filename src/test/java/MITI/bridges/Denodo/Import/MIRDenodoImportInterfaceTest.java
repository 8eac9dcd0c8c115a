/*
 * Drives MIRDenodoImportInterface end to end as the host would, against an H2 TCP server reached
 * through jdbc:vdb URLs and started once for the class in a temporary folder. The server is seeded
 * with schema sales, which holds table orders and view big_orders, and schema hr, which holds view
 * staff. Each test builds options from the server URL and user sa plus its own ID=value settings,
 * then checks the files the job wrote or the lines the logger collected.
 */
package MITI.bridges.Denodo.Import;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.DataQualityOptions;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.util.log.MIRLogger;
import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.Assert.*;

// the jobs as the host calls them: each runs MIRDenodoImport in a child process through the stand-in driver
public class MIRDenodoImportInterfaceTest {
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	private static Server server;
	private static String url;
	private final MIRDenodoImportInterface bridge = new MIRDenodoImportInterface();
	private final BridgeEnvironment env = new BridgeEnvironment(new File("target"));
	private final List<String> logged = new ArrayList<>();
	private final MIRLogger logger = new MIRLogger() {
		@Override
		public void log(String line) {
			logged.add(line);
		}
	};

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets H2 choose a free port, which is read back below; -ifNotExists lets the first
		// connection create database test under the temporary folder.
		server = Server.createTcpServer("-tcpPort", "0", "-ifNotExists", "-baseDir", folder.getRoot().getPath()).start();
		url = "jdbc:vdb://localhost:" + server.getPort() + "/test";
		// Loading the driver class registers it, so DriverManager accepts the jdbc:vdb URL for
		// seeding in this process.
		Class.forName("com.denodo.vdp.jdbc.Driver");
		try (Connection connection = DriverManager.getConnection(url, "sa", "")) {
			connection.createStatement().execute("CREATE SCHEMA sales; CREATE TABLE sales.orders(id INT, amount INT);"
					+ " INSERT INTO sales.orders VALUES (1, 10), (2, 20); CREATE VIEW sales.big_orders AS SELECT * FROM sales.orders WHERE amount > 15;"
					+ " CREATE SCHEMA hr; CREATE VIEW hr.staff AS SELECT 'Dee' name");
		}
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static MimbOptions options(String... assignments) {
		return new MimbOptions(Stream.concat(Stream.of("URL=" + url, "User=sa"), Stream.of(assignments)).toArray(String[]::new));
	}

	@Test
	public void parameters() throws Exception {
		assertEquals(7, bridge.getParameters().size());
		assertEquals(List.of("URL"), bridge.getParameters().stream().filter(Parameter::required).map(parameter -> parameter.message().getParameterId()).toList());
		assertEquals("Denodo Import", bridge.getSpecification(null).name());
	}

	@Test
	public void test() throws Exception {
		assertTrue(bridge.test(null, options(), env, logger));
		// A DriverLocation that does not exist fails before any connection, with a message naming
		// the path; a wrong password fails with the server's login message.
		MIRException missingDriver = assertThrows(MIRException.class, () -> bridge.test(null, options("DriverLocation=nowhere"), env, logger));
		assertEquals("Unable to open the input file nowhere: Path does not exist", missingDriver.getMessage());
		MIRException wrongPassword = assertThrows(MIRException.class, () -> bridge.test(null, options("Password=wrong"), env, logger));
		assertTrue(wrongPassword.getMessage().startsWith("Wrong user name or password"));
	}

	@Test
	public void browse() throws Exception {
		File result = folder.newFile();
		// "s%" matches sales but not hr.
		bridge.browse(null, result, "s%", options(), env, logger);
		assertEquals(List.of("sales"), Files.readAllLines(result.toPath()));
	}

	@Test
	public void runFilteredByDatabaseAndViews() throws Exception {
		File model = folder.newFile();
		// The spaces around sales are trimmed, and Views=big* keeps only big_orders, so orders and
		// hr.staff give no rows; the columns come in the view's order.
		bridge.run(null, model, options("Database= sales ;hr", "Views=big*"), env, logger);
		assertEquals(List.of("sales\tbig_orders\tid\tinteger", "sales\tbig_orders\tamount\tinteger"), Files.readAllLines(model.toPath()));
	}

	@Test
	public void runMultiModelWithBackupThenRestore() throws Exception {
		File models = new File(folder.getRoot(), "models");
		File backup = new File(folder.getRoot(), "my backup");
		bridge.run(null, models, options("Miscellaneous=-multiModel -backup \"" + backup + "\""), env, logger);
		List<String> hr = Files.readAllLines(new File(models, "hr.tsv").toPath());
		assertEquals(List.of("hr\tstaff\tname\tcharacter varying"), hr);
		assertEquals(hr, Files.readAllLines(new File(backup, "hr.tsv").toPath()));
		// sales.tsv holds four rows, the id and amount columns of both orders and big_orders.
		assertEquals(4, Files.readAllLines(new File(backup, "sales.tsv").toPath()).size());

		File restored = folder.newFile();
		// The URL points at port 1, where nothing listens, which shows that restore makes no
		// connection; the 5 rows are hr's 1 plus sales' 4, with hr first because restore reads the
		// files in name order.
		bridge.run(null, restored, new MimbOptions("URL=jdbc:vdb://localhost:1/none", "Miscellaneous=-restore \"" + backup + "\""), env, logger);
		assertEquals(5, Files.readAllLines(restored.toPath()).size());
		assertEquals(hr.get(0), Files.readAllLines(restored.toPath()).get(0));
	}

	@Test
	public void runDataQuality() throws Exception {
		// With sample size 1 the log shows the full count of 2 rows and the headers, but only the
		// first row, 1,10.
		bridge.runDataQuality(null, options(), env, new DataQualityOptions(1, "sales.orders"), logger);
		assertTrue(logged.toString(), logged.containsAll(List.of("sales.orders: 2 rows", "id,amount", "1,10")));
		assertFalse(logged.contains("2,20"));
	}
}
