/*
 * Builds the Code Generation page: a heading, a group for choosing the directory of the wrapper
 * generation tool, and a group of two combos choosing where code generation output and error text
 * are redirected. Initial values come from ConfigurationProperties, so its property set must be
 * loaded before getCodeGenTabControl is called. Every user change is staged back with
 * writeConfValue, which only updates memory and marks changes unsaved. The dialog's save button
 * then writes them to file.
 */
package gui.configuration;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import utilities.LogUtils;

public class CodeGenConfiguration {
	/**
	 * SWT style bits for the page composite: SWT.NONE unless a value is passed to the second
	 * constructor.
	 */
	private int style;

	/**
	 * Widgets are held in fields because the listeners compare event.widget against them and read
	 * their text.
	 */
	Composite composite;

	Group WrapperGenerationGroup;
	Button WrapperGenDirButton;
	Text WrapperGenerationDir_text;

	Group redirection_group;
	Combo output_redirection_combo;
	Combo error_redirection_combo;

	public CodeGenConfiguration() {
		style = SWT.NONE;
	}

	public CodeGenConfiguration(int style_par) {
		style = style_par;
	}

	public Composite getCodeGenTabControl(Composite parent) {
		composite = new Composite(parent, style);
		// Stacks the heading and both groups vertically, dividing the page height equally among
		// them.
		composite.setLayout(new FillLayout(SWT.VERTICAL));
		Text text = new Text(composite, SWT.READ_ONLY);
		text.setText("Configuration of the behaviour of Code Generators");
		text.pack();
		WrapperGenerationGroup = new Group(composite, SWT.NONE);
		WrapperGenerationGroup.setText("Wrapper Generation settings");
		// Three columns put the label, the Browse button and the path field on one row.
		WrapperGenerationGroup.setLayout(new GridLayout(3, false));
		Text WrapperGeneration_text = new Text(WrapperGenerationGroup, SWT.READ_ONLY);
		WrapperGeneration_text.setText("Wrapper Generation Tool Path: ");
		WrapperGenDirButton = new Button(WrapperGenerationGroup, SWT.PUSH);
		WrapperGenDirButton.setText("Browse...");
		WrapperGenerationDir_text = new Text(WrapperGenerationGroup, SWT.BORDER);
		String str = ConfigurationProperties.readConfValue("codegen.cwrappers_gen_dir");
		WrapperGenerationDir_text.setText(str);
		// Output and error redirection group
		redirection_group = new Group(composite, SWT.NONE);
		redirection_group
				.setText("Control of redirection of outputs and errors for code generation process");
		redirection_group.setLayout(new GridLayout(2, false));
		Text text_out_redir = new Text(redirection_group, SWT.READ_ONLY);
		text_out_redir.setText("Code generation output redirection: ");
		// Item order fixes the indices selected below: 0 is UC_console, 1 is System, 2 is NONE. A
		// DROP_DOWN combo also accepts typed text.
		output_redirection_combo = new Combo(redirection_group, SWT.DROP_DOWN);
		output_redirection_combo.add("UC_console");
		output_redirection_combo.add("System");
		output_redirection_combo.add("NONE");
		str = ConfigurationProperties.readConfValue("codegen.redirection.output");
		// The match is exact and case-sensitive: a stored "system" falls to the last branch, logs
		// a warning and shows NONE.
		if (str.equals("UC_console"))
			output_redirection_combo.select(0);
		else if (str.equals("System"))
			output_redirection_combo.select(1);
		else if (str.equals("NONE"))
			output_redirection_combo.select(2);
		else {
			LogUtils.report_warning("Default NONE redirection of code generation information.");
			output_redirection_combo.select(2);
		}
		Text text_error_redir = new Text(redirection_group, SWT.READ_ONLY);
		text_error_redir.setText("Code generation error output redirection: ");
		error_redirection_combo = new Combo(redirection_group, SWT.DROP_DOWN);
		error_redirection_combo.add("UC_console");
		error_redirection_combo.add("System");
		error_redirection_combo.add("NONE");
		str = ConfigurationProperties.readConfValue("codegen.redirection.error");
		if (str.equals("UC_console"))
			error_redirection_combo.select(0);
		else if (str.equals("System"))
			error_redirection_combo.select(1);
		else if (str.equals("NONE"))
			error_redirection_combo.select(2);
		else {
			LogUtils.report_warning("Default NONE redirection of code generation error information.");
			error_redirection_combo.select(2);
		}

		// / LISTENERS
		/**
		 * Listener for the button selecting the directory where the component
		 * wrappers generation tool is installed.
		 */
		Listener listenerWrapperGenButtons = new Listener() {
			public void handleEvent(Event event) {
				if (event.widget == WrapperGenDirButton) {
					System.out.println("WrapperGenDirButton SELECTED");
					DirectoryDialog dlg = new DirectoryDialog(
							composite.getShell());
					dlg.setFilterPath(WrapperGenerationDir_text.getText());
					dlg.setText("Component Wrappers Generation tool directory dialog");
					dlg.setMessage("Select the directory where the Component Wrappers generation tool is installed");
					// open returns null when the dialog is cancelled. In either case the text
					// field's value is then staged, so even a cancel marks the configuration as
					// having unsaved changes.
					String dir = dlg.open();
					if (dir != null) {
						WrapperGenerationDir_text.setText(dir);
						WrapperGenerationDir_text.pack();
						// ... else nothing happens
					}
					// Save value
					ConfigurationProperties.writeConfValue(
							"codegen.cwrappers_gen_dir",
							WrapperGenerationDir_text.getText());
				}
			}
		};
		WrapperGenDirButton.addListener(SWT.Selection, listenerWrapperGenButtons);		
		/*
		 * Listener for the output and error redirection comboboxes.
		 */
		Listener listenerBuildConfCombos = new Listener() {
			public void handleEvent(Event event) {
				// One listener serves both combos and picks the property key from the event
				// source. Each Modify event, whether from a list choice or a typed character,
				// stages the combo's current text unchanged, e.g. a partly typed "Sys".
				if (event.widget == output_redirection_combo) {
					String str = output_redirection_combo.getText();
					ConfigurationProperties.writeConfValue(
							"codegen.redirection.output", str);
				} else if (event.widget == error_redirection_combo) {
					String str = error_redirection_combo.getText();
					ConfigurationProperties.writeConfValue(
							"codegen.redirection.error", str);
				} else {
					System.out
							.println("Unexpected event in Code Generation configuration tab.");
				}
			}
		};
		// Attached only after the initial selections, so building the page stages no values and
		// does not mark unsaved changes.
		output_redirection_combo.addListener(SWT.Modify,
				listenerBuildConfCombos);
		error_redirection_combo.addListener(SWT.Modify,
				listenerBuildConfCombos);
		return composite;
	}

}
