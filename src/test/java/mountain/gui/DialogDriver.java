/*
 * Lets a test drive a modal dialog. The constructor builds the dialog on a side thread and waits
 * until it shows; fields and buttons are then reached by reflection on the dialog's private
 * members and changed on the event thread.
 */
package mountain.gui;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jeeb.lib.util.AmapDialog;
import mountain.model.MountModel;

/** Opens a modal mountain dialog on its own thread and works it from the test thread. */
class DialogDriver {

	final AmapDialog dialog;

	DialogDriver (String name, MountModel model) throws Exception {
		Class<?> c = Class.forName ("mountain.gui." + name);
		// Showing a modal dialog blocks its constructor until the dialog closes, hence the
		// separate thread.
		new Thread (() -> {
			try {c.getConstructor (MountModel.class).newInstance (model);} catch (Exception e) {e.printStackTrace ();}
		}).start ();
		AmapDialog d = null;
		// Polls for up to 400 × 25 ms = 10 s; if no showing window of the class appears, dialog
		// stays null.
		for (int i = 0; d == null && i < 400; i++) {
			Thread.sleep (25);
			for (Window w : Window.getWindows ()) {if (w.isShowing () && c.isInstance (w)) {d = (AmapDialog) w;}}
		}
		dialog = d;
	}

	Object get (String member) throws Exception {
		Field f = dialog.getClass ().getDeclaredField (member);
		f.setAccessible (true);
		return f.get (dialog);
	}

	String text (String field) throws Exception {
		return ((JTextField) get (field)).getText ();
	}

	void type (String field, String text) throws Exception {
		JTextField f = (JTextField) get (field);
		SwingUtilities.invokeAndWait (() -> f.setText (text));
	}

	/** Clicks a button; returns the message of the warning it showed (now dismissed), or null. */
	String click (String button) throws Exception {
		AbstractButton b = (AbstractButton) get (button);
		// invokeLater is used because a click that opens a modal warning would not return; the
		// empty invokeAndWait then waits until the click has run or has reached that warning.
		SwingUtilities.invokeLater (b::doClick);
		SwingUtilities.invokeAndWait (() -> {});
		for (Window w : Window.getWindows ()) {
			Component[] c = w instanceof JDialog ? ((JDialog) w).getContentPane ().getComponents () : new Component[0];
			// A warning shows up as a showing JDialog whose first content component is a
			// JOptionPane.
			if (w.isShowing () && c.length > 0 && c[0] instanceof JOptionPane) {
				SwingUtilities.invokeAndWait (w::dispose);
				return "" + ((JOptionPane) c[0]).getMessage ();
			}
		}
		return null;
	}

	boolean closedValid () {
		return !dialog.isShowing () && dialog.isValidDialog ();
	}
}
