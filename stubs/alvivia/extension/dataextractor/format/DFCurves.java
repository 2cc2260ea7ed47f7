// Stand-in for the simulation platform's curves format: what a curve viewer reads.
package alvivia.extension.dataextractor.format;

import java.util.List;

public interface DFCurves {

	List<List<? extends Number>> getCurves ();

	List<List<String>> getLabels ();

	List<String> getAxesNames ();

	int getNY ();
}
