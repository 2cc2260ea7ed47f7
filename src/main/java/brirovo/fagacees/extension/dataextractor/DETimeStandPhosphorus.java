/*
 * Plots stand phosphorus over time. For each step returned by getStepsFromRoot for the current
 * step, it asks the model's method provider for a five-entry phosphorus array over the filtered
 * trees of that step's scene, and plots the entries as y series against the scene date. matchWith
 * accepts a model only by the type of its provider, and setConfigProperties declares the five
 * flags that pick which entries become series. doExtraction rebuilds curves and labels in matching
 * order, and the results stay cached through the inherited upToDate flag.
 */
package brirovo.fagacees.extension.dataextractor;

import alvivia.extension.dataextractor.DETimeG;
import alvivia.kernel.GModel;
import alvivia.kernel.GScene;
import alvivia.kernel.MethodProvider;
import alvivia.kernel.Step;
import alvivia.kernel.extensiontype.GenericExtensionStarter;
import alvivia.util.methodprovider.StandPhosphorusProvider;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jeeb.lib.util.Log;
import jeeb.lib.util.Translator;

public class DETimeStandPhosphorus extends DETimeG {
    /**
     * Holds one label list per entry of curves, with an empty list first for the x series; only
     * the starter constructor creates it.
     */
    protected Vector labels;
    private MethodProvider mp;
    
    static {
        // Registers the translation bundle when the class loads, so the Translator.swap keys used
        // below can resolve.
        Translator.addBundle ("brirovo.fagacees.extension.dataextractor.DETimeStandPhosphorus");
    }

	/**
	 * With this constructor labels stays null, so doExtraction and getLabels need an instance
	 * built through the starter constructor.
	 */
	public DETimeStandPhosphorus () {
    }
    
    public DETimeStandPhosphorus (GenericExtensionStarter s) {
        super (s);
        labels = new Vector ();
    }
    
	/**
	 * Returns true only for a GModel whose method provider implements StandPhosphorusProvider, and
	 * stores that provider in mp as a side effect; any exception is logged and reported as false.
	 */
	public boolean matchWith (Object referent) {
		try {
			if (!(referent instanceof GModel)) {
				return false;
			}
			GModel m=(GModel)referent;
			mp=m.getMethodProvider();
			if (mp instanceof StandPhosphorusProvider){
				return true ;
			}
			else {
				return false;
			}

		} catch (Exception e) {
			Log.println (Log.ERROR, "DETimeStandPhosphorus.matchWith ()",
					"Error in matchWith () (returned false)", e);
			return false;
		}
	}

	public void setConfigProperties () {
		addConfigProperty ("HECTARE");
		addConfigProperty ("TREE_GROUP");
		// Each flag defaults to true and selects one entry of the phosphorus array, in order from
		// index 0 for showStemSup7 to index 4 for showBranches0to1.
		addBooleanProperty ("showStemSup7", true);
		addBooleanProperty ("showBranchesSup7", true);
		addBooleanProperty ("showBranches4to7", true);
		addBooleanProperty ("showBranches1to4", true);
		addBooleanProperty ("showBranches0to1", true);
	}

	public boolean doExtraction () {
		// A cached result is returned at once, and without a step there is nothing to extract.
		if (upToDate) {return true;}
		if (step==null) {
			return false;
		}
		
    // MethodProvider is taken from the model
    MethodProvider mp = step.getProject ().getModel ().getMethodProvider ();

		try {
			
      double coefHa = 1.0d;
      // For per-hectare output, a scene area of 2500 gives coefHa 4, so an entry of 3.0 is plotted
      // as 12.0; an area of zero gives an infinite factor rather than an exception.
      if (settings.perHa) {
          coefHa = 10000d / step.getScene ().getArea ();
      }

      Vector steps = step.getProject ().getStepsFromRoot (step);
      // c1 receives one date per step as the x values, and c2 to c6 receive one scaled entry per
      // step for their flags, so every selected series lines up with c1 by position.
      Vector c1 = new Vector ();
      Vector c2 = new Vector ();
      Vector c3 = new Vector ();
      Vector c4 = new Vector ();
      Vector c5 = new Vector ();
      Vector c6 = new Vector ();
      
      Iterator i = steps.iterator ();
      while (i.hasNext ()) {
          Step s = (Step) i.next ();
          
          GScene stand = s.getScene ();
          Collection trees = doFilter (stand);
          // The cast depends on the model having a StandPhosphorusProvider; otherwise the
          // ClassCastException is caught below. An array index is read only when its flag is set.
          double[] standPhosphorus = ((StandPhosphorusProvider) mp).getStandPhosphorus (stand, trees);
                      
          int date = stand.getDate ();
          c1.add (new Integer (date));
          
          
					if (isSet ("showStemSup7")) {
						c2.add (new Double (standPhosphorus[0] * coefHa));
					}

					if (isSet ("showBranchesSup7")) {
						c3.add (new Double (standPhosphorus[1] * coefHa));
					}

					if (isSet ("showBranches4to7")) {
						c4.add (new Double (standPhosphorus[2] * coefHa));
					}

					if (isSet ("showBranches1to4")) {
						c5.add (new Double (standPhosphorus[3] * coefHa));
					}

					if (isSet ("showBranches0to1")) {
						c6.add (new Double (standPhosphorus[4] * coefHa));
					}
					
          
      }

      
      // x comes first, then only the selected series in fixed order; with just showStemSup7 and
      // showBranches0to1 set, curves holds c1, c2, c6.
      curves.clear ();
      curves.add (c1);
			if (isSet ("showStemSup7")) 			curves.add (c2);
			if (isSet ("showBranchesSup7")) 	curves.add (c3);
			if (isSet ("showBranches4to7")) 	curves.add (c4);
			if (isSet ("showBranches1to4")) 	curves.add (c5);
			if (isSet ("showBranches0to1")) 	curves.add (c6);
      
      labels.clear ();
      // labels follows curves entry for entry, so the empty list pairs with the x series and each
      // label lines up with its selected series.
      labels.add (new Vector ());
			if (isSet ("showStemSup7")) {
				Vector y1Labels = new Vector ();
				y1Labels.add (Translator.swap ("DETimeStandPhosphorus.y1Label"));
				labels.add (y1Labels);
			}
			if (isSet ("showBranchesSup7")) {
				Vector y1Labels = new Vector ();
        y1Labels.add (Translator.swap ("DETimeStandPhosphorus.y2Label"));
        labels.add (y1Labels);
			}
			if (isSet ("showBranches4to7")) {
				Vector y1Labels = new Vector ();
        y1Labels.add (Translator.swap ("DETimeStandPhosphorus.y3Label"));
        labels.add (y1Labels);
			}
			if (isSet ("showBranches1to4")) {
				Vector y1Labels = new Vector ();
        y1Labels.add (Translator.swap ("DETimeStandPhosphorus.y4Label"));
        labels.add (y1Labels);
			}
			if (isSet ("showBranches0to1")) {
				Vector y1Labels = new Vector ();
        y1Labels.add (Translator.swap ("DETimeStandPhosphorus.y5Label"));
        labels.add (y1Labels);
			}

			
		} catch (Exception exc) {
			// upToDate stays false after a failure, so the next call recomputes from scratch.
			Log.println (Log.ERROR, "DETimeStandPhosphorus.doExtraction ()", "Exception caught : ", exc);
			return false;// ERROR
		}

		upToDate = true;
		return true;// OK
	}
	
	public String getName () {return getNamePrefix () + Translator.swap ("DETimeStandPhosphorus");}
	public List<String> getAxesNames () {
        Vector v = new Vector ();
        v.add (Translator.swap("DETimeStandPhosphorus.xLabel"));
        // The y axis name gets a hectare suffix whenever values were scaled by coefHa.
        if (settings.perHa) {
            v.add (Translator.swap("DETimeStandPhosphorus.yLabel") + " (ha)");
        } else {
            v.add (Translator.swap("DETimeStandPhosphorus.yLabel"));
        }
        return v;
    }

    /**
     * Counts the y series by leaving out the x entry; three set flags give four curves and a
     * result of 3.
     */
    public int getNY () {return curves.size () -1;}
    public List<List<String>> getLabels () {return labels;}
    public String getVersion () { return VERSION; }
    public String getAuthor () { return "J. Doe"; }
    public String getDescription () {
        return Translator.swap("DETimeStandPhosphorus.description");
    }
	public static final String VERSION = "1.0";
}
