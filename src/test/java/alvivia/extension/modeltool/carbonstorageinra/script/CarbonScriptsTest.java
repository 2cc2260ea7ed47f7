package alvivia.extension.modeltool.carbonstorageinra.script;

import static org.junit.Assert.*;

import brirovo.fagacees.FgSaveRootProject;

import com.linuxense.javadbf.DBFReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the scripts from the working directory that the pom gives this class (target/carbon-scripts),
 * where their Windows-named folders are relative ones.
 */
public class CarbonScriptsTest {
	static final String DIR = "2010 - CarbonStorageOak/ScenariosAlvivia/";
	static final String INPUT = "C:/Users/jdoe/Publications/4-En pr\ufffdparation/" + DIR;
	// OakScript names its folder with a small c
	static final String SCENARIOS = "c:/Users/jdoe/Publications/4-En pr\ufffdparation/" + DIR + "Scenarios/";

	@BeforeClass
	public static void makeProjects() throws Exception {
		// not elsewhere (-Dtest also runs it in the default execution)
		Assume.assumeTrue(new File("").getAbsolutePath().endsWith("carbon-scripts"));
		new File(INPUT).mkdirs();
		new File(SCENARIOS).mkdirs();
		FgSaveRootProject.main(new String[] {"OAK", "100", "26", INPUT + "scenII_root"});
		FgSaveRootProject.main(new String[] {"BEECH", "100", "30", INPUT + "scenBeech_root"});
		FgSaveRootProject.main(new String[] {"OAK", "100", "22", SCENARIOS + "poor.prj"});
		FgSaveRootProject.main(new String[] {"OAK", "100", "30", SCENARIOS + "rich.prj"});
		Files.writeString(new File(SCENARIOS + "notes.txt").toPath(), "not a project");
	}

	/** The records of a DBF file written by the scripts. */
	static List<Object[]> read(String fileName) throws Exception {
		List<Object[]> records = new ArrayList<Object[]>();
		try (DBFReader reader = new DBFReader(new FileInputStream(fileName))) {
			for (Object[] r; (r = reader.nextRecord()) != null;)
				records.add(r);
		}
		return records;
	}

	static double value(Object[] record, int field) {
		return ((Number) record[field]).doubleValue();
	}

	/**
	 * 101 runs, one budget record each, whose removals are those of the run's last evolution record;
	 * run 0 has no storm loss, the other runs some. Gives the budgets by run.
	 */
	static Map<String, Object[]> checkRuns(String evolFile, String budgetFile) throws Exception {
		Map<String, Object[]> lastEvol = new HashMap<String, Object[]>();
		for (Object[] r : read(evolFile)) {
			if (r[0].equals("0"))
				assertEquals(0, value(r, 4), 0);
			lastEvol.put((String) r[0], r);
		}
		List<Object[]> budgets = read(budgetFile);
		assertEquals(101, budgets.size());
		assertEquals(101, lastEvol.size());
		Map<String, Object[]> byRun = new HashMap<String, Object[]>();
		double storms = 0;
		for (Object[] b : budgets) {
			Object[] e = lastEvol.get(b[0]);
			assertEquals(value(e, 1), value(b, 1), 0);
			for (int f = 3; f < 6; f++)
				assertEquals(value(e, f), value(b, f), 0);
			assertTrue(value(b, 2) > 0);
			storms += value(b, 4);
			byRun.put((String) b[0], b);
		}
		assertEquals(0, value(byRun.get("0"), 4), 0);
		assertTrue(storms > 0);
		return byRun;
	}

	@Test
	public void oakStochasticScript() throws Exception {
		new File("evolMC.dbf").delete();
		new File("budMC.dbf").delete();
		OakStochasticScript.main(new String[0]);
		Map<String, Object[]> budgets = checkRuns("evolMC.dbf", "budMC.dbf");
		// the storm-free run thins
		assertTrue(value(budgets.get("0"), 3) > 0);
	}

	@Test
	public void beechStochasticScript() throws Exception {
		String[] prefixes = {"BEE35_02", "BEE35_05", "BEE60_02", "BEE60_05", "BEE75_02", "BEE75_05"};
		for (String p : prefixes) {
			new File(p + "EVO.dbf").delete();
			new File(p + "BUD.dbf").delete();
		}
		BeechStochasticScript.main(new String[0]);
		Object[][] runs0 = new Object[6][];
		for (int i = 0; i < 6; i++)
			runs0[i] = checkRuns(prefixes[i] + "EVO.dbf", prefixes[i] + "BUD.dbf").get("0");
		// run 0 is the same for both storm probabilities, and depends on the RDI
		for (int i = 0; i < 6; i += 2) {
			assertArrayEquals(runs0[i], runs0[i + 1]);
			assertNotEquals(value(runs0[i], 2), value(runs0[(i + 2) % 6], 2), 1);
		}
	}

	@Test
	public void oakScriptOpensEveryProject() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			OakScript.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		for (String f : new String[] {"poor.prj", "rich.prj", "notes.txt"})
			assertTrue(text, text.contains("Script " + f + " is starting..."));
		assertEquals(text, 1, text.split("Error while").length - 1);
		assertTrue(text, text.contains("Error while procesing notes.txt"));
	}
}
