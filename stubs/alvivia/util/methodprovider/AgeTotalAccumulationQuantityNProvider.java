// Stand-in for the simulation platform's method provider interface.
package alvivia.util.methodprovider;

import alvivia.kernel.GScene;

public interface AgeTotalAccumulationQuantityNProvider {

	double getTotalAccumulationQuantityN (GScene scene);
}
