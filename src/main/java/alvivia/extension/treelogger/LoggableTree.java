package alvivia.extension.treelogger;

/**
 * A tree that can be logged into EndProducts: it gives what turns a volume of
 * its wood into carbon.
 * 
 */
public interface LoggableTree {
	public double getCarbonContentRatio();

	/**
	 * Dry biomass per unit of fresh volume.
	 */
	public double getBasicWoodDensity();
}
