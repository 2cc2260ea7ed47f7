// Stand-in for the simulation platform's dialog base: it records whether the user validated it.
package jeeb.lib.util;

import javax.swing.JButton;
import javax.swing.JDialog;

public class AmapDialog extends JDialog {

	private boolean validDialog;

	public AmapDialog () {
		setDefaultCloseOperation (DISPOSE_ON_CLOSE);
	}

	public void setValidDialog (boolean validDialog) {
		this.validDialog = validDialog;
		dispose ();
	}

	public boolean isValidDialog () {
		return validDialog;
	}

	public void setDefaultButton (JButton button) {
		getRootPane ().setDefaultButton (button);
	}
}
