// Stand-in for the simulation platform's panel that keeps its component at the top.
package jeeb.lib.util.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JPanel;

public class NorthPanel extends JPanel {

	public NorthPanel (Component c) {
		super (new BorderLayout ());
		add (c, BorderLayout.NORTH);
	}
}
