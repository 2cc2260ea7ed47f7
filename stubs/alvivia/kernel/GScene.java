// Stand-in for the simulation platform's scene base: a dated state of the simulated area.
package alvivia.kernel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class GScene implements Serializable {

	protected int date;
	protected double area;
	protected boolean initialScene;

	public int getDate () {
		return date;
	}

	public double getArea () {
		return area;
	}

	public void setInitialScene (boolean initialScene) {
		this.initialScene = initialScene;
	}

	/** The scene's trees; a scene without trees gives an empty collection. */
	public Collection getTrees () {
		return new ArrayList ();
	}
}
