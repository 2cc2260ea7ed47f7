// Stand-in for the simulation platform's curve-over-time extractor base: it holds the curves.
package alvivia.extension.dataextractor;

import alvivia.extension.PaleoDataExtractor;
import alvivia.extension.dataextractor.format.DFCurves;
import alvivia.kernel.extensiontype.GenericExtensionStarter;

import java.util.List;
import java.util.Vector;

public abstract class DETimeG extends PaleoDataExtractor implements DFCurves {

	protected Vector curves;

	public DETimeG () {
	}

	public DETimeG (GenericExtensionStarter s) {
		super (s);
		curves = new Vector ();
	}

	public List<List<? extends Number>> getCurves () {
		return curves;
	}
}
