// Stand-in for the simulation platform's panel that stacks its components in a column.
package jeeb.lib.util;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ColumnPanel extends JPanel {

	public ColumnPanel () {
		setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));
	}

	public ColumnPanel (String title) {
		this ();
		setBorder (BorderFactory.createTitledBorder (title));
	}

	public void addStrut0 () {
		add (Box.createVerticalStrut (0));
	}
}
