/*
 * These tests run the relay's getInitialParameters call on a background thread through a
 * FutureTask. They poll the window list until the dialog appears, then drive its private fields,
 * reached by reflection, on the event dispatch thread. Clicks that may open a modal box are queued
 * with invokeLater, which leaves the test thread free to find and close the message pane or file
 * chooser. The future's result, read with a 10-second timeout, is the dialog itself after ok and
 * null after cancel. After each test every window is disposed, so the next test starts with none
 * showing.
 */
package symelio.gui;

import static org.junit.Assert.*;

import alvivia.kernel.InitialParameters;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import jeeb.lib.util.Translator;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import symelio.model.ModisModel;
import symelio.model.ModisSettings;
import symelio.model.ModisStand;

/** Drives the Modis initial dialog as a user would, the platform's call running on another thread. */
public class ModisInitialDialogTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder ();

	private ModisModel model = new ModisModel ();
	/**
	 * JUnit 4 makes a new instance per test, so each test gets a fresh model and a future that has
	 * not run; get blocks until the dialog is closed.
	 */
	private FutureTask<InitialParameters> opened = new FutureTask<> (() -> new ModisRelay (model).getInitialParameters ());

	private ModisInitialDialog open () throws Exception {
		new Thread (opened).start ();
		// showing polls up to 200 times at 50 ms, so the dialog has about 10 seconds to appear.
		return (ModisInitialDialog) showing (ModisInitialDialog.class);
	}

	@After
	public void closeWhatIsLeft () throws Exception {
		// A window left open by a failed test would otherwise be found by showing in the next
		// test.
		edt (() -> {for (Window w : Window.getWindows ()) w.dispose (); return null;});
	}

	/**
	 * Runs c on the event dispatch thread and waits for it; f.get rethrows anything c threw,
	 * wrapped in an ExecutionException. It must not be called from that thread, where
	 * invokeAndWait throws an Error.
	 */
	private static <T> T edt (Callable<T> c) throws Exception {
		FutureTask<T> f = new FutureTask<> (c);
		SwingUtilities.invokeAndWait (f);
		return f.get ();
	}

	private static Object field (ModisInitialDialog d, String name) throws Exception {
		Field f = ModisInitialDialog.class.getDeclaredField (name);
		f.setAccessible (true);
		return f.get (d);
	}

	private static void set (ModisInitialDialog d, String name, String text) throws Exception {
		JTextField f = (JTextField) field (d, name);
		edt (() -> {f.setText (text); return null;});
	}

	/** Clicks later: the click may open a modal box. */
	private static void click (ModisInitialDialog d, String button) throws Exception {
		AbstractButton b = (AbstractButton) field (d, button);
		// invokeAndWait would block here until a modal box closed, and only the test thread can
		// close it.
		SwingUtilities.invokeLater (b::doClick);
	}

	private static void press (ModisInitialDialog d, String button) throws Exception {
		click (d, button);
		// The empty task queued after the click returns only once the click's handlers have run;
		// it is used for buttons that open no modal box.
		edt (() -> null);
	}

	private static Component find (Component c, Class<?> type) {
		// Depth-first: c itself is checked before its children, and the first match wins.
		if (type.isInstance (c)) return c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents ()) {
				Component f = find (k, type);
				if (f != null) return f;
			}
		return null;
	}

	private static Component showing (Class<?> type) throws Exception {
		for (int i = 0; i < 200; i++, Thread.sleep (50))
			for (Window w : Window.getWindows ())
				if (w.isShowing () && find (w, type) != null) return find (w, type);
		throw new AssertionError ("No " + type.getSimpleName () + " shown");
	}

	private static String message () throws Exception {
		JOptionPane p = (JOptionPane) showing (JOptionPane.class);
		// getWindowAncestor gives the dialog that holds the pane; the "" + turns a null message
		// into the text "null".
		return edt (() -> {SwingUtilities.getWindowAncestor (p).dispose (); return "" + p.getMessage ();});
	}

	private static void choose (File file) throws Exception {
		JFileChooser c = (JFileChooser) showing (JFileChooser.class);
		// approveSelection closes the chooser as if the user had pressed its approve button.
		edt (() -> {c.setSelectedFile (file); c.approveSelection (); return null;});
	}

	/** What the user sees: every text field (numbers as numbers) and every radio or check box. */
	private static List<Object> fields (ModisInitialDialog d) throws Exception {
		return edt (() -> {
			List<Object> l = new ArrayList<> ();
			for (Field f : ModisInitialDialog.class.getDeclaredFields ()) {
				f.setAccessible (true);
				Object v = f.get (d);
				if (v instanceof JTextField) {
					String t = ((JTextField) v).getText ();
					// Numbers are compared as values, so a field saved as "4" and reloaded as
					// "4.0" still compares equal. The list follows getDeclaredFields order, which
					// stays the same within one run.
					l.add (t.matches ("-?[0-9.]+") ? (Object) Double.valueOf (t) : t);
				} else if (v instanceof JToggleButton) l.add (((JToggleButton) v).isSelected ());
			}
			return l;
		});
	}

	@Test
	public void demoThenOkBuildsTheStand () throws Exception {
		assertNotNull (ImageIO.read (ModisInitialDialog.class.getClassLoader ().getResource ("symelio/images/logoSymeLio.jpg")));
		ModisInitialDialog d = open ();
		press (d, "demo");
		click (d, "ok");
		assertSame (d, opened.get (10, TimeUnit.SECONDS));
		ModisStand s = (ModisStand) d.getInitScene ();
		// For G = 23 and N = 2200, sqrt(40000·23/(π·2200)) = sqrt(920000/6911.5) ≈ 11.54.
		assertEquals (Math.sqrt (40000 * 23 / (Math.PI * 2200)), s.dg, 1e-9);
		assertTrue (s.davg >= 4 && s.davg < s.dg);
		assertEquals (s.dg, s.dmed, 3);
		assertTrue (s.dmin >= 1 && s.dmin < s.davg);
		assertEquals (20, s.getDate ());
		assertEquals ("0 0 0 true", s.Nt + " " + s.BMA + " " + s.C + " " + s.homogeneous);
		ModisSettings settings = model.getSettings ();
		assertSame (settings, s.settings);
		assertEquals ("No name 180.0 15.0 true 0.0", settings.standName + " " + settings.terrainDirection + " "
				+ settings.terrainSlope + " " + settings.useTopDiameterForMerchantVolume + " " + settings.topDiameter);
	}

	@Test
	public void wrongEntriesGiveTheirMessageAndNoStandThenCancelGivesNull () throws Exception {
		ModisInitialDialog d = open ();
		// Each case gives a field, its wrong entry and the message key, with an optional text
		// expected right after the translated message.
		String[][] cases = {{"standName", " ", "standNameMustBeProvided"}, {"standAge", "71", "standAgeMustBeAnIntBetWeen12and70"},
				{"standAge", "11", "standAgeMustBeAnIntBetWeen12and70"}, {"medianDiameter", "14.6", "medianDiameterMustBeADoubleInTheRange", " [8.53"}};
		for (String[] c : cases) {
			// Demo resets the fields before each case, so only one entry is wrong at a time; the
			// standName case then overwrites "Plot" with a blank.
			press (d, "demo");
			set (d, "standName", "Plot");
			set (d, c[0], c[1]);
			click (d, "ok");
			// message both reads the box and closes it, so the dialog stays open for the next
			// case.
			assertTrue (message ().startsWith (Translator.swap ("ModisInitialDialog." + c[2]) + (c.length > 3 ? c[3] : "")));
			assertNull (d.getInitScene ());
		}
		click (d, "cancel");
		assertNull (opened.get (10, TimeUnit.SECONDS));
	}

	@Test
	public void saveAsThenLoadRestoresTheFields () throws Exception {
		File file = tmp.newFile ("stand.txt");
		ModisInitialDialog d = open ();
		press (d, "demo");
		set (d, "standName", "Plot 7");
		press (d, "standNatureEstimated");
		set (d, "numberOfDiameterClasses", "4");
		set (d, "diameterStandardDeviation", "3.5");
		set (d, "averageDiameter", "10.5");
		set (d, "recentCut", "150");
		press (d, "recentMortality");
		List<Object> saved = fields (d);
		// click rather than press, because saveAs opens a modal file chooser.
		click (d, "saveAs");
		choose (file);
		// Changing the fields shows that the later equality comes from the file and not from
		// leftover state.
		press (d, "demo");
		set (d, "standName", "Other");
		assertNotEquals (saved, fields (d));
		click (d, "load");
		choose (file);
		assertEquals (saved, fields (d));
		click (d, "ok");
		ModisStand s = (ModisStand) opened.get (10, TimeUnit.SECONDS).getInitScene ();
		// davg is the typed 10.5 and Nt the typed 150. BMA, C and homogeneous differ from the
		// demo's 0, 0 and true after the two toggles were pressed.
		assertEquals ("10.5 150 1 1 false", s.davg + " " + s.Nt + " " + s.BMA + " " + s.C + " " + s.homogeneous);
	}
}
