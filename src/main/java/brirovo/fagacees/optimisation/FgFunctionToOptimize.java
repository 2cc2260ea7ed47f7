package brirovo.fagacees.optimisation;

import alvivia.app.C4Script;
import alvivia.kernel.Project;
import alvivia.kernel.Step;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeeb.lib.util.Log;

import brirovo.fagacees.model.FgEvolutionParameters;
import brirovo.fagacees.model.FgInitialParameters;
import brirovo.fagacees.model.FgTree;
import brirovo.fagacees.simulation.FgProjectSummary;

import org.apache.commons.math.FunctionEvaluationException;
import org.apache.commons.math.analysis.MultivariateRealFunction;

/**
 * Class associated to the Functions to optimize in the Fagacées model
 * 
 */
public class FgFunctionToOptimize implements MultivariateRealFunction {
	/**
	 * The order is fixed: value(double[]), paramToArray and arrayToPoint read positions 0 to 5 as
	 * ageInit, ageFinal, rdiInit, rdiFinal, rdiThinningBand, ddomFinal. The names are also the
	 * keys of each historic entry.
	 */
	private static String[] varNames = { "ageInit", "ageFinal", "rdiInit", "rdiFinal", "rdiThinningBand", "ddomFinal" };
	/**
	 * Names of the variables of this function (a subclass gives its own)
	 */
	protected String[] listVar = varNames;
	/**
	 * rankBest looks up the literal "value", so listOutput[0] must keep that name.
	 */
	private static String[] listOutput = { "value", "StandardDeviation" };

	
	

	/**
	 * Historic of all evaluated functions
	 * Keys: "ageInit", "ageFinal", "rdiInit", "rdiFinal", "rdiThinningBand", "ddomFinal"
	 * 	(and the outputs "value" and "StandardDeviation")
	 */
	private List<Map<String, Double>> historic;

	
	/**
	 * Default species
	 */
	private final FgTree.FgSpecies SPECIES = FgTree.FgSpecies.OAK;
	
	/**
	 * The constructors without a species argument set this to OAK, and they keep the default
	 * fertility of 100 years and 26 m.
	 */
	public final FgTree.FgSpecies species;

	public int ageForFertility = 100;
	public double hDomForFertility = 26;
	
	/**
	 * Range of the variables intializations
	 */
	public final double AGEMIN, AGEMAX, RDIMIN, RDIMAX, PHIMIN, PHIMAX, DDOMMIN, DDOMMAX;

	/**
	 * Number of evaluation of the same stand with the same initial parameters
	 * to obtain one evaluation of the indicator.
	 * Le nombre de repetition peut ainsi etre ajuste en fonction de la 
	 * stochasticite de la fonction a evaluer.
	 */
	public int repetitions = 1;
	

	// Constructors
	
	/**
	 * Constructor without ranges for variables
	 */
	public FgFunctionToOptimize() {
		this.species=SPECIES;
		this.AGEMIN = 15;
		this.AGEMAX = 300;
		this.RDIMIN = 0;
		this.RDIMAX = 1.0;
		this.PHIMIN = 0;
		this.PHIMAX = 1.0;
		this.DDOMMIN = 0;
		this.DDOMMAX = 150;
		
		// Every call to value() appends one entry, and the list is never cleared.
		this.historic=new ArrayList<Map<String,Double>>();
	}

	/**
	 * Constructor without ranges for variables + stand parameters (Species and Overall fertility)
	 */
	public FgFunctionToOptimize(FgTree.FgSpecies species, int ageForFertility, double hDomForFertility) {
		this.species= species;
		this.ageForFertility=ageForFertility;
		this.hDomForFertility=hDomForFertility;
		this.AGEMIN = 15;
		this.AGEMAX = 300;
		this.RDIMIN = 0;
		this.RDIMAX = 1.0;
		this.PHIMIN = 0;
		this.PHIMAX = 1.0;
		this.DDOMMIN = 0;
		this.DDOMMAX = 150;
		
		this.historic=new ArrayList<Map<String,Double>>();
	}

	/**
	 * Constructor with ranges for variables + stand parameters (Species and Overall fertility)
	 */
	public FgFunctionToOptimize(FgTree.FgSpecies species, int ageForFertility, double hDomForFertility, 
									double ageMin, double ageMax, double rdiMin, double rdiMax, 
									double phiMin, double phiMax, double ddomMin, double ddomMax) {
		this.species= species;
		this.ageForFertility=ageForFertility;
		this.hDomForFertility=hDomForFertility;
		this.AGEMIN = ageMin;
		this.AGEMAX = ageMax;
		this.RDIMIN = rdiMin;
		this.RDIMAX = rdiMax;
		this.PHIMIN = phiMin;
		this.PHIMAX = phiMax;
		this.DDOMMIN = ddomMin;
		this.DDOMMAX = ddomMax;
		
		this.historic=new ArrayList<Map<String,Double>>();
	}

	
	/**
	 * Constructor with ranges for variables
	 */
	public FgFunctionToOptimize(double ageMin, double ageMax, double rdiMin, double rdiMax, 
									double phiMin, double phiMax, double ddomMin, double ddomMax) {
		this.species= SPECIES;
		this.AGEMIN = ageMin;
		this.AGEMAX = ageMax;
		this.RDIMIN = rdiMin;
		this.RDIMAX = rdiMax;
		this.PHIMIN = phiMin;
		this.PHIMAX = phiMax;
		this.DDOMMIN = ddomMin;
		this.DDOMMAX = ddomMax;
		
		this.historic=new ArrayList<Map<String,Double>>();
	}

	/**
	 * Evaluation of the indicator by one simulation
	 * @param ageInit age of the first thinning
	 * @param ageFinal age of the final cutting
	 * @param rdiInit initial relative density index
	 * @param rdiFinal final relative density index
	 * @param rdiThinningBand width of the thinning band
	 * @param ddomFinal final dominant diameter
	 * @return sum of the average thinned volume and the average final volume (NaN on failure)
	 * @throws FunctionEvaluationException
	 * @throws IllegalArgumentException 
	 */
	public double evalIndicator (double ageInit, double ageFinal, double rdiInit, double rdiFinal, double rdiThinningBand, double ddomFinal) throws FunctionEvaluationException, IllegalArgumentException {
	
		// A new script is built on every evaluation, so repetitions run as independent
		// simulations.
		C4Script script = new C4Script("fagacees");
		double valeur=Double.NaN;
		// Initialization of the parameters
		try {
			FgInitialParameters ip = new FgInitialParameters(script.getModel(),null);
			ip.setSpecies(species);
			// The fertility reference is set on the initial parameters before script.init(ip)
			// reads them.
			ip.ageForFertility = ageForFertility;
			ip.HdomForFertility = hDomForFertility;
		
		
		
	 	//parametres de l'evolution
		
		String typeOfThinning="Standard";
		
		FgEvolutionParameters ep=new FgEvolutionParameters(ageInit,ageFinal,rdiInit,rdiFinal,typeOfThinning,rdiThinningBand, ddomFinal);

		// Initialisation de la simulation
		script.init(ip);
		
		// Evolution des arbres
		Step step = evolve(script, ep);
		
		  // Recuperation du projet et calcul de l'indicateur
		 Project projet=script.getProject();
		FgProjectSummary listeSortie = new FgProjectSummary(projet,step);
		// The indicator is the average thinned volume plus the average final volume.
		valeur = listeSortie.getAverageThinnedVolume() + listeSortie.getAveragedFinalVolume();
		

		// Arret de la simulation
		script.closeProject();

		} catch (Exception e) {
			// Any failure leaves valeur at NaN. The project is still closed, so a failed run does
			// not leave it open.
			Log.println(Log.ERROR, "FgFunctionToOptimize.evalIndicator()",
				"Problem during the evaluation of the indicator", e);
			// Arret de la simulation
			script.closeProject();		
		}
			
		return valeur;

	}

	/**
	 * Evolution of the simulated stand (a subclass may complete the parameters or keep the project)
	 */
	protected Step evolve(C4Script script, FgEvolutionParameters ep) throws Exception {
		return script.evolve(ep);
	}

	/**
	 * Evaluation of the Function to optimize, averaged over the repetitions,
	 * and storage of the result in the historic
	 * @param ageInit age of the first thinning
	 * @param ageFinal age of the final cutting
	 * @param rdiInit initial relative density index
	 * @param rdiFinal final relative density index
	 * @param rdiThinningBand width of the thinning band
	 * @param ddomFinal final dominant diameter
	 * @return mean value of the indicator
	 * @throws FunctionEvaluationException
	 * @throws IllegalArgumentException 
	 */
	public double value(double ageInit, double ageFinal, double rdiInit, double rdiFinal, double rdiThinningBand, double ddomFinal)
	throws FunctionEvaluationException, IllegalArgumentException {
		
		List<Double> listEval = new ArrayList<Double>();
		double valeur=Double.NaN;
		double e=Double.NaN;
		
		try {
			
			// Each evaluation is stochastic, so the mean over repetitions smooths it. A NaN from
			// any repetition makes the mean NaN.
			for (int i=0;i<repetitions;i ++ ) {
				listEval.add(evalIndicator(ageInit,ageFinal,rdiInit,rdiFinal,rdiThinningBand,ddomFinal));
			}
			int nEval = listEval.size();
			// This is only false if the public field repetitions was set to 0 or less directly;
			// the result is then NaN for both outputs.
			if (nEval>0) {
				valeur=0.;
				e=0.;
				for(double x : listEval) {
					valeur += x;
				}
				valeur /= nEval;
				if (nEval>1) {
					for (double x : listEval) {
						e+=Math.pow((x-valeur),2);	
					}
					// Sample standard deviation with n-1 in the denominator. For example,
					// evaluations 10 and 12 give a mean of 11 and e = sqrt((1+1)/1) ≈ 1.414. With
					// one repetition e stays 0.
					e/=(nEval-1);
					e=Math.sqrt(e);
				}
			}

		} catch (Exception exception) {
			Log.println(Log.ERROR, "FgFunctionToOptimize.value()",
				"Problem during computation of the function", exception);		
		}


		// The entry is stored even when evaluation failed, and it holds the bounded parameters,
		// not the optimizer's unbounded values.
		Map<String,Double> resume = new HashMap<String, Double>();
		resume.put(listVar[0], ageInit); 
		resume.put(listVar[1], ageFinal); 
		resume.put(listVar[2], rdiInit); 
		resume.put(listVar[3], rdiFinal); 
		resume.put(listVar[4], rdiThinningBand); 
		resume.put(listVar[5], ddomFinal);
		resume.put(listOutput[0], valeur); 
		resume.put(listOutput[1], e);
		historic.add(resume);
		
		return  valeur ;
	}

	
	
	/**
	 * Value of the Function to optimize
	 * @param parametres parameters from wich the point is created
	 * @return mean value of the indicator
	 * @throws FunctionEvaluationException
	 * @throws IllegalArgumentException 
	 */
	public double value(double[] parametres)
	throws FunctionEvaluationException, IllegalArgumentException {
		// parametres is in the unbounded form used by the optimizer and must have 6 entries.
		// arrayToPoint maps it back into the variable ranges.
		double[] point=arrayToPoint(parametres);
		double ageInit=point[0];
		double ageFinal=point[1];
		double rdiInit=point[2];
		double rdiFinal=point[3];
		double rdiThinningBand=point[4];
		double ddomFinal=point[5];

		return value(ageInit,ageFinal,rdiInit,rdiFinal,rdiThinningBand,ddomFinal);
	}

	/**
	 * Value of the parameters converted into real values
	 * @return tableau - array of values converted into real values
	 */
	public double[] paramToArray(double ageInit, double ageFinal, double rdiInit, double rdiFinal, double rdiThinningBand, double ddomFinal) {
		double[] tableau=new double[listVar.length];
			// Min and max put the smaller age first, so ageInit <= ageFinal whichever order the
			// caller gives.
			tableau[0] = paramToReal(Math.min(ageInit,ageFinal),AGEMIN,AGEMAX);
			tableau[1] = paramToReal(Math.max(ageInit,ageFinal),AGEMIN,AGEMAX);
			tableau[2] = paramToReal(rdiInit,RDIMIN,RDIMAX);
			tableau[3] = paramToReal(rdiFinal,RDIMIN,RDIMAX);
			tableau[4] =  paramToReal(rdiThinningBand,PHIMIN,PHIMAX);
			tableau[5] =  paramToReal(ddomFinal,DDOMMIN,DDOMMAX);

		return tableau;
	}

	/**
	 * Real values converted into parameters
	 * @param realArray array of values to be converted into parameters
	 * @return point - array of parameters
	 */
	public double[] arrayToPoint(double[] realArray) {
		// If the length is not 6, the result is an all-zero array of the same length.
		double[] point=new double[realArray.length];
		if (realArray.length==listVar.length) {
			// realToParam is increasing, so taking the min of the unbounded values also gives the
			// smaller age.
			point[0]= realToParam(Math.min(realArray[0],realArray[1]),AGEMIN,AGEMAX);
			point[1]= realToParam(Math.max(realArray[0],realArray[1]),AGEMIN,AGEMAX);
			point[2]= realToParam(realArray[2],RDIMIN,RDIMAX);
			point[3]= realToParam(realArray[3],RDIMIN,RDIMAX);
			point[4]= realToParam(realArray[4],PHIMIN,PHIMAX);
			point[5]= realToParam(realArray[5],DDOMMIN,DDOMMAX);
		}
		return point;
	}

	
	/**
	 * Value of the parameters converted into real values
	 * @param point array of parameters to be converted into real values
	 * @return realArray - array of real values
	 */
	public double[] pointToArray(double[] point) {
		// If the length is not 6, an all-zero array of the same length is returned.
		double[] realArray=new double[point.length];
		if (realArray.length==listVar.length) {
			double ageInit=point[0];
			double ageFinal=point[1];
			double rdiInit=point[2];
			double rdiFinal=point[3];
			double rdiThinningBand=point[4];
			double ddomFinal=point[5];
			realArray = paramToArray (ageInit,ageFinal,rdiInit,rdiFinal,rdiThinningBand,ddomFinal);
		}
		return realArray;
	}

	
	/**
	 * Transforms a real variable into a parameter variable
	 * (intended to be used for parameters of the optimisation algorithm)
	 * @param x value of a real variable
	 * @param borneInf lower bound
	 * @param borneSup upper bound
	 * @return  corresponding parameter value
	 */
	public double realToParam(double x, double borneInf, double borneSup) {
		// Maps any real x into the bounds, so an unconstrained optimizer always yields a feasible
		// value. With bounds 15..300, x=0 gives 157.5 and x=1 gives 15 + 285*0.75 = 228.75. The
		// bounds may be given in either order.
		double val;
		double bInf=Math.min(borneInf,borneSup);
		double bSup=Math.max(borneInf,borneSup);

		// A zero-width interval always returns the bound, whatever x is.
		if (bInf==bSup) {
			val=bInf;
		} else if (Double.isInfinite(bInf)) {
			if (Double.isInfinite(bSup)) {
				val=x;
			} else {
				// With only an upper bound, bSup - exp(-x) stays below bSup. With only a lower
				// bound, bInf + exp(x) stays above bInf.
				val=bSup-Math.exp(-x);
			}
		} else if (Double.isInfinite(bSup)) {
			val=bInf+Math.exp(x);
		} else {
			val=bInf+(bSup-bInf)*(0.5+Math.atan(x)/Math.PI);
		}

		return val;
	}

	
	/**
	 * Transforms a parameter variable into a real variable
	 * (intended to be used for parameters of the optimisation algorithm)
	 * @param x value of a parameter
	 * @param borneInf lower bound
	 * @param borneSup upper bound
	 * @return  corresponding real number
	 */
	public double paramToReal(double x, double borneInf, double borneSup) {
		// Inverse of realToParam: 228.75 with bounds 15..300 gives tan(PI*0.25) = 1.
		double val;
		double bInf=Math.min(borneInf,borneSup);
		double bSup=Math.max(borneInf,borneSup);

		if (bInf==bSup) {
			// A zero-width interval gives NaN here, whereas realToParam returns the bound.
			val = Double.NaN;
		} else if (Double.isInfinite(bInf)) {
			if (Double.isInfinite(bSup)) {
				val=x;
			} else if (x>bSup) {
				val=Double.NaN;
			} else if (x==bSup) {
				val=Double.POSITIVE_INFINITY;
				} else {
				val=-Math.log(bSup-x);
			}
		} else if (x<bInf) {
			val=Double.NaN;
		} else if (x==bInf) {
			val=Double.NEGATIVE_INFINITY;
		} else if (Double.isInfinite(bSup)) {
			val=Math.log(x-bInf);
		} else if	(x>bSup) {
			val=Double.NaN;
		} else if (x==bSup) {
			val=Double.POSITIVE_INFINITY;
		} else {
			val=Math.tan(Math.PI*((x-bInf)/(bSup-bInf)-0.5));
		}
		return val;
	}

	// Getters and setters

	/**
	 * Name of the species
	 */
	public String getSpecies() {
		return species.name().toLowerCase();
	}
	
	/**
	 * Age ref for fertility
	 */
	public int getAgeForFertility() {
		return ageForFertility;
	}
	
	/**
	 * Dominant height at the fertility ref age
	 */
	public double getHDomForFertility() {
		return hDomForFertility;
	}
	
	/**
	 * Characteristics of the stand in a single String
	 */
	public String getStandCharacteristics () {
		String s="Species\tFertility index\n";
		s+=this.getSpecies()+"\t";
		s+=hDomForFertility+" m at "+ageForFertility+" years old\n";
		return s;
	}

	public int getRepetitions() {
		return repetitions;
	}

	/**
	 * Define the Number of evaluation of the function for each system of parameters
	 */
	public void setRepetitions(int repet) {
		// Zero or negative counts are replaced by 1 rather than rejected.
		if (repet>0) {
			this.repetitions=repet;
		} else {
			System.out.println("Number of repetitions cannot be negative or null. Set to 1.");
			this.repetitions=1;
		}
	}
	
	public static String[] getListVar () {
		// The shared static array is returned, so writing into it changes the keys used by every
		// instance.
		return varNames;
	}
	
	public static String[] getListOutput () {
		return listOutput;
	}

	/**
	 * Columns follow the order of elementToString and historicToString: the six variables, then
	 * value and StandardDeviation.
	 */
	public String[] getHeader () {
		String[] header=new String[listVar.length+listOutput.length];
		for (int i=0; i<listVar.length; i++) {
			header[i]=listVar[i];
		}
		for (int i=0; i<listOutput.length; i++) {
			header[listVar.length+i]=listOutput[i];
		}
		
		return header;
	}
	
	public String headerToString() {
		String s=listVar[0];
		for (int i=1; i<listVar.length; i++) {
			s+="\t"+listVar[i];
		}
		for (int i=0; i<listOutput.length; i++) {
			s+="\t"+listOutput[i];
		}
		
		return s;
	}
	
	public String varHeaderToString() {
		String s=listVar[0];
		for (int i=1; i<listVar.length; i++) {
			s+="\t"+listVar[i];
		}
		
		return s;
	}
	
	public List<Map<String, Double>> getHistoric() {
		// The live list is returned, not a copy. Changes made by callers affect rankBest and the
		// string methods.
		return historic;
	}

	
	// RELATIONS System of variables - Numbers
	
	/**
	 * Writing of a selected result in a single String
	 * @param line the number of the element to be written (starting at 0)
	 */
	public String elementToString(int line) {
		String s=new String();
		// An out-of-range line gives an empty string.
		if (line >= 0 && line < historic.size()) {
			Map<String,Double> extrait = historic.get(line);
			s+= extrait.get(listVar[0]);
			for (int i=1; i<listVar.length; i++) {
				s+="\t"+extrait.get(listVar[i]);
			}
			for (int i=0; i<listOutput.length; i++) {
				s+="\t"+extrait.get(listOutput[i]);
			}
		}
		return s;
	}

	
	/**
	 * Writing of a selected result in a single String
	 * @param line the number of the element to be written (starting at 0)
	 */
	public String elementToString(int line, boolean header) {
		String s=new String();
		if (header) {
			s+=headerToString()+"\n";
		}
		s+=elementToString(line)+"\n";
		return s;
	}
	
	/**
	 * Writing of the historic evaluations in a single String
	 */
	public String historicToString() {
		
		String s=new String();
		for (Map<String,Double> ligne : historic) {
			s+= ligne.get(listVar[0]);
			for (int i=1; i<listVar.length; i++) {
				s+="\t"+ligne.get(listVar[i]);
			}
			for (int i=0; i<listOutput.length; i++) {
				s+="\t"+ligne.get(listOutput[i]);
			}
			s+="\n";
		}
		return s;
	}
	
	/**
	 * Writing of the historic evaluations in a single String
	 */
	public String historicToString(boolean header) {
		String s=new String();
		if (header) {
			s+=headerToString()+"\n";
		}
		s+=historicToString();
		return s;
	}
	
	/**
	 * Writing of a selected point in a single String
	 * @param point point with paramaters
	 */
	public String pointToString(double[] point) {
		String s=new String();
		// Only points of length 6 are written; any other length gives an empty string.
		if (point.length==listVar.length ) {
			s+= point[0];
			for (int i=1; i<point.length; i++) {
				s+="\t"+point[i];
			}		}
		return s;
	}

	/**
	 * Writing of a selected point in a single String
	 * @param point point with paramaters
	 */
	public String pointToString(double[] point, boolean header) {
		String s=new String();
		if (header) {
			s+=varHeaderToString()+"\n";
		}
		s+=pointToString(point)+"\n";
		return s;
	}

	/**
	 * Writing of an array of points in a single String, one point per line
	 * @param pointArray points with paramaters
	 */
	public String pointArrayToString(double[][] pointArray) {
		String s=new String();
		for (int i=0; i<pointArray.length; i++) {
			double[] line=pointArray[i];
			s+=pointToString(line,false);
		}
		return s;
	}

	/**
	 * Writing of an array of points in a single String, one point per line
	 * @param pointArray points with paramaters
	 */
	public String pointArrayToString(double[][] pointArray, boolean header) {
		String s=new String();
		if (header) {
			s+=varHeaderToString()+"\n";
		}
		s+=pointArrayToString(pointArray);
		return s;
	}

	
	
	/**
	 * Search the smallest (or Highest) historic value of the function 
	 * @param max definition of an optimization to be :TRUE: a maximization or :FALSE: a minimization
	 * @return rank of the best value
	 */
	public int rankBest (boolean max) {
		// An empty historic returns 0. Ties keep the earlier rank, and since comparisons with NaN
		// are false, a NaN value (a failed evaluation) never replaces the current best, and is
		// replaced by any value after it.
		int rangBest = 0;
		for (int i=1; i<historic.size(); i++) {
			if (max) {
				if (historic.get(i).get("value")> historic.get(rangBest).get("value") || historic.get(rangBest).get("value").isNaN()) {
					rangBest=i;
				}
			} else {			
				if (historic.get(i).get("value")< historic.get(rangBest).get("value") || historic.get(rangBest).get("value").isNaN()) {
					rangBest=i;
				}
			}
		}	
		return rangBest;
	}
	
	/**
	 * Creates a random point with correct dimension from a uniform distribution
	 * @return tableau : array of correct dimension with random values
	 */
	public double[] randomPoint () {
		double[] randomArray = new double[listVar.length];
		for (int i=0; i<randomArray.length; i++) {
			// Math.random() in [0,1) becomes an unbounded value, which arrayToPoint maps back
			// linearly. Each variable is therefore uniform over its own range: bInf +
			// (bSup-bInf)*u.
			randomArray[i] = paramToReal(Math.random(),0,1);			
		}	
		return arrayToPoint(randomArray);
	}

	/**
	 * Creates n random points with correct dimensions from a uniform distribution
	 * @return a table of double
	 */
	public double[][] randomPoint (int n) {
		double[][] randomPointArray = new double[n][listVar.length];
		for (int i=0; i<n; i++) {
			randomPointArray[i] = randomPoint();		
		}	
		return randomPointArray;
	}

	
	/**
	 * Creates a random simplex (n+1 rows of n values)
	 * with correct dimension from a uniform distribution
	 * WARNING : NOT IN THE PARAMETER FORM (UNLIKE METHOD randomPoint())
	 * @return tableau : array of correct dimension with random values
	 */
	public double[][] randomSimplex () {
		// The rows stay in unbounded form and must go through arrayToPoint before they are read as
		// parameters.
		double[][] simplex=new double[listVar.length+1][listVar.length];
		for (int i=0; i<listVar.length+1; i++) {
			for (int j=0; j<listVar.length; j++) {
				simplex[i][j]= paramToReal(Math.random(),0,1);
			}
		}	
		return simplex;
	}
	

}
