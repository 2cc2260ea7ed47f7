package mountain.model;

import java.io.Serializable;

/**
 *	Initial parameters of the mountain model. The dialogs of mountain.gui show them and write
 *	them on OK; the defaults are the values that their Reset buttons show.
 */
public class MountInitialParameters implements Serializable {

	// Plot (MountDInitPlot)
	public double plotLatitude = 46.0;
	public double plotSlope = 0.0;
	public double plotAspect = 180.0;
	public boolean plotLimitsForced = false;
	public double plotXMin = 0.0;
	public double plotYMin = 0.0;
	public double plotXMax = 100.0;
	public double plotYMax = 100.0;
	public double plotCellWidth = 2.5;

	// Forest gaps (MountDInitGap)
	public double disturbanceStep = 1.0;
	public double gapRadius = 5.0;
	public int gapNumber = 0;

	// Natural death (MountDInitDeath): its Reset shows these values as they are
	public double deathPMax;
	public double deathPMin;
	public double deathLimitdD;

	// Seedlings and saplings (MountDInitRegeneration)
	public int seedlingStep = 10;
	public double seedlingSurface = 100.0;
	public double recruitDensity = 0.2;
	public double limitEnergyInf = 20.0;
	public double limitEnergySup = 100.0;
	public double saplingPotHeightIncrement = 25.0;

	// Crown (MountDInitCrown)
	public double minCrownRadius = 0.75;
	public double maxCrownRadius = 5.0;
	public double crownBaseHeightRatio = 0.22;
	public double treeLeafAreaDensity = 0.8;
	public double crowndHBaseMax = 2.0;
	public double crownHBaseThreshold = 25.0;
}
