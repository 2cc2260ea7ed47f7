package alvivia.extension.dataextractor;

import alvivia.extension.PaleoDataExtractor;
import alvivia.extension.dataextractor.format.DFCurves;
import alvivia.kernel.GModel;
import alvivia.kernel.GScene;
import alvivia.kernel.MethodProvider;
import alvivia.kernel.Step;
import alvivia.kernel.extensiontype.GenericExtensionStarter;
import alvivia.util.methodprovider.AgeTotalAccumulationQuantityNProvider;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jeeb.lib.util.Log;
import jeeb.lib.util.Translator;

/**
 * DETimeTotalAccumulationQuantityN. Curve describing
 * X = date of simulation
 * Y = total accumulation quantity of N.
 */
public class DETimeTotalAccumulationQuantityN extends PaleoDataExtractor implements DFCurves {

	protected Vector curves;
	protected MethodProvider methodProvider;

	// empty constructor
	public DETimeTotalAccumulationQuantityN() {
	}

	/**
	 * Only this constructor creates curves. An instance built with the empty constructor keeps
	 * curves null, and getCurves then returns null.
	 */
	public DETimeTotalAccumulationQuantityN(GenericExtensionStarter s) {
		super(s);
		try {
			curves= new Vector ();
		} catch (Exception e) {
			Log.println(Log.ERROR, "DETimeTotalAccumulationQuantityN.c ()",
					"Exception occured while object construction : ", e);
		}
	}

	/**
	 * Defines the matchWith function to tell the starter when this compatibility
	 * condition is satisfied.
	 */
	public boolean matchWith(Object referent) {
		try {
			if (!(referent instanceof alvivia.kernel.GModel))
				return false;
			// The model's method provider must supply the quantity
			GModel m = (GModel) referent;
			MethodProvider mp = m.getMethodProvider();
			// This check lets doExtraction cast the provider without testing it again.
			if (mp instanceof AgeTotalAccumulationQuantityNProvider)
				return true;
			return false;
		} catch (Exception e) {
			Log.println(Log.ERROR, "DETimeTotalAccumulationQuantityN.matchWith ()",
					"Error in matchWith () (returned false)", e);
			return false;
		}
	}

	/**
	 * HECTARE: UnitOfAreaDensity when filtering CELL_GROUP: Class of classes when
	 * filtering I_CELL_GROUP: Class when filtering
	 */
	@Override
	public void setConfigProperties() {
		addConfigProperty("HECTARE");
		addConfigProperty("CELL_GROUP");
		addConfigProperty("I_CELL_GROUP");
	}

	/**
	 * This method extracts data from the reference step.
	 */
	@Override
	public boolean doExtraction() {
		// Extraction reruns only after upToDate has been reset elsewhere.
		if (upToDate)
			return true;
		if (step == null) {
			return false; // reference step and selected step should have been set at construction
		}
		// The provider comes from the reference step's own project model, which is the one
		// matchWith accepted.
		methodProvider=step.getProject().getModel().getMethodProvider();
		try {
			// Steps run from the root to the reference step, so dates keep that order. For steps
			// at dates 0, 5 and 10, c1 is [0, 5, 10] and c2 holds three values.
			Vector steps = step.getProject().getStepsFromRoot(step);

			Vector c1= new Vector ();
			Vector c2= new Vector ();

			Iterator i= steps.iterator();
			while (i.hasNext()) {
				Step s= (Step) i.next();

				GScene stand= s.getScene();
				
				// Component filtering if necessary
				doFilter (stand, "cell");

				int date = stand.getDate();

				double quantityTotalAccumulationQuantityN=0;
				// The quantity is computed on the scene that was just filtered, so the cell
				// filters apply to it.
				quantityTotalAccumulationQuantityN=((AgeTotalAccumulationQuantityNProvider)methodProvider).getTotalAccumulationQuantityN(stand);

				c1.add(new Integer (date));
				c2.add(new Double (quantityTotalAccumulationQuantityN ));
			}
			// The old curves are replaced only when every step succeeded. On an exception they
			// stay as they were and false is returned.
			curves.clear();
			// Index 0 holds the X dates and index 1 the Y values, which matches getNY() of 1.
			curves.add(c1);
			curves.add(c2);
			

		} catch (Exception exc) {
			Log.println(Log.ERROR, "DETimeTotalAccumulationQuantityN.doExtraction ()", "Exception caught : ", exc);
			return false;
		}
		// This is set only on success, so a failed extraction is retried on the next call.
		upToDate = true;

		return true;
	}



	/**
	 * Every DataExtractor default name should be "DE<name>" where "<name>" is
	 * replaced by the subclass name.
	 */
	@Override
	public String getName() {
		return getNamePrefix() + Translator.swap("DETimeTotalAccumulationQuantityN");
	}


	/**
	 * Implementation of the DFCurves interface.
	 */
	@Override
	public List<List<? extends Number>> getCurves() {
		return curves;
	}

	/**
	 * Implementation of the DFCurves interface.
	 */
	@Override
	public List<List<String>> getLabels() {
		return null;
	}

	/**
	 * for DFCurves interface : axes names.
	 */
	@Override
	public List<String> getAxesNames() {
		Vector v = new Vector();
		v.add(Translator.swap("DETimeTotalAccumulationQuantityN.xLabel"));
		// Only the Y label changes with perHa. No value is scaled here.
		if (settings.perHa) {
			v.add(Translator.swap("DETimeTotalAccumulationQuantityN.yLabel") + " (ha)");
		} else {
			v.add(Translator.swap("DETimeTotalAccumulationQuantityN.yLabel"));
		}
		return v;
	}

	/**
	 * for DFCurves interface : NY.
	 */
	@Override
	public int getNY() {
		return 1;
	}
	public static final String VERSION = "1.0";

	public String getVersion() {
		return VERSION;
	}

	public String getAuthor() {
		return "Alex Sample";
	}

	public String getDescription() {
		return Translator.swap("DETimeTotalAccumulationQuantityN.description");
	}

	static {
		// The bundle is registered when the class loads, so the swap keys above resolve.
		Translator.addBundle("alvivia.extension.dataextractor.DETimeTotalAccumulationQuantityN");
	}
}
