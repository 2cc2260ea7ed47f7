// Stand-in for the simulation platform's label of a given minimum width.
package jeeb.lib.util;

import java.awt.Dimension;
import javax.swing.JLabel;

public class JWidthLabel extends JLabel {

	public JWidthLabel (String text, int width) {
		super (text);
		Dimension d = getPreferredSize ();
		setPreferredSize (new Dimension (Math.max (width, d.width), d.height));
	}

	public JWidthLabel (int width) {
		this ("", width);
	}
}
