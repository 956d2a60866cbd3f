/*
 * Opens a modal configuration dialog with five tabs, each page built by its own configuration
 * class, plus buttons to save and to end configuration. Constructing the object creates
 * ConfigurationProperties, which loads the shared static property set from file or writes
 * defaults. That must happen before show(), because its pages read their initial values from that
 * set. Pages only stage changes in memory: the Save button writes them to file, and the End button
 * prompts for pending changes before disposing the dialog. show() blocks in its own event loop
 * until the dialog shell is disposed.
 */
package gui.configuration;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import utilities.EContrexImage;
import utilities.ImageUtils;

public class CONTREPConfigurationTab {
	private Shell parentShell;
	private Display display;
	private ConfigurationProperties configProperties;

	/**
	 * Create the configuration window and load the configuration properties.
	 */
	public CONTREPConfigurationTab(Shell parentshell, Display display) {
		parentShell = parentshell;
		this.display = display;
		// Every page reads this property set when show() builds it, and a new construction
		// replaces any values that were staged but not saved.
		configProperties = new ConfigurationProperties(parentshell);
	}

	/**
	 * Open the configuration window and run its event loop until it is
	 * closed.
	 */
	public void show() {
		// Setup Shell and tabs folder
		final Shell shell = new Shell(parentShell, SWT.DIALOG_TRIM
				| SWT.APPLICATION_MODAL);
		shell.setText("CONTREP Configuration");
		final TabFolder tabFolder = new TabFolder(shell, SWT.BORDER);
		// Multiplying before dividing keeps integer precision: a client area 1366 px wide gives
		// 10928 / 10 = 1092 px as the width hint.
		Integer max_width = parentShell.getDisplay().getClientArea().width;
		// 80% of the screen width, as a hint of the shell's grid layout, which pack() applies (a height hint would size
		// the pages alone: with the tab headers above them, the buttons below would leave the screen)
		tabFolder.setLayoutData(new GridData((max_width * 8) / 10, SWT.DEFAULT));
		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.numColumns = 1;
		// With one column, the tab folder and each button take a row of their own, in creation
		// order.
		shell.setLayout(layout);
		{
			TabItem tabItem1 = new TabItem(tabFolder, SWT.NONE);
			tabItem1.setText("Model Validation");
			tabItem1.setImage(ImageUtils
					.getImage(EContrexImage.ICON_TICK_OK_16x16));
			tabItem1.setToolTipText("Configuration of the Model Validation");
			// Only this page is handed the loaded properties instance; the other four are built by
			// no-argument constructors.
			tabItem1.setControl(new ModelValidationConfiguration(
					configProperties).getValidationTabControl(tabFolder));
		}
		{
			TabItem tabItem2 = new TabItem(tabFolder, SWT.NONE);
			tabItem2.setText("Code Generation");
			tabItem2.setImage(ImageUtils
					.getImage(EContrexImage.ICON_GENERATE_CODE));
			tabItem2.setToolTipText("Configuration of the behaviour of Code Generators");
			tabItem2.setControl(new CodeGenConfiguration()
					.getCodeGenTabControl(tabFolder));
		}
		{
			TabItem tabItem3 = new TabItem(tabFolder, SWT.NONE);
			tabItem3.setText("Build/Compilation");
			tabItem3.setImage(ImageUtils
					.getImage(EContrexImage.ICON_COMPILE_128x128));
			tabItem3.setToolTipText("Configuration of the behaviour of Building/Compilation");
			tabItem3.setControl(new BuildConfiguration()
					.getBuildTabControl(tabFolder));
		}
		{
			TabItem tabItem4 = new TabItem(tabFolder, SWT.NONE);
			tabItem4.setText("Execution/Simulation");
			tabItem4.setImage(ImageUtils
					.getImage(EContrexImage.ICON_EXEC_16x16));
			tabItem4.setToolTipText("Configuration of the behaviour of Execution/Simulation");
			tabItem4.setControl(new ExecSimConfiguration()
					.getExecSimTabControl(tabFolder));
		}
		{
			TabItem tabItem5 = new TabItem(tabFolder, SWT.NONE);
			tabItem5.setText("DSE");
			tabItem5.setImage(ImageUtils.getImage(EContrexImage.ICON_DSE));
			tabItem5.setToolTipText("Configuration of the behaviour of the DSE");
			tabItem5.setControl(new DSEConfiguration()
					.getDSETabControl(tabFolder));
		}
		{
			Button SaveConfButton = new Button(shell, SWT.PUSH);
			SaveConfButton.setText("Save Configuration");
			SaveConfButton.setLayoutData(tabFolder);
			GridData SaveConfButtonGridData = new GridData();
			SaveConfButtonGridData.horizontalAlignment = SWT.CENTER;
			SaveConfButtonGridData.verticalAlignment = SWT.BOTTOM;
			SaveConfButton.setLayoutData(SaveConfButtonGridData);
			Button EndConfButton = new Button(shell, SWT.PUSH);
			EndConfButton.setText("End Configuration");
			EndConfButton.setLayoutData(tabFolder);
			GridData EndConfButtonGridData = new GridData();
			EndConfButtonGridData.horizontalAlignment = SWT.CENTER;
			EndConfButtonGridData.verticalAlignment = SWT.BOTTOM;
			EndConfButton.setLayoutData(EndConfButtonGridData);
			SaveConfButton.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					System.out.println("Saving CONTREP Configuration");
					// Writes the whole property set to file and shows a result box; the pages have
					// only staged their changes in memory.
					ConfigurationProperties.saveCONTREPConfiguration(shell);
				}
			});
			EndConfButton.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					System.out.println("Exiting CONTREP configuration tab.");
					// Runs before dispose, so any save prompt appears while the dialog is still
					// open; disposing then ends the loop in show().
					ConfigurationProperties.exitCONTREPConfiguration(shell);
					shell.dispose();
				}
			});
		}
		// pack must come before open so the shell takes its size from the tab folder's width hint.
		shell.pack();
		shell.open();
		// Closing the dialog through its window trim also disposes it and ends this loop, but
		// without the unsaved-changes prompt.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}
}
