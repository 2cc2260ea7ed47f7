/*
 * Modal Swing dialog for the three mortality settings in the model's MountInitialParameters:
 * deathPMax, deathPMin and deathLimitdD. The constructor fetches the settings object, builds a
 * form prefilled from it and shows it. Values are copied back only by okAction, after all
 * non-empty fields pass the double check. Reset reloads the fields from the current settings and
 * Cancel marks the dialog invalid; neither writes to the model.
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

public class MountDInitDeath extends AmapDialog implements ActionListener {

	// Mountain parameters
	private MountInitialParameters mountSettings;

	private JTextField fldDeathPMax;
	private JTextField fldDeathPMin;
	private JTextField fldDeathLimitdD;

	// Parent Model needed to get parameters
	private MountModel model;

	// Some buttons
	private JButton ok;
	private JButton cancel;
	private JButton help;
	private JButton reset;


	// Constructor
	public MountDInitDeath (MountModel m) {
		super ();
		model= m;
		// Read before createUI, which uses it to prefill the fields; resetAction later reloads
		// from the same object.
		mountSettings= model.getMountSettings ();
		createUI();
		pack();
		// Blocks until the dialog closes, because createUI made it modal.
		this.show();
	}


	// Reset button impact
	private void resetAction () {

		// Restores the values held in mountSettings rather than fixed defaults; since only
		// okAction writes them, this discards edits typed since the dialog opened. Example:
		// deathPMax is shown as 0.5, the user types 0.9, and Reset shows 0.5 again.
		fldDeathPMax.setText("" + mountSettings.deathPMax);
		fldDeathPMin.setText("" + mountSettings.deathPMin);
		fldDeathLimitdD.setText("" + mountSettings.deathLimitdD);
	}

	// Verification of parameters and filling of variables in model settings
	// ok_button
	private void okAction() {

		// Every field is checked before any is written, so if deathPMin is not a number the
		// warning appears and deathPMax stays unchanged even when its own text is valid. Empty
		// fields pass.
		if (!Check.isEmpty (fldDeathPMax.getText ()) && !Check.isDouble (fldDeathPMax.getText ())) {
			JOptionPane.showMessageDialog (MountDInitDeath.this, Translator.swap ("MountDInitDeath.pMaxIsNotFloat"),
					Translator.swap ("Shared.warning"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!Check.isEmpty (fldDeathPMin.getText ()) && !Check.isDouble (fldDeathPMin.getText ())) {
			JOptionPane.showMessageDialog (MountDInitDeath.this, Translator.swap ("MountDInitDeath.pMinIsNotFloat"),
					Translator.swap ("Shared.warning"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!Check.isEmpty (fldDeathLimitdD.getText ()) && !Check.isDouble (fldDeathLimitdD.getText ())) {
			JOptionPane.showMessageDialog (MountDInitDeath.this, Translator.swap ("MountDInitDeath.deathLimitdDIsNotFloat"),
					Translator.swap ("Shared.warning"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}


		// An empty field keeps its current setting instead of being cleared.
		if (!Check.isEmpty (fldDeathPMax.getText ())) {
			mountSettings.deathPMax = (Check.doubleValue (fldDeathPMax.getText ()));
		}
		if (!Check.isEmpty (fldDeathPMin.getText ())) {
			mountSettings.deathPMin = (Check.doubleValue (fldDeathPMin.getText ()));
		}
		if (!Check.isEmpty (fldDeathLimitdD.getText ())) {
			mountSettings.deathLimitdD = (Check.doubleValue (fldDeathLimitdD.getText ()));
		}
		// Reached only when all three checks pass.
		setValidDialog (true);
	}

	/** ActionListener */
	public void actionPerformed(ActionEvent evt) {

		// The source is matched against the four buttons created in createUI; testing Reset first
		// changes nothing, because each event has a single source.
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
		JPanel p0;
		JPanel pControl;

		/*****************************************************
				INITIALISATION OF MORTALITY VARIABLES
		 ******************************************************/
		// panel natural death
		p0= new JPanel (new FlowLayout (FlowLayout.LEFT));
		Border titledBorder0 = BorderFactory.createTitledBorder
			(etched, Translator.swap ("MountDInitDeath.deathFormula"));
		p0.setBorder (titledBorder0);
		Box b0= Box.createVerticalBox ();

			JPanel l2 = new JPanel (new FlowLayout (FlowLayout.LEFT));
			JPanel l3 = new JPanel (new FlowLayout (FlowLayout.LEFT));
			JPanel l4 = new JPanel (new FlowLayout (FlowLayout.LEFT));
			JPanel l5 = new JPanel (new FlowLayout (FlowLayout.LEFT));

			l2.add (new JWidthLabel (Translator.swap ("MountDInitDeath.PMaxLabel") + " :", 180));
				fldDeathPMax = new JTextField (5);
				l2.add (fldDeathPMax);
				fldDeathPMax.setText ("" + mountSettings.deathPMax );

			l3.add (new JWidthLabel (Translator.swap ("MountDInitDeath.PMinLabel") + " :", 180));
				fldDeathPMin = new JTextField (5);
				l3.add (fldDeathPMin);
				fldDeathPMin.setText ("" + mountSettings.deathPMin );

			l4.add (new JWidthLabel (Translator.swap ("MountDInitDeath.deathLimitdDLabel") + " :", 180));
				fldDeathLimitdD = new JTextField (5);
				l4.add (fldDeathLimitdD);
				fldDeathLimitdD.setText ("" + mountSettings.deathLimitdD );

				// The fourth row shows only a translated caution label, with no input.
				l5.add (new JLabel (Translator.swap ("MountDInitDeath.caution")));

			b0.add (l2);
			b0.add (l3);
			b0.add (l4);
			b0.add (l5);
			p0.add (b0);
			part1.add (p0);

		/***************************************************
                                  DECLARATION OF BUTTONS
		****************************************************/

		// Control options
		pControl = new JPanel (new FlowLayout (FlowLayout.RIGHT));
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

		// Modality is set here, before show in the constructor, so that call blocks.
		setTitle (Translator.swap ("MountDInitDeath"));
		setModal (true);

	}
}
