package brirovo.fagacees.optimisation;

import alvivia.app.C4Script;
import alvivia.kernel.Engine;
import alvivia.kernel.Step;

import java.io.File;
import java.util.Map;

import brirovo.fagacees.model.FgEvolutionParameters;
import brirovo.fagacees.model.FgTree;

import org.apache.commons.math.FunctionEvaluationException;

/**
 * Function to optimize over the trajectories of ScriptFredOptim00: the variables of FgFunctionToOptimize
 * plus the thinning coefficient
 */
public class FgFredFunction extends FgFunctionToOptimize {
	/**
	 * The order is fixed: value(double[]), paramToArray, arrayToPoint and elementToPoint read positions 0 to 6
	 * as ageInit, rdiInit, ageFinal, rdiFinal, rdiThinningBand, thinCoef, ddomFinal.
	 */
	private static String[] varNames = { "ageInit", "rdiInit", "ageFinal", "rdiFinal", "rdiThinningBand", "thinCoef", "ddomFinal" };

	/**
	 * Name of the trajectory
	 */
	public final String trajectory;

	/**
	 * Range of the thinning coefficient (-1 thins the smallest trees first, 1 the largest)
	 */
	public final double THINMIN = -1.0, THINMAX = 1.0;

	/**
	 * Thinning coefficient of the simulations being run
	 */
	private double thinCoef;

	/**
	 * File where the project of the simulation being run is saved (none if null)
	 */
	private String projectFile;


	/**
	 * Constructor without ranges for variables + trajectory and stand parameters (Species and Overall fertility)
	 */
	public FgFredFunction(FgTree.FgSpecies species, String trajectory, int ageForFertility, double hDomForFertility) {
		super(species, ageForFertility, hDomForFertility);
		this.trajectory = trajectory;
		this.listVar = varNames;
	}

	/**
	 * Evolution with the thinning coefficient, and saving of the project if asked
	 */
	protected Step evolve(C4Script script, FgEvolutionParameters ep) throws Exception {
		ep.thinningCoef = thinCoef;
		Step step = script.evolve(ep);
		if (projectFile != null) {
			Engine.getInstance().processSaveAsProject(script.getProject(), projectFile);
			projectFile = null;
		}
		return step;
	}

	/**
	 * Value of the Function to optimize
	 * @param parametres parameters from wich the point is created
	 * @return mean value of the indicator
	 */
	public double value(double[] parametres)
	throws FunctionEvaluationException, IllegalArgumentException {
		double[] point = arrayToPoint(parametres);
		thinCoef = point[5];
		double valeur = value(point[0], point[2], point[1], point[3], point[4], point[6]);

		// The entry stored by value() holds six values under the first six names: all seven are written again
		Map<String, Double> resume = getHistoric().get(getHistoric().size()-1);
		for (int i=0; i<listVar.length; i++) {
			resume.put(listVar[i], point[i]);
		}
		return valeur;
	}

	/**
	 * Runs the scenario of a point once and saves its project as directory/name.prj
	 * @param point parameters of the scenario
	 */
	public void runAndSave(double[] point, String directory, String name) throws Exception {
		new File(directory).mkdirs();
		thinCoef = point[5];
		projectFile = directory+"/"+name+".prj";
		evalIndicator(point[0], point[2], point[1], point[3], point[4], point[6]);
		// evolve() forgets the file once the project is saved: a failed run leaves it
		if (projectFile != null) {
			projectFile = null;
			throw new Exception("The project was not saved to "+directory+"/"+name+".prj");
		}
	}

	/**
	 * Parameters of a selected result
	 * @param rank the number of the element (starting at 0)
	 */
	public double[] elementToPoint(int rank) {
		double[] point = new double[listVar.length];
		for (int i=0; i<listVar.length; i++) {
			point[i] = getHistoric().get(rank).get(listVar[i]);
		}
		return point;
	}

	/**
	 * Value of the parameters converted into real values
	 * @return tableau - array of values converted into real values
	 */
	public double[] paramToArray(double ageInit, double rdiInit, double ageFinal, double rdiFinal, double rdiThinningBand, double thinCoef, double ddomFinal) {
		double[] tableau = new double[listVar.length];
		tableau[0] = paramToReal(Math.min(ageInit,ageFinal),AGEMIN,AGEMAX);
		tableau[1] = paramToReal(rdiInit,RDIMIN,RDIMAX);
		tableau[2] = paramToReal(Math.max(ageInit,ageFinal),AGEMIN,AGEMAX);
		tableau[3] = paramToReal(rdiFinal,RDIMIN,RDIMAX);
		tableau[4] = paramToReal(rdiThinningBand,PHIMIN,PHIMAX);
		tableau[5] = paramToReal(thinCoef,THINMIN,THINMAX);
		tableau[6] = paramToReal(ddomFinal,DDOMMIN,DDOMMAX);
		return tableau;
	}

	/**
	 * Real values converted into parameters
	 * @param realArray array of values to be converted into parameters
	 * @return point - array of parameters
	 */
	public double[] arrayToPoint(double[] realArray) {
		double[] point = new double[realArray.length];
		if (realArray.length==listVar.length) {
			point[0] = realToParam(Math.min(realArray[0],realArray[2]),AGEMIN,AGEMAX);
			point[1] = realToParam(realArray[1],RDIMIN,RDIMAX);
			point[2] = realToParam(Math.max(realArray[0],realArray[2]),AGEMIN,AGEMAX);
			point[3] = realToParam(realArray[3],RDIMIN,RDIMAX);
			point[4] = realToParam(realArray[4],PHIMIN,PHIMAX);
			point[5] = realToParam(realArray[5],THINMIN,THINMAX);
			point[6] = realToParam(realArray[6],DDOMMIN,DDOMMAX);
		}
		return point;
	}

	/**
	 * Value of the parameters converted into real values
	 * @param point array of parameters to be converted into real values
	 * @return realArray - array of real values
	 */
	public double[] pointToArray(double[] point) {
		return paramToArray(point[0], point[1], point[2], point[3], point[4], point[5], point[6]);
	}

	public static String[] getListVar () {
		return varNames;
	}

	/**
	 * Characteristics of the stand and the trajectory in a single String
	 */
	public String getStandCharacteristics () {
		return super.getStandCharacteristics()+"Trajectory\t"+trajectory+"\n";
	}
}
