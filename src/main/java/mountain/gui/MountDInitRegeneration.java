/*
 * Shows a modal dialog for the regeneration settings: seed rain (seedling step, seedling surface,
 * recruit density) and development (lower and upper energy limits, sapling potential height
 * increment). The values are read from the model's MountInitialParameters object and written back
 * into that same object. The constructor stores the settings before createUI fills the fields from
 * them. Reset only changes the field texts. okAction checks all six fields first and writes them
 * only if every one passes; Cancel marks the dialog invalid without writing.
 */
package mountain.gui;

import alvivia.commongui.command.tmp.Helper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import jeeb.lib.util.AmapDialog;
import jeeb.lib.util.Check;
import jeeb.lib.util.ColumnPanel;
import jeeb.lib.util.JWidthLabel;
import jeeb.lib.util.LinePanel;
import jeeb.lib.util.Translator;

import mountain.model.MountInitialParameters;
import mountain.model.MountModel;

/** 
 *	Mountain dialog for init parameters of seedlings and sapling
 */
public class MountDInitRegeneration extends AmapDialog 
		implements ActionListener {

	/**
	 * Shared with the model: okAction assigns its fields in place, so the model sees the new
	 * values without any further step.
	 */
	private MountInitialParameters mountSettings;
	private JTextField fldSeedlingStep;
	private JTextField fldSeedlingSurface;
	private JTextField fldRecruitDensity;
	private JTextField fldLimitEnergyInf;
	private JTextField fldLimitEnergySup;
	private JTextField fldSaplingPotHeightIncrement;
	
	private JButton ok;
	private JButton cancel;
	private JButton reset;
	private JButton help;
	
	private MountModel model;

	/** 
	 *	Constructor.
	 */
	public MountDInitRegeneration (MountModel m) {
		model= m;
		// This must come before createUI, which copies every setting into its text field.
		mountSettings= model.getMountSettings ();

		createUI ();
		pack ();
		// createUI sets the dialog modal, so this call waits until OK or Cancel closes it.
		show ();
	}

	/**
	 * RESET button
	 */
	private void resetAction () {
		
		// Only the texts change here; the settings keep their values unless OK is pressed
		// afterwards and the checks pass.
		fldSeedlingStep.setText ("10");
		fldSeedlingSurface.setText ("100.0");
		fldRecruitDensity.setText ("0.2");
		fldLimitEnergyInf.setText("20.0");
		fldLimitEnergySup.setText("100.0"); 
		fldSaplingPotHeightIncrement.setText("25.0");
	}	

	/**
	 *	OK.
	 */
	private void okAction () {
		// Every field in this dialog is required, so an empty text is rejected. The seedling step
		// is the only field that must be an integer; the others only need to parse as doubles.
		if (Check.isEmpty (fldSeedlingStep.getText ()) || !Check.isInt (fldSeedlingStep.getText ())) {
			JOptionPane.showMessageDialog (this, Translator.swap ("MountDInitRegeneration.seedlingStepIsNotInt"),
					Translator.swap ("Shared.warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}			
		if (Check.isEmpty (fldSeedlingSurface.getText ()) || !Check.isDouble (fldSeedlingSurface.getText ())) {
			JOptionPane.showMessageDialog (this, Translator.swap ("MountDInitRegeneration.seedlingSurfaceMustBeANumber"),
					Translator.swap ("Shared.warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (Check.isEmpty (fldRecruitDensity.getText ()) || !Check.isDouble (fldRecruitDensity.getText ())) {
			JOptionPane.showMessageDialog (this, Translator.swap ("MountDInitRegeneration.recruitDensityIsNotFloat"),
					Translator.swap ("Shared.warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (Check.isEmpty (fldLimitEnergyInf.getText ()) || !Check.isDouble (fldLimitEnergyInf.getText ())) {
			JOptionPane.showMessageDialog (this, Translator.swap ("MountDInitRegeneration.limitEnergyInfIsNotFloat"),
					Translator.swap ("Shared.warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (Check.isEmpty (fldLimitEnergySup.getText ()) || !Check.isDouble (fldLimitEnergySup.getText ())) {
			JOptionPane.showMessageDialog (this, Translator.swap ("MountDInitRegeneration.limitEnergySupIsNotFloat"),
					Translator.swap ("Shared.warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (Check.isEmpty (fldSaplingPotHeightIncrement.getText ()) || !Check.isDouble (fldSaplingPotHeightIncrement.getText ())) {
			JOptionPane.showMessageDialog (this, Translator.swap ("MountDInitRegeneration.saplingPotHeightIncrementIsNotFloat"),
					Translator.swap ("Shared.warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Each field is written only after all six checks have returned, so a rejected entry never
		// leaves a partial update. Only the format is checked, so values are copied exactly as
		// typed.
		mountSettings.seedlingStep= Check.intValue (fldSeedlingStep.getText ());
		mountSettings.seedlingSurface = Check.doubleValue (fldSeedlingSurface.getText ());
		mountSettings.recruitDensity = Check.doubleValue (fldRecruitDensity.getText ());
		mountSettings.limitEnergyInf = Check.doubleValue (fldLimitEnergyInf.getText ());
		mountSettings.limitEnergySup = Check.doubleValue (fldLimitEnergySup.getText ());
		mountSettings.saplingPotHeightIncrement = Check.doubleValue (fldSaplingPotHeightIncrement.getText ());
		// This is reached only after the settings have been written. Cancel calls
		// setValidDialog(false) instead and writes nothing.
		setValidDialog (true);
	}

	/**
	 * ActionListener interface
	 */
	public void actionPerformed(ActionEvent evt) {

		// The event source is compared with each stored button, so a button added to pControl also
		// needs a listener and a branch here.
		if (evt.getSource().equals(ok)) {
			okAction();
		} else if (evt.getSource().equals(cancel)) {
			setValidDialog(false);
		} else if (evt.getSource().equals(reset)) {
			resetAction();
		} else if (evt.getSource().equals(help)) {
			Helper.helpFor(this);
		}
	}

	/**
	 * Build up the user interface
	 */
	private void createUI() {

		// main components 
		ColumnPanel part1= new ColumnPanel ();

		// Etched border for frames
		Border etched = BorderFactory.createEtchedBorder();
		Border bor;

		// User's choices related to seedlings and sapling regeneration
		// seedling: providing of seedlings from outside, density of recruits
		ColumnPanel seedRainPanel= new ColumnPanel();
		bor= BorderFactory.createTitledBorder (etched, Translator.swap("MountDInitRegeneration.seedRain"));
		seedRainPanel.setBorder (bor);

		LinePanel l1= new LinePanel ();
		fldSeedlingStep= new JTextField (5);
		l1.add (new JWidthLabel (Translator.swap ("MountDInitRegeneration.seedlingStep") + " :", 230));
		l1.add (fldSeedlingStep);
		l1.addGlue ();
		
		LinePanel l4= new LinePanel ();
		fldSeedlingSurface= new JTextField(5);
		l4.add(new JWidthLabel(Translator.swap("MountDInitRegeneration.seedlingSurface") + " :", 230));
		l4.add(fldSeedlingSurface);
		l4.addGlue();
		
		LinePanel l5= new LinePanel();
		fldRecruitDensity= new JTextField(5);
		l5.add(new JWidthLabel(Translator.swap("MountDInitRegeneration.recruitDensity") + " :", 230));
		l5.add(fldRecruitDensity);
		l5.addGlue();
		
		seedRainPanel.add(l1);
		seedRainPanel.add(l4);
		seedRainPanel.add(l5);
		seedRainPanel.addStrut0();
		part1.add(seedRainPanel);


		// development : energy limits 
		ColumnPanel developmentPanel= new ColumnPanel ();
		bor= BorderFactory.createTitledBorder(etched, Translator.swap("MountDInitRegeneration.development"));
		developmentPanel.setBorder (bor);

		LinePanel l2= new LinePanel();
		fldLimitEnergyInf= new JTextField(5);
		l2.add(new JWidthLabel(Translator.swap("MountDInitRegeneration.limitEnergyInf") + " :", 180));
		l2.add(fldLimitEnergyInf);
		l2.addGlue();

		LinePanel l3= new LinePanel();
		fldLimitEnergySup= new JTextField(5);
		l3.add(new JWidthLabel(Translator.swap("MountDInitRegeneration.limitEnergySup") + " :", 180));
		l3.add(fldLimitEnergySup);
		l3.addGlue();
		
		LinePanel l51= new LinePanel();
		fldSaplingPotHeightIncrement= new JTextField(5);
		l51.add(new JWidthLabel(Translator.swap("MountDInitRegeneration.saplingPotHeightIncrement") + " :", 180));
		l51.add(fldSaplingPotHeightIncrement);
		l51.addGlue();
		
		developmentPanel.add(l2);
		developmentPanel.add(l3);
		developmentPanel.add(l51);
		developmentPanel.addStrut0();
		part1.add(developmentPanel);	
		
		// Set fields values
		fldSeedlingStep.setText("" + mountSettings.seedlingStep);
		fldSeedlingSurface.setText ("" + mountSettings.seedlingSurface);
		fldRecruitDensity.setText ("" + mountSettings.recruitDensity);
		fldLimitEnergyInf.setText("" + mountSettings.limitEnergyInf);
		fldLimitEnergySup.setText("" + mountSettings.limitEnergySup);
		fldSaplingPotHeightIncrement.setText("" + mountSettings.saplingPotHeightIncrement);
	
		// Control panel
		JPanel pControl= new JPanel (new FlowLayout (FlowLayout.RIGHT));
		ok= new JButton (Translator.swap ("Shared.ok"));
		cancel= new JButton (Translator.swap ("Shared.cancel"
		));
		reset= new JButton(Translator.swap("Shared.reset"));
		help= new JButton(Translator.swap("Shared.help"));

		pControl.add (ok);
		pControl.add (cancel);
		pControl.add(reset);
		pControl.add(help);

		// Listeners
		ok.addActionListener (this);
		cancel.addActionListener (this);
		reset.addActionListener (this);
		help.addActionListener (this);
		this.setDefaultButton (ok);

		// Global Layout
		getContentPane().setLayout(new BorderLayout());


		// Placing the form in NORTH gives it only its preferred height, with the buttons kept in
		// SOUTH.
		getContentPane().add(part1, BorderLayout.NORTH);
		getContentPane().add(pControl, BorderLayout.SOUTH);
		setTitle(Translator.swap("MountDInitRegeneration"));
		// Modality is set here, before the constructor calls show, so that show waits for the
		// dialog to close.
		setModal(true);
	}
}
