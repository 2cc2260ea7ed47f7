// Stand-in for the simulation platform's method provider interface: 5 compartments.
package alvivia.util.methodprovider;

import alvivia.kernel.GScene;

import java.util.Collection;

public interface StandPhosphorusProvider {

	double[] getStandPhosphorus (GScene scene, Collection trees);
}
