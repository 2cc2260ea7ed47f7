/*
 * Modal Swing dialog that lets the user edit six crown settings held in the model's
 * MountInitialParameters: minimum and maximum crown radius, crown base height ratio, leaf area
 * density, and two crown base increment values. The constructor takes the settings object from the
 * MountModel, builds a form prefilled from it, then sizes and shows the dialog. Edits stay in the
 * text fields until OK. okAction first checks that every non-empty field is a double, and only
 * then writes the values back into the shared settings object. Reset refills the fields with fixed
 * defaults, and Cancel marks the dialog invalid without touching the settings.
 */
package mountain.gui;

import alvivia.commongui.command.tmp.Helper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import jeeb.lib.util.AmapDialog;
import jeeb.lib.util.Check;
import jeeb.lib.util.JWidthLabel;
import jeeb.lib.util.Translator;

import mountain.model.MountInitialParameters;
import mountain.model.MountModel;

/**
 * This is a setting dialogBox
 * we can set in this parameters the crown's radius, the crown's shape and the crown base increment parameters
 */
public class MountDInitCrown extends AmapDialog implements ActionListener {
	
	// Mountain parameters
	private MountInitialParameters mountSettings;
	
	/**
	 * Input fields, one per editable setting; each is prefilled in createUI from the matching
	 * mountSettings value and read back only in okAction.
	 */
	private JTextField fldMinCrownRadius;
	private JTextField fldMaxCrownRadius;
	private JTextField fldCrownBaseHeightRatio;
	private JTextField fldLeafAreaDensity;
	private JTextField fldCrownBasedHMax;
	private JTextField fldCrownBaseThreshold;
	
	// Parent Model needed to get parameters
	private MountModel model;
	
	// Some buttons
	private JButton ok;
	private JButton cancel;
	private JButton help;
	private JButton reset;
	
	
	// Constructor
	public MountDInitCrown (MountModel m) {
		super ();
		model= m;
		// Must run before createUI, which reads mountSettings to prefill every field.
		mountSettings= model.getMountSettings ();
		createUI();
		// pack sizes the window to the components createUI added, so it has to come after it.
		pack();
		// createUI has already made the dialog modal, so under Swing's modal rules this call
		// blocks until the dialog is hidden.
		this.show();
	}
	
		
	// Reset button impact
	private void resetAction () {
		// Only the text fields change here; the settings keep their values until OK validates and
		// copies them, so Reset followed by Cancel leaves the model untouched. These constants do
		// not come from mountSettings, so a reset can show values that differ from those the
		// dialog opened with.
		fldMaxCrownRadius.setText ("5.0");
		fldMinCrownRadius.setText ("0.75");
		fldCrownBaseHeightRatio.setText("0.22");
		fldLeafAreaDensity.setText("0.8");
		fldCrownBasedHMax.setText("2.0");
		fldCrownBaseThreshold.setText("25.0");
		}
	
	// Verification of parameters and filling of variables in settings of current model
	// ok_button
	private void okAction() {
		
		// All six fields are validated before any is written, so one bad field leaves every
		// setting unchanged. For example, with min radius "abc" and max radius "6", the min-radius
		// warning shows, the method returns, and maxCrownRadius keeps its old value. An empty
		// field passes this check.
		if (!Check.isEmpty (fldMinCrownRadius.getText ()) && !Check.isDouble (fldMinCrownRadius.getText ())) {
			JOptionPane.showMessageDialog (MountDInitCrown.this,Translator.swap ("MountDInitCrown.fieldMinCrownRadiusIsNotFloat"), 
					Translator.swap ("Shared.warning"), 
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!Check.isEmpty (fldMaxCrownRadius.getText ()) && !Check.isDouble (fldMaxCrownRadius.getText ())) {
			JOptionPane.showMessageDialog (MountDInitCrown.this, Translator.swap ("MountDInitCrown.fieldMaxCrownRadiusIsNotFloat"), 
						Translator.swap ("Shared.warning"), 
						JOptionPane.WARNING_MESSAGE);
			return;
	    }
	
		if (!Check.isEmpty (fldCrownBaseHeightRatio.getText ()) && !Check.isDouble (fldCrownBaseHeightRatio.getText ())) {
			JOptionPane.showMessageDialog (MountDInitCrown.this,Translator.swap ("MountDInitCrown.fieldCrownBaseHeightRatioIsNotFloat"), 
					Translator.swap ("Shared.warning"), 
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!Check.isEmpty (fldLeafAreaDensity.getText ()) && !Check.isDouble (fldLeafAreaDensity.getText ())) {
			JOptionPane.showMessageDialog (MountDInitCrown.this,Translator.swap ("MountDInitCrown.fieldAreaDensityIsNotFloat"), 
					Translator.swap ("Shared.warning"), 
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!Check.isEmpty (fldCrownBasedHMax.getText ()) && !Check.isDouble (fldCrownBasedHMax.getText ())) {
			JOptionPane.showMessageDialog (MountDInitCrown.this,Translator.swap ("MountDInitCrown.fieldCrownBasedHMaxIsNotFloat"), 
					Translator.swap ("Shared.warning"), 
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!Check.isEmpty (fldCrownBaseThreshold.getText ()) && !Check.isDouble (fldCrownBaseThreshold.getText ())) {
			JOptionPane.showMessageDialog (MountDInitCrown.this,Translator.swap ("MountDInitCrown.fieldCrownbaseThresholdIsNotFloat"), 
					Translator.swap ("Shared.warning"), 
					JOptionPane.WARNING_MESSAGE);
			return;
		}
					
					
		// Reached only when every check passed; an empty field is skipped, so it keeps its current
		// setting rather than being zeroed.
		if (!Check.isEmpty (fldMinCrownRadius.getText ())) {
			mountSettings.minCrownRadius = (Check.doubleValue (fldMinCrownRadius.getText ())); 
		}
		if (!Check.isEmpty (fldMaxCrownRadius.getText ())) {
			mountSettings.maxCrownRadius = (Check.doubleValue (fldMaxCrownRadius.getText ())); 
		}
		if (!Check.isEmpty (fldCrownBaseHeightRatio.getText ())) {
			mountSettings.crownBaseHeightRatio = (Check.doubleValue (fldCrownBaseHeightRatio.getText ())); 
		}
		if (!Check.isEmpty (fldLeafAreaDensity.getText ())) {
			mountSettings.treeLeafAreaDensity = (Check.doubleValue (fldLeafAreaDensity.getText ())); 
			}
		if (!Check.isEmpty (fldCrownBasedHMax.getText ())) {
			mountSettings.crowndHBaseMax = (Check.doubleValue (fldCrownBasedHMax.getText ())); 
			}
		if (!Check.isEmpty (fldCrownBaseThreshold.getText ())) {
			mountSettings.crownHBaseThreshold = (Check.doubleValue (fldCrownBaseThreshold.getText ())); 
			}
		// Marks the dialog validated through AmapDialog; the early returns above never get here,
		// so a failed check does not validate the dialog.
		setValidDialog (true);
	}
	
	/** ActionListener */
	public void actionPerformed(ActionEvent evt) {
		
		// Buttons are told apart by comparing the event source with the fields assigned in
		// createUI, which the constructor runs before the dialog is shown; an unmatched source
		// does nothing.
		if(evt.getSource().equals(ok)) {
			
			okAction();
			
		} else if (evt.getSource().equals(reset)) {
			
			resetAction ();
			
		} else if (evt.getSource().equals(cancel)) {
			
			// Cancel writes nothing to mountSettings, so edits and resets made since opening are
			// dropped.
			setValidDialog(false);
			
		} else if (evt.getSource().equals(help)) {
			
			Helper.helpFor(this);
			
		}
	}
	
	// UI components declaration
	private void createUI () {
		
		// Stacks three panels (leaf area density, crown shape, crown base increment), which end up
		// in the center of the content pane.
		Box part1 = Box.createVerticalBox ();
		Border etched= BorderFactory.createEtchedBorder ();
		Border loweredbevel;
		JPanel p, l, l1, l31, l2, l3, l9, lc, lec, p0, p01, pControl;
		JLabel jeq;
		
		/*****************************************************
						INITIALISATION OF CROWN VARIABLES
		 ******************************************************/
		// 1st panel : crown's parameters
		p= new JPanel (new FlowLayout (FlowLayout.LEFT));
		loweredbevel = BorderFactory.createEtchedBorder ();
		p.setBorder (loweredbevel);
		Box b1= Box.createVerticalBox ();
		
			l1 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			
				fldLeafAreaDensity = new JTextField(5);
				l1.add (new JWidthLabel(Translator.swap ("MountDInitCrown.leafAreaDensity") + " :", 180));
				l1.add (fldLeafAreaDensity);
				// String concatenation shows the double in Java's default text form, e.g. 0.8
				// becomes "0.8" and 2 becomes "2.0".
				fldLeafAreaDensity.setText (""+mountSettings.treeLeafAreaDensity );
				b1.add (l1);	
			
				p.add (b1);
				part1.add (p);
				
		// panel crown's shape
		p0= new JPanel (new FlowLayout (FlowLayout.LEFT));
		Border titledBorder0 = BorderFactory.createTitledBorder 
			(etched, Translator.swap ("MountDInitCrown.crownShape"));
		p0.setBorder (titledBorder0);
		Box b0= Box.createVerticalBox ();
		
			lc = new JPanel (new FlowLayout (FlowLayout.LEFT));
		
				lc.add (new JLabel (Translator.swap ("MountDInitCrown.crownEquation")));			
				b0.add (lc);
			
			l2 = new JPanel (new FlowLayout (FlowLayout.LEFT));
				
				fldMinCrownRadius = new JTextField (5);
				l2.add (new JWidthLabel (Translator.swap ("MountDInitCrown.minCrownRadius") + " :", 50));
				l2.add (fldMinCrownRadius);
				fldMinCrownRadius.setText ("" + mountSettings.minCrownRadius );
				b0.add (l2);
			
			l3 = new JPanel (new FlowLayout (FlowLayout.LEFT));
				
				fldMaxCrownRadius = new JTextField (5);
				l3.add (new JWidthLabel (Translator.swap ("MountDInitCrown.maxCrownRadius") + " :", 180));
				l3.add (fldMaxCrownRadius);
				fldMaxCrownRadius.setText ("" + mountSettings.maxCrownRadius );
			
				b0.add (l3);
				
			l31 = new JPanel (new FlowLayout (FlowLayout.LEFT));
				
				fldCrownBaseHeightRatio = new JTextField (5);
				l31.add (new JWidthLabel (Translator.swap ("MountDInitCrown.crownBaseHeightRatio") + " :", 180));
				l31.add (fldCrownBaseHeightRatio);
				fldCrownBaseHeightRatio.setText ("" + mountSettings.crownBaseHeightRatio );
			
				b0.add (l31);
				
			p0.add (b0);
			part1.add (p0);
			
		// panel crown's increment
		p01= new JPanel (new FlowLayout (FlowLayout.LEFT));
		Border titledBorder01 = BorderFactory.createTitledBorder 
			(etched, Translator.swap ("MountDInitCrown.crownBaseIncrement"));
		p01.setBorder (titledBorder01);
		Box b01= Box.createVerticalBox ();
		
			lec= new JPanel (new FlowLayout (FlowLayout.LEFT));
			// The equation text comes from a translation key only; the two fields below it feed
			// crowndHBaseMax and crownHBaseThreshold.
			jeq = new JLabel (Translator.swap ("MountDInitCrown.crownBaseIncrementEquation"));
			lec.add (jeq);
			b01.add (lec);
				
			l9= new JPanel (new FlowLayout (FlowLayout.LEFT));
			
				fldCrownBasedHMax = new JTextField (5);
				l9.add (new JWidthLabel (Translator.swap ("MountDInitCrown.crownBasedHMax") + " :", 180));
				l9.add (fldCrownBasedHMax);
				fldCrownBasedHMax.setText ("" + mountSettings.crowndHBaseMax );
				b01.add (l9);
			
			l= new JPanel (new FlowLayout (FlowLayout.LEFT));
				
				fldCrownBaseThreshold = new JTextField (5);
				l.add (new JWidthLabel (Translator.swap ("MountDInitCrown.crownBaseThreshold") + " :", 180));
				l.add (fldCrownBaseThreshold);
				fldCrownBaseThreshold.setText ("" + mountSettings.crownHBaseThreshold );
			
				b01.add (l);
				p01.add (b01);
				part1.add (p01);
		
				
		/***************************************************
                                  DECLARATION OF BUTTONS
		****************************************************/

		// Control options
		pControl = new JPanel (new FlowLayout (FlowLayout.RIGHT));
		// Button labels come from shared translation keys; each button sends its clicks to
		// actionPerformed.
		ok = new JButton (Translator.swap ("Shared.ok"));
		cancel = new JButton (Translator.swap ("Shared.cancel"));
		help = new JButton (Translator.swap ("Shared.help"));
		reset= new JButton (Translator.swap ("Shared.reset"));
		pControl.add (ok);
		pControl.add (cancel);
		pControl.add (help);
		pControl.add (reset);
		
		ok.addActionListener (this);
		cancel.addActionListener (this);
		help.addActionListener (this);
		reset.addActionListener (this);
		
		setDefaultButton (ok);

	
		// General container
		getContentPane().setLayout (new BorderLayout ());
		
		getContentPane ().add (part1, BorderLayout.CENTER);
		getContentPane ().add (pControl, BorderLayout.SOUTH);
		
		setTitle (Translator.swap ("MountDInitCrown"));
		// Modality is set here, before the constructor calls show, so that call waits for the
		// dialog to close.
		setModal (true);
		
	}
}
