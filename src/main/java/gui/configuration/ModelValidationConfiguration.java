/*
 * Builds the SWT tab for model validation settings. A vertically filled composite holds a
 * read-only heading, a group of check buttons choosing which model parts to validate, and a
 * mixed-criticality group whose push button opens a separate settings dialog. Each check button is
 * made by ExecSimConfiguration.createCheckButton from a label and a property key.
 */
package gui.configuration;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class ModelValidationConfiguration {
	private int style;
	private ConfigurationProperties configProperties;

	Composite composite;

	Group ValidationGroup;
	Group MixedCriticalityGroup;
	Button MixedCriticalityConfButton;

	public ModelValidationConfiguration(ConfigurationProperties properties) {
		style = SWT.NONE;
		configProperties = properties;
	}

	/**
	 * Each call creates a new composite and replaces the stored widget fields, so only the
	 * controls from the latest call stay reachable through this object.
	 */
	public Composite getValidationTabControl(Composite parent) {
		composite = new Composite(parent, style);
		// A vertical FillLayout gives the heading and both groups equal shares of the height,
		// stacked top to bottom.
		composite.setLayout(new FillLayout(SWT.VERTICAL));
		Text text = new Text(composite, SWT.READ_ONLY);
		text.setText("Configuration of the Model Validation");
		text.pack();
		ValidationGroup = new Group(composite, SWT.NONE);
		ValidationGroup.setText("Parts of the model to validate");
		ValidationGroup.setLayout(new GridLayout(1, false));
		ExecSimConfiguration.createCheckButton(ValidationGroup, "Application (PIM) model", "model_validation.application");
		ExecSimConfiguration.createCheckButton(ValidationGroup, "Platform model", "model_validation.platform");
		ExecSimConfiguration.createCheckButton(ValidationGroup, "Implementation (PSM) model", "model_validation.implementation");
		ExecSimConfiguration.createCheckButton(ValidationGroup, "DSE information", "model_validation.DSE_info");
		ExecSimConfiguration.createCheckButton(ValidationGroup, "Synthesis information", "model_validation.synthesis_info");
		// Mixed-Criticality group
		MixedCriticalityGroup = new Group(composite, SWT.NONE);
		MixedCriticalityGroup.setText("Mixed-Criticality");
		// Two columns place the mixed-criticality check button and the settings push button side
		// by side in one row.
		MixedCriticalityGroup.setLayout(new GridLayout(2, false));
		ExecSimConfiguration.createCheckButton(MixedCriticalityGroup, "Mixed-Criticality information",
				"model_validation.mixed_criticality");
		MixedCriticalityConfButton = new Button(MixedCriticalityGroup, SWT.PUSH);
		MixedCriticalityConfButton.setText("Mixed-Criticality validation settings...");
		/**
		 * Listener for the button opening the Mixed-Criticality validation dialog.
		 */
		MixedCriticalityConfButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				System.out.println("MixedCriticalityConfButton SELECTED");
				// The composite field is read when the button is clicked, not when the listener is
				// added, so a later call to getValidationTabControl changes which display and
				// shell the dialog is opened on.
				new ModelValidationMixedCriticalityConf(composite.getDisplay(), composite.getShell()).open();
			}
		});
		return composite;
	}

}
