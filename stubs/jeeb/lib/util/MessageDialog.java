// Stand-in for the simulation platform's message box.
package jeeb.lib.util;

import java.awt.Component;
import javax.swing.JOptionPane;

/**
 * Shows each message in a modal Swing box.
 */
public class MessageDialog {

	public static void print (Component parent, String message) {
		JOptionPane.showMessageDialog (parent, message);
	}

	public static void print (Component parent, String message, Throwable t) {
		print (parent, message + "\n" + t);
	}
}
