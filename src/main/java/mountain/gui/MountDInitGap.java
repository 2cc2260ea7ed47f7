/*
 * Modal Swing dialog for the gap disturbance settings of the model's MountInitialParameters: the
 * frequency field edits disturbanceStep, alongside gapRadius and the integer gapNumber. The
 * constructor pulls the settings object from the MountModel, builds a form prefilled from it and
 * shows it. okAction validates all non-empty fields first and then copies them into the shared
 * settings. Reset puts fixed defaults into the fields and Cancel marks the dialog invalid, both
 * leaving the model as it was.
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

public class MountDInitGap extends AmapDialog implements ActionListener{
	
	private MountInitialParameters mountSettings;
	
	private JTextField fldGapFrequency;
	private JTextField fldGapRadius;
	private JTextField fldGapNumber;
	
	private JButton ok;
	private JButton cancel;
	private JButton help;
	private JButton reset;
	
	// Parent Model needed to get parameters
	private MountModel model;
	
	// Constructor
	public MountDInitGap (MountModel m) {
		super ();
		model= m;
		// Needed before createUI, which fills the three fields from it.
		mountSettings= model.getMountSettings ();
		createUI();
		pack();
		// Blocks here until the dialog closes, since createUI made it modal.
		this.show();
	}
	

	// Reset button impact
	private void resetAction () {
		// These are fixed values, not the ones the dialog opened with; they reach mountSettings
		// only if OK is pressed afterwards.
		fldGapFrequency.setText ("1.0");
		fldGapRadius.setText ("5.0");
		fldGapNumber.setText ("0");
		}

	// Verification of parameters and filling of variables in model settings
	// ok_button
	private void okAction() {
		
		if (!Check.isEmpty (fldGapFrequency.getText ()) && !Check.isDouble (fldGapFrequency.getText ())) {
			JOptionPane.showMessageDialog (MountDInitGap.this,Translator.swap ("MountDInitGap.gapFrequencyIsNotFloat"), 
					Translator.swap ("Shared.warning"), 
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!Check.isEmpty (fldGapRadius.getText ()) && !Check.isDouble (fldGapRadius.getText ())) {
			JOptionPane.showMessageDialog (MountDInitGap.this, Translator.swap ("MountDInitGap.gapRadiusIsNotFloat"), 
						Translator.swap ("Shared.warning"), 
						JOptionPane.WARNING_MESSAGE);
			return;
	    }
	
		// Unlike the other two fields, this one goes through the integer check, and it is later
		// read with intValue.
		if (!Check.isEmpty (fldGapNumber.getText ()) && !Check.isInt (fldGapNumber.getText ())) {
			JOptionPane.showMessageDialog (MountDInitGap.this,Translator.swap ("MountDInitGap.gapNumberIsNotInt"), 
					Translator.swap ("Shared.warning"), 
					JOptionPane.WARNING_MESSAGE);
			return;
		}
				
		
		// Reached only after all three checks pass, so a bad field leaves every setting unchanged;
		// empty fields are skipped and keep their old values. The frequency field is stored into
		// disturbanceStep.
		if (!Check.isEmpty (fldGapFrequency.getText ())) {
			mountSettings.disturbanceStep = (Check.doubleValue (fldGapFrequency.getText ()));
		}
		if (!Check.isEmpty (fldGapRadius.getText ())) {
			mountSettings.gapRadius = (Check.doubleValue (fldGapRadius.getText ())); 
		}
		if (!Check.isEmpty (fldGapNumber.getText ())) {
			mountSettings.gapNumber = (Check.intValue (fldGapNumber.getText ())); 
			
		}
		setValidDialog (true);
		
	}
	
	/** ActionListener */
	public void actionPerformed(ActionEvent evt) {
		
		// Dispatches by comparing the event source with the button fields set in createUI.
		if(evt.getSource().equals(reset)) {
			
			resetAction ();
			
		} else if (evt.getSource().equals(ok)) {
			
			okAction();
			
		} else if (evt.getSource().equals(cancel)) {
			
			setValidDialog(false);
			
		} else if (evt.getSource().equals(help)) {
			
			Helper.helpFor(this);
			
		}
	}
	
	// UI components declaration
	private void createUI () {
		Box part1 = Box.createVerticalBox ();
		Border etched= BorderFactory.createEtchedBorder ();
		
		/*****************************************************
						INITIALISATION OF GAP VARIABLES
		 ******************************************************/
		
		// panel Forest gap
			JPanel p01= new JPanel (new FlowLayout (FlowLayout.LEFT));
			Border titledBorder0 = BorderFactory.createTitledBorder 
				(etched, Translator.swap ("MountDInitGap.gap"));
			p01.setBorder (titledBorder0);
			Box b01= Box.createVerticalBox();
			
			JPanel l1= new JPanel (new FlowLayout (FlowLayout.LEFT));
			fldGapFrequency= new JTextField (5);
			l1.add (new JWidthLabel (Translator.swap ("MountDInitGap.gapFrequency") + " :", 180));
			l1.add (fldGapFrequency);
			
			JPanel l2= new JPanel (new FlowLayout (FlowLayout.LEFT));
			fldGapRadius= new JTextField (5);
			l2.add (new JWidthLabel (Translator.swap ("MountDInitGap.gapRadius") + " :", 180));
			l2.add (fldGapRadius);
			
			JPanel l3= new JPanel (new FlowLayout (FlowLayout.LEFT));
			fldGapNumber= new JTextField (5);
			l3.add (new JWidthLabel (Translator.swap ("MountDInitGap.gapNumber") + " :", 180));
			l3.add (fldGapNumber);
			
			// Prefilling runs after the rows are built; "" + value uses Java's default text form,
			// so a double 5 shows as "5.0" and an int gapNumber of 0 as "0".
			fldGapFrequency.setText ("" + mountSettings.disturbanceStep);
			fldGapRadius.setText ("" + mountSettings.gapRadius);
			fldGapNumber.setText ("" + mountSettings.gapNumber);
			
			b01.add (l1);b01.add (l2);b01.add (l3);
			p01.add (b01); part1.add (p01);
		
		

		/***************************************************
                                  DECLARATION OF BUTTONS
		****************************************************/

		// Control options
		JPanel pControl = new JPanel (new FlowLayout (FlowLayout.RIGHT));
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
		
		setTitle (Translator.swap ("MountDInitGap"));
		// Set before the constructor calls show, which makes that call wait for the dialog to
		// close.
		setModal (true);
		
	}
}
