package brirovo.fagacees.optimisation;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import alvivia.kernel.Engine;
import alvivia.kernel.Project;
import alvivia.kernel.Step;
import brirovo.fagacees.model.FgStand;
import brirovo.fagacees.model.FgTree;

public class FunctionToOptimizeTest {

	/** The script runs its 50 evaluations and reports the best one. */
	@Test
	public void silvicultureScriptReports () throws Exception {
		File dir = new File ("D:/alvivia4/bin/fagacees/optimisation");
		boolean made = !new File ("D:").exists ();
		dir.mkdirs ();
		File out = new File (dir, "OptimOut.txt");
		try {
			ScriptOptimisation01.main (new String[0]);
			String s = new String (Files.readAllBytes (out.toPath ()));
			// a row per evaluation (the optimizer counts the one refused at the limit), then the result
			int n = Integer.parseInt (s.replaceAll ("(?s).*Function evaluations : (\\d+).*", "$1"));
			String rows = s.replaceAll ("(?s).*Historic of point evaluations:\n(.*)\n\nHistoric of convergence.*", "$1");
			assertEquals (Math.min (n, 50) + 1, rows.split ("\n").length);
			assertTrue (s, s.matches ("(?s).*Finaly :\n.*ageInit\tageFinal.*\n[0-9.]+\t.*Execution time.*"));
		} finally {
			out.delete ();
			for (File f = dir; made && f != null; f = f.getParentFile ()) {
				f.delete ();
			}
		}
	}

	/** The mean of the repetitions and their sample deviation go to the historic. */
	@Test
	public void valueAveragesRepetitions () throws Exception {
		FgFunctionToOptimize fn = new FgFunctionToOptimize () {
			int k;
			public double evalIndicator (double a, double b, double c, double d, double e, double f) {
				return 10 + 2 * k++;
			}
		};
		fn.setRepetitions (3);
		assertEquals (12, fn.value (20, 80, 0.5, 0.6, 0.1, 50), 1e-12);
		assertEquals (12, fn.getHistoric ().get (0).get ("value"), 1e-12);
		assertEquals (2, fn.getHistoric ().get (0).get ("StandardDeviation"), 1e-12);
		assertEquals (80, fn.getHistoric ().get (0).get ("ageFinal"), 0);
	}

	/** A failed first evaluation (NaN) is never reported as the best. */
	@Test
	public void failedEvaluationIsNeverBest () throws Exception {
		FgFunctionToOptimize fn = new FgFunctionToOptimize () {
			double[] values = {Double.NaN, 5, 9};
			int k;
			public double evalIndicator (double a, double b, double c, double d, double e, double f) {
				return values[k++];
			}
		};
		fn.setRepetitions (1);
		for (int i = 0; i < 3; i++) {
			fn.value (20, 80, 0.5, 0.6, 0.1, 50);
		}
		assertEquals (2, fn.rankBest (true));
		assertEquals (1, fn.rankBest (false));
	}

	/** realToParam and paramToReal invert each other within finite, reversed and half-open bounds. */
	@Test
	public void boundsMappingInverts () {
		FgFunctionToOptimize fn = new FgFunctionToOptimize ();
		double inf = Double.POSITIVE_INFINITY;
		double[][] cases = {{15, 300, 228.75}, {300, 15, 16}, {0, inf, 3.5}, {-inf, 1, -7}};
		for (double[] c : cases) {
			assertEquals (c[2], fn.realToParam (fn.paramToReal (c[2], c[0], c[1]), c[0], c[1]), 1e-9);
		}
		assertEquals (1, fn.paramToReal (228.75, 15, 300), 1e-12);
	}

	/** Seven variables in their order, the thinning coefficient reaches the model, and the saved scenario opens again. */
	@Test
	public void fredRunAndSave () throws Exception {
		FgFredFunction fn = new FgFredFunction (FgTree.FgSpecies.OAK, "regeneration", 100, 25);
		double[] point = {20, 0.3, 90, 0.6, 0.05, -1, 80};
		fn.value (fn.pointToArray (point));
		point[5] = 1;
		fn.value (fn.pointToArray (point));
		assertArrayEquals (point, fn.elementToPoint (1), 1e-9);
		assertNotEquals (fn.getHistoric ().get (0).get ("value"), fn.getHistoric ().get (1).get ("value"), 1e-6);

		File dir = new File (Files.createTempDirectory ("fred").toFile (), "scenarios");
		fn.runAndSave (point, dir.getPath (), "Best");
		Project p = Engine.getInstance ().processOpenProject (dir + "/Best.prj");
		Step s = p.getRoot ();
		while (s.getLeftSon () != null) {
			s = s.getLeftSon ();
		}
		FgStand last = (FgStand) s.getScene ();
		assertTrue (last.isFinalCut ());
		assertTrue (last.getAge () <= 90);
	}
}
