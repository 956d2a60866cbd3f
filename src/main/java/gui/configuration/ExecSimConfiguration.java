/*
 * Builds the Execution/Simulation tab of the configuration window: a one-column stack of four
 * titled groups under a read-only heading. Each control is made by one of three static helpers,
 * which show the current value of a configuration key when built and write the new value back
 * through ConfigurationProperties on every change. getExecSimTabControl creates a new composite
 * under the given parent on each call and keeps the latest one in a field.
 */
package gui.configuration;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import utilities.LogUtils;

public class ExecSimConfiguration {
	/**
	 * Style used for the tab composite; the constructor sets it to SWT.NONE and nothing changes
	 * it.
	 */
	private int style;

	/**
	 * Set by getExecSimTabControl, so it stays null until that method has run.
	 */
	Composite composite;

	Group TimeLimitGroup;
	Group SimulatorGroup;
	Group redirection_group;
	Group RequirementsGroup;

	public ExecSimConfiguration() {
		style = SWT.NONE;
	}

	public Composite getExecSimTabControl(Composite parent) {
		composite = new Composite(parent, style);
		// rows of groups of their own height: the tab has more settings than the others
		composite.setLayout(new GridLayout(1, false));
		Text text = new Text(composite, SWT.READ_ONLY);
		text.setText("Configuration of the behaviour of Execution/Simulation");
		text.pack();
		// Simulation time limit
		TimeLimitGroup = new Group(composite, SWT.NONE);
		TimeLimitGroup.setText("Simulation time limit");
		// Two columns: createSpinner and createCombo each add a label and a control, which fill
		// one row, while a check button fills only one cell.
		TimeLimitGroup.setLayout(new GridLayout(2, false));
		createCheckButton(TimeLimitGroup, "Use a simulation time limit", "simulation.use_time_limit");
		// Without this filler the spinner's label would share the check button's row, and every
		// later label/control pair would be shifted by one cell.
		new Text(TimeLimitGroup, SWT.READ_ONLY); // dummy text for layout
		// The range runs from the spinner's default minimum up to Integer.MAX_VALUE, so large
		// stored limits are shown as they are.
		createSpinner(TimeLimitGroup, "Time limit value: ", "simulation.time_limit_value", Integer.MAX_VALUE);
		createCombo(TimeLimitGroup, "Time limit unit: ", "simulation.time_limit_unit", new String[] { "s", "ms", "us", "ns" });
		// Simulator options
		SimulatorGroup = new Group(composite, SWT.NONE);
		SimulatorGroup.setText("Simulator options");
		// One column puts each check button on its own row.
		SimulatorGroup.setLayout(new GridLayout(1, false));
		createCheckButton(SimulatorGroup, "Generate power traces", "simulation.generate_power_traces");
		createCheckButton(SimulatorGroup, "Use the simulator GUI", "simulation.use_simulator_gui");
		// Output and error redirection group
		redirection_group = new Group(composite, SWT.NONE);
		redirection_group.setText("Control of redirection of outputs and errors for execution/simulation");
		redirection_group.setLayout(new GridLayout(2, false));
		// The first item, "UC_console", is what createCombo shows when the stored value matches
		// none of the items.
		String[] redirections = new String[] { "UC_console", "System", "NONE" };
		createCombo(redirection_group, "Execution/Simulation output redirection: ", "simulation.redirection.output", redirections);
		createCombo(redirection_group, "Execution/Simulation error output redirection: ", "simulation.redirection.error", redirections);
		// Performance requirements checking
		RequirementsGroup = new Group(composite, SWT.NONE);
		RequirementsGroup.setText("Performance requirements");
		RequirementsGroup.setLayout(new GridLayout(2, false));
		createCheckButton(RequirementsGroup, "Check fulfilment of performance requirements",
				"simulation.check_performance_requirements_fulfilment");
		new Text(RequirementsGroup, SWT.READ_ONLY); // dummy text for layout
		// Criticality thresholds are capped at 100; a stored 150 is shown as 100 and is only
		// written back once the user changes the spinner.
		createSpinner(RequirementsGroup, "Minimum criticality of a violation reported as error: ",
				"simulation.requirement_violation.error_criticality_threshold", 100);
		createSpinner(RequirementsGroup, "Minimum criticality of a violation reported as warning: ",
				"simulation.requirement_violation.warning_criticality_threshold", 100);
		createSpinner(RequirementsGroup, "Minimum criticality of a violation reported as information: ",
				"simulation.requirement_violation.info_criticality_threshold", 100);
		return composite;
	}

	// Check button showing the boolean setting of the given key; a change is written at once
	static Button createCheckButton(Composite parent, String label, final String key) {
		final Button button = new Button(parent, SWT.CHECK);
		button.setText(label);
		// Only the exact text "true" checks the box; "TRUE" or "yes" shows it unchecked.
		button.setSelection(ConfigurationProperties.readConfValue(key).equals("true"));
		button.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The two strings written are exactly the ones the reading above recognises, so a
				// value survives a write and a later read.
				ConfigurationProperties.writeConfValue(key, button.getSelection() ? "true" : "false");
			}
		});
		return button;
	}

	// Labelled spinner showing the integer setting of the given key, up to maximum; a change is written at once
	static Spinner createSpinner(Composite parent, String label, final String key, int maximum) {
		Text text = new Text(parent, SWT.READ_ONLY);
		text.setText(label);
		// SWT.WRAP makes a step past the maximum go to the minimum, and a step below the minimum
		// go to the maximum.
		final Spinner spinner = new Spinner(parent, SWT.WRAP);
		// The maximum has to be set before the selection because an SWT spinner's default maximum
		// is 100; in the other order a stored time limit of 250 would be clamped to 100. A stored
		// value that is not an integer makes parseInt throw NumberFormatException, and the tab is
		// not built.
		spinner.setMaximum(maximum);
		spinner.setSelection(Integer.parseInt(ConfigurationProperties.readConfValue(key)));
		spinner.setIncrement(1);
		spinner.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The text of a spinner with no digits is its plain decimal number, which is the
				// form the parse above reads back.
				ConfigurationProperties.writeConfValue(key, spinner.getText());
			}
		});
		return spinner;
	}

	// Labelled combo showing the setting of the given key among its items; a change is written at once
	static Combo createCombo(Composite parent, String label, final String key, String[] items) {
		Text text = new Text(parent, SWT.READ_ONLY);
		text.setText(label);
		final Combo combo = new Combo(parent, SWT.DROP_DOWN);
		combo.setItems(items);
		String str = ConfigurationProperties.readConfValue(key);
		// Choosing the first item before the loop runs makes it the fallback. The loop then moves
		// the selection to the matching item, if there is one.
		combo.select(0);
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(str))
				combo.select(i);
		}
		// For example, a stored "console" matches no redirection, so "UC_console" is shown and the
		// warning names it. The stored value is not changed until the user edits the combo.
		if (!combo.getText().equals(str))
			LogUtils.report_warning(key + " configuration option not in any of the expected values. " + items[0] + " taken as default.");
		// The listener is added after the initial selection, so setting up the combo writes
		// nothing. Because DROP_DOWN is editable, each keystroke writes the partial text, and that
		// text may match none of the items.
		combo.addListener(SWT.Modify, new Listener() { // a picked or a typed value
			public void handleEvent(Event event) {
				ConfigurationProperties.writeConfValue(key, combo.getText());
			}
		});
		return combo;
	}

}
