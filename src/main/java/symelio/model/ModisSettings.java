package symelio.model;

import java.io.Serializable;

/**	Settings of the Modis model, the initial ones written by the initial dialog.
*/
public class ModisSettings implements Serializable {

	public String standName;
	public double terrainSlope;	// degrees
	public double terrainDirection;	// degrees, 180 is South
	public boolean standNatureSelected;	// false: estimated from the diameter classes
	public boolean standNatureHomogeneous;
	public int numberOfDiameterClasses;
	public double diameterStandardDeviation;	// cm
	public boolean useTopDiameterForMerchantVolume;	// false: top height
	public double topDiameter;	// cm
	public double topHeight;	// m

}
