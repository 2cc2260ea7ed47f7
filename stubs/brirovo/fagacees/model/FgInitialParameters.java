// Stand-in for the fagacees growth model's initial parameters, which are also the model's settings.
package brirovo.fagacees.model;

import alvivia.kernel.GModel;
import alvivia.kernel.GScene;
import alvivia.kernel.InitialParameters;

import java.io.File;
import java.io.Serializable;

public class FgInitialParameters implements InitialParameters, Serializable {

	/** Fertility: the dominant height (m) reached at that age. */
	public int ageForFertility = 100;
	public double HdomForFertility = 26;
	/** The generated young stand: its age, its stems per ha and the number of trees standing for them. */
	public int initAge = 10;
	public double initNumber = 5000;
	public int initTreeCount = 100;

	private FgTree.FgSpecies species = FgTree.FgSpecies.OAK;
	private double annualExtremeClimaticEventProb;
	private String inventoryFile;
	private FgStand initScene;

	public FgInitialParameters () {
	}

	/** A null inventory gives a generated young stand. */
	public FgInitialParameters (GModel model, String inventoryFile) {
		this.inventoryFile = inventoryFile;
	}

	public FgTree.FgSpecies getSpecies () {return species;}

	public void setSpecies (FgTree.FgSpecies species) {this.species = species;}

	public double getAnnualExtremeClimaticEventProb () {return annualExtremeClimaticEventProb;}

	public void setAnnualExtremeClimaticEventProb (double p) {annualExtremeClimaticEventProb = p;}

	/** The folder of inventories and outputs: the system property fagacees.inventoryPath, or the working directory. */
	public String getDefaultInventoryPath () {
		String path = System.getProperty ("fagacees.inventoryPath", System.getProperty ("user.dir"));
		return path.endsWith (File.separator) ? path : path + File.separator;
	}

	public void buildInitScene (GModel model) throws Exception {
		if (inventoryFile != null) {throw new Exception ("The stand-in reads no inventory: " + inventoryFile);}
		initScene = new FgStand (this);
		initScene.setInitialScene (true);
	}

	public GScene getInitScene () {
		return initScene;
	}
}
