/*
 * Checks ImportOptions parsing with no server: options(...) passes ID=value strings through
 * MimbOptions and BridgeOptions, and each test asserts what the getters derive from them; a
 * missing URL makes construction throw.
 */
package MITI.bridges.Denodo.Import;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridgeinterface.MimbOptions;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

public class ImportOptionsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static ImportOptions options(String... assignments) throws MIRException {
		return new ImportOptions(new BridgeOptions(new MimbOptions(assignments)), true);
	}

	@Test
	public void parameters() throws Exception {
		assertThrows(MIRException.class, () -> options("User=sa"));
		// " b ;a;b;;" gives [b, a]: names are trimmed, empty parts are dropped and repeats are
		// kept once in first-seen order, and getDatabase returns the first.
		ImportOptions options = options("URL=u", "Database= b ;a;b;;");
		assertEquals(List.of("b", "a"), List.copyOf(options.getDatabases()));
		assertEquals("b", options.getDatabase());
		options.addDatabases(null);
		assertNull(options.getDatabase());
		assertEquals("", options.getViewFilter("view_name"));
		// An exact name becomes an equality and a trailing * becomes a LIKE with %, joined by OR
		// inside parentheses; without Views the filter is empty.
		assertEquals("(view_name = 'a' OR view_name LIKE 'b%')", options("URL=u", "Views=a;b*").getViewFilter("view_name"));
	}

	@Test
	public void miscellaneous() throws Exception {
		assertFalse(options("URL=u").isMultiModel());
		assertTrue(options("URL=u", "Miscellaneous=-multiModel").isMultiModel());
		assertTrue(options("URL=u", "Miscellaneous=-model.split").isMultiModel());
		// From "a=1;b;a" only a and b remain: the text after = is dropped and repeats are merged.
		assertEquals(Set.of("a", "b"), options("URL=u", "Miscellaneous=-datasource.double_quotes a=1;b;a").dataSourceDoubleQuoteConnections());
	}

	@Test
	public void backup() throws Exception {
		File backup = new File(folder.getRoot(), "my backup");
		// The quotes are stripped and an absolute path is returned while the folder does not
		// exist; once the folder holds a file, or when the path is a file, the check throws
		// IllegalArgumentException.
		assertEquals(backup.getAbsolutePath(), ImportOptions.validateBackupDirectory("\"" + backup + "\""));
		assertTrue(new File(backup, "x.tsv").createNewFile());
		assertThrows(IllegalArgumentException.class, () -> ImportOptions.validateBackupDirectory(backup.getPath()));
		assertThrows(IllegalArgumentException.class, () -> ImportOptions.validateBackupDirectory(new File(backup, "x.tsv").getPath()));
	}

	@Test
	public void restore() throws Exception {
		File restore = folder.newFolder("my restore");
		// An empty restore folder yields null; once the folder holds a file, its path comes back
		// as given.
		assertNull(options("URL=u", "Miscellaneous=-restore \"" + restore + "\"").getRestorePath());
		assertTrue(new File(restore, "x.tsv").createNewFile());
		assertEquals(restore.getPath(), options("URL=u", "Miscellaneous=-restore \"" + restore + "\"").getRestorePath());
	}
}
