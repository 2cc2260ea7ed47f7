// Stand-in for the simulation platform's panel that lays its components on a line.
package jeeb.lib.util;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class LinePanel extends JPanel {

	public LinePanel () {
		setLayout (new BoxLayout (this, BoxLayout.X_AXIS));
	}

	public void addGlue () {
		add (Box.createHorizontalGlue ());
	}

	public void addStrut0 () {
		add (Box.createHorizontalStrut (0));
	}
}
