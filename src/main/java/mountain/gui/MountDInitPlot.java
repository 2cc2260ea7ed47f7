/*
 * Shows a modal dialog for the plot's site settings (latitude, slope, aspect), optional forced
 * plot limits and cell width, and writes accepted input into the MountInitialParameters object
 * taken from the model. The constructor stores that object before building the UI, because
 * createUI reads it for the starting field texts and the checkbox state. actionPerformed routes
 * each button and the checkbox to its handler. Reset and the checkbox only change what the fields
 * show. Only okAction writes to the settings, and it does so only after every check has passed, so
 * a rejected entry leaves the settings as they were.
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
import javax.swing.JCheckBox;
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
 *	A dialog for general plot settings input.
 *	
 *	See super().
 */
public class MountDInitPlot extends AmapDialog
		implements ActionListener {
	
	/**
	 * Shared with the model: okAction changes its fields in place rather than building a new
	 * object.
	 */
	private MountInitialParameters mountSettings;
	private String cellFile;
	
	private JTextField fldLatitude;
	private JTextField fldSlope;
	private JTextField fldAspect;
	private JCheckBox plotLimitsForced;
	private JTextField fldXMin;
	private JTextField fldYMin;
	private JTextField fldXMax;
	private JTextField fldYMax;
	private JTextField fldCellWidth;
	
	private MountModel model;

	private JButton ok;
	private JButton cancel;
	private JButton help;
	private JButton reset;
	

	/** 
	 *	Constructor.
	 */
	public MountDInitPlot (MountModel m) {
		model= m;
				
		// This must run before createUI, which reads the latitude, slope, aspect, limits and cell
		// width from this object to fill the fields.
		mountSettings= model.getMountSettings ();

		createUI ();
		this.pack ();
		// createUI has already made the dialog modal, so show blocks the caller until OK or Cancel
		// closes it.
		show ();
	}

	/**
	 * Reset button: shows the default values in the fields, settings are unchanged
	 */
	private void resetAction () {

		// plot settings
		plotLimitsForced.setSelected(false);
		// setSelected does not fire an action event, so the limit fields are disabled here
		// directly to match the cleared box.
		plotLimitsForcedAction();
		// Concatenating a double gives its Java text form, so 46.0 is shown as "46.0", which
		// okAction can parse back.
		fldLatitude.setText("" + 46.0);
		fldSlope.setText("" + 0.0);
		fldAspect.setText("" + 180.0);
		fldXMin.setText("" + 0.0);
		fldYMin.setText("" + 0.0);
		fldXMax.setText("" + 100.0);
		fldYMax.setText("" + 100.0);
		fldCellWidth.setText("" + 2.5);
	}


	/**
	 * The four limit fields can be edited only while the checkbox is ticked. This is also called
	 * from createUI and resetAction so the fields match the flag.
	 */
	private void plotLimitsForcedAction() {

		// All four fields follow the same flag, so unticking greys them out but keeps their text,
		// ready to be used again if the box is ticked.
		fldXMin.setEnabled(plotLimitsForced.isSelected());
		fldYMin.setEnabled(plotLimitsForced.isSelected());
		fldXMax.setEnabled(plotLimitsForced.isSelected());
		fldYMax.setEnabled(plotLimitsForced.isSelected());

	}

	/**
	 * OK button
	 */
	private void okAction () {

		// Latitude, slope, aspect and cell width are optional: an empty field passes this check
		// and leaves the stored value unchanged, and only non-empty text that is not a number is
		// rejected.
		if (!Check.isEmpty (fldLatitude.getText ()) && !Check.isDouble (fldLatitude.getText ())) {
			JOptionPane.showMessageDialog (this, Translator.swap ("MountDInitPlot.plotLatitudeIsNotFloat"),
					Translator.swap ("Shared.warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!Check.isEmpty (fldSlope.getText ()) && !Check.isDouble (fldSlope.getText ())) {
			JOptionPane.showMessageDialog (this, Translator.swap ("MountDInitPlot.plotSlopeIsNotFloat"),
					Translator.swap ("Shared.warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!Check.isEmpty (fldAspect.getText ()) && !Check.isDouble (fldAspect.getText ())) {
			JOptionPane.showMessageDialog (this, Translator.swap ("MountDInitPlot.plotAspectIsNotFloat"),
					Translator.swap ("Shared.warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!Check.isEmpty (fldCellWidth.getText()) && !Check.isDouble(fldCellWidth.getText())) {
			JOptionPane.showMessageDialog(this, Translator.swap("MountDInitPlot.plotCellWidthIsNotFloat"),
					Translator.swap("Shared.warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}

		// When limits are not forced, the four limit fields are not checked at all, so bad text in
		// them never blocks OK.
		if (plotLimitsForced.isSelected()) {

			// Unlike the site fields, a forced limit must be filled in, because an empty text
			// fails here as well.
			if (Check.isEmpty(fldXMin.getText()) || !Check.isDouble(fldXMin.getText())) {
				JOptionPane.showMessageDialog(this, Translator.swap("MountDInitPlot.plotXMinIsNotFloat"),
				Translator.swap("Shared.warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			if (Check.isEmpty(fldYMin.getText()) || !Check.isDouble(fldYMin.getText())) {
				JOptionPane.showMessageDialog(this, Translator.swap("MountDInitPlot.plotYMinIsNotFloat"),
				Translator.swap("Shared.warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			if (Check.isEmpty(fldXMax.getText()) || !Check.isDouble(fldXMax.getText())) {
				JOptionPane.showMessageDialog(this, Translator.swap("MountDInitPlot.plotXMaxIsNotFloat"),
				Translator.swap("Shared.warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			if (Check.isEmpty(fldYMax.getText()) || !Check.isDouble(fldYMax.getText())) {
				JOptionPane.showMessageDialog(this, Translator.swap("MountDInitPlot.plotYMaxIsNotFloat"),
				Translator.swap("Shared.warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
							
			// The comparison is strict, so equal bounds are rejected: xMin 100 with xMax 100 stops
			// here, while 0 and 100 pass.
			if (Check.doubleValue (fldXMin.getText()) >= Check.doubleValue (fldXMax.getText())) {
				JOptionPane.showMessageDialog (this, Translator.swap ("MountDInitPlot.xMaxMustBeGreaterThanXMin"),
						Translator.swap ("Shared.warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			if (Check.doubleValue (fldYMin.getText()) >= Check.doubleValue (fldYMax.getText())) {
				JOptionPane.showMessageDialog (this, Translator.swap ("MountDInitPlot.yMaxMustBeGreaterThanYMin"),
						Translator.swap ("Shared.warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}				
			
		}

		// Writes start only after every check has returned without error, so the settings never
		// end up half updated.
		if (!Check.isEmpty (fldLatitude.getText ())) {mountSettings.plotLatitude = Check.doubleValue (fldLatitude.getText ());}
		if (!Check.isEmpty (fldSlope.getText ())) {mountSettings.plotSlope = Check.doubleValue (fldSlope.getText ());}
		if (!Check.isEmpty (fldAspect.getText ())) {mountSettings.plotAspect = Check.doubleValue (fldAspect.getText ());}
		if (!Check.isEmpty (fldCellWidth.getText ())) {mountSettings.plotCellWidth = Check.doubleValue (fldCellWidth.getText ());}
		// The flag is always stored, so unticking turns forcing off while the previous limit
		// values stay in the settings.
		mountSettings.plotLimitsForced = plotLimitsForced.isSelected ();
		// The limits are copied only when forced, once the checks above have passed them.
		if (plotLimitsForced.isSelected ()) {mountSettings.plotXMin = Check.doubleValue (fldXMin.getText ());}
		if (plotLimitsForced.isSelected ()) {mountSettings.plotYMin = Check.doubleValue (fldYMin.getText ());}
		if (plotLimitsForced.isSelected ()) {mountSettings.plotXMax = Check.doubleValue (fldXMax.getText ());}
		if (plotLimitsForced.isSelected ()) {mountSettings.plotYMax = Check.doubleValue (fldYMax.getText ());}

		// This is reached only when all checks passed and the settings have been written. Cancel
		// calls setValidDialog(false) instead and writes nothing.
		setValidDialog (true);
	}

	/**
	 * ActionListener interface
	 */
	public void actionPerformed(ActionEvent evt) {
		// The event source is compared with each stored component, so every component that has
		// this dialog as its listener must have a branch here.
		if (evt.getSource().equals(plotLimitsForced)) {
			plotLimitsForcedAction();
		} else if (evt.getSource().equals(ok)) {
			okAction();
		} else if (evt.getSource().equals(reset)) {
			resetAction();
		} else if (evt.getSource().equals(cancel)) {
			setValidDialog(false);
		} else if (evt.getSource().equals(help)) {
			Helper.helpFor(this);
		}
	}

	/**
	 * Build ui
	 */
	private void createUI () {
		
		// main components 
		Box part1= Box.createVerticalBox ();

		// Etched border for frames
		Border etched = BorderFactory.createEtchedBorder();
		Border bor;

		// First frame : plot settings
		JPanel sitePanel= new JPanel (new FlowLayout (FlowLayout.LEFT));
		bor= BorderFactory.createTitledBorder (etched, Translator.swap ("MountDInitPlot.plotSite"));
		sitePanel.setBorder (bor);

		Box box= Box.createVerticalBox ();
		JPanel l1= new JPanel (new FlowLayout (FlowLayout.LEFT));
		JPanel l2= new JPanel (new FlowLayout (FlowLayout.LEFT));
		fldLatitude= new JTextField (5);
		fldSlope= new JTextField (5);
		fldAspect= new JTextField (5);
		l1.add (new JWidthLabel (Translator.swap ("MountDInitPlot.latitude") + " :", 50));
		l1.add (fldLatitude);
		l1.add (new JWidthLabel (20));
		l2.add (new JWidthLabel (Translator.swap ("MountDInitPlot.slope") + " :", 50));
		l2.add (fldSlope);
		l2.add (new JWidthLabel (20));
		l2.add (new JWidthLabel (Translator.swap ("MountDInitPlot.aspect") + " :", 50));
		l2.add (fldAspect);
		box.add (l1);
		box.add (l2);
		sitePanel.add (box);

		// Coordinates
		JPanel coordinatesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bor = BorderFactory.createTitledBorder(etched, Translator.swap("MountDInitPlot.extremeCoordinates"));
		coordinatesPanel.setBorder(bor);
			
		Box box2 = Box.createVerticalBox();
		JPanel l99= new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The box starts from the stored flag, and this dialog is its listener, so ticking it
		// calls plotLimitsForcedAction.
		plotLimitsForced = new JCheckBox(Translator.swap("MountDInitPlot.plotLimitsForced"), 			mountSettings.plotLimitsForced);
		plotLimitsForced.addActionListener(this);
		l99.add(plotLimitsForced);
		box2.add(l99);
			
		JPanel l3= new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel l4= new JPanel(new FlowLayout(FlowLayout.LEFT));
		fldXMin = new JTextField(5);
		fldYMin = new JTextField(5);
		fldXMax = new JTextField(5);
		fldYMax = new JTextField(5);
		
		l3.add(new JWidthLabel(Translator.swap("MountDInitPlot.xMin") + " :", 50));
		l3.add(fldXMin);
		l3.add(new JWidthLabel(20));
		l3.add(new JWidthLabel(Translator.swap("MountDInitPlot.yMin") + " :", 50));									
		l3.add(fldYMin);
		l4.add(new JWidthLabel(Translator.swap("MountDInitPlot.xMax") + " :", 50));
		l4.add(fldXMax);
		l4.add(new JWidthLabel(20));
		l4.add(new JWidthLabel(Translator.swap("MountDInitPlot.yMax") + " :", 50));									
		l4.add(fldYMax);
		box2.add(l3);
		box2.add(l4);
		coordinatesPanel.add(box2);
		
			
		// Cell
		JPanel cellPanel= new JPanel (new FlowLayout (FlowLayout.LEFT));
		bor= BorderFactory.createTitledBorder (etched, Translator.swap ("MountDInitPlot.cells"));
		cellPanel.setBorder (bor);

		Box box3= Box.createVerticalBox ();	
	
		JPanel l6= new JPanel (new FlowLayout (FlowLayout.LEFT));
			
		fldCellWidth = new JTextField(5);
		l6.add(new JWidthLabel(Translator.swap("MountDInitPlot.cellWidth") + " :", 50));									
		l6.add(fldCellWidth);
			
		box3.add(l6);
		cellPanel.add(box3);
		

		// Set fields values
		fldLatitude.setText ("" + mountSettings.plotLatitude);
		fldSlope.setText ("" + mountSettings.plotSlope);
		fldAspect.setText ("" + mountSettings.plotAspect);			
		// The limit fields always show the stored limits, even when forcing is off and
		// plotLimitsForcedAction disables them just below.
		fldXMin.setText ("" + mountSettings.plotXMin);
		fldYMin.setText ("" + mountSettings.plotYMin);			
		fldXMax.setText ("" + mountSettings.plotXMax);
		fldYMax.setText ("" + mountSettings.plotYMax);
		fldCellWidth.setText("" + mountSettings.plotCellWidth);
		
		// This runs after the checkbox and the limit fields exist and are filled, so their enabled
		// state matches the stored flag when the dialog opens.
		plotLimitsForcedAction();

			
		// Control panel
		JPanel pControl= new JPanel (new FlowLayout (FlowLayout.RIGHT));
		ok= new JButton (Translator.swap ("Shared.ok"));
		cancel= new JButton (Translator.swap ("Shared.cancel"));
		help= new JButton (Translator.swap ("Shared.help"));		
		reset= new JButton(Translator.swap("Shared.reset"));
			
		pControl.add (ok);
		pControl.add (cancel);
		pControl.add (help);
		pControl.add(reset);

		// Listeners       		
		ok.addActionListener (this);
		cancel.addActionListener (this);
		help.addActionListener (this);
		reset.addActionListener (this);
		this.setDefaultButton (ok);
			
		// Global Layout
		part1.add (sitePanel);
		part1.add(coordinatesPanel);
		part1.add(cellPanel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane ().add (part1, BorderLayout.CENTER);
		getContentPane ().add (pControl, BorderLayout.SOUTH);
		setTitle(Translator.swap("MountDInitPlot.plot"));
		// Modality is set here, before the constructor calls show, so that show waits for the
		// dialog to close.
		setModal(true);
	}
	
}
