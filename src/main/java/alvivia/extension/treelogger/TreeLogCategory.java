package alvivia.extension.treelogger;

import java.io.Serializable;
import java.util.Collection;

/**
 * A category of logs and the EndProducts they are made into.
 * 
 */
public class TreeLogCategory implements Serializable {
	private Collection<EndProductFeature> endProductFeatures;

	public TreeLogCategory(Collection<EndProductFeature> endProductFeatures) {
		this.endProductFeatures = endProductFeatures;
	}

	public Collection<EndProductFeature> getEndProductFeatures() {
		return this.endProductFeatures;
	}
}
