/*
 * Holds one static property set shared by all configuration pages and mirrors it to an XML
 * properties file in the working directory. The constructor replaces the set and loads the file;
 * when the file is missing, it fills the set with default values and writes them out. Pages read
 * values with readConfValue and stage edits with writeConfValue, which marks changes as unsaved.
 * saveCONTREPConfiguration writes the whole set and clears that mark, and exitCONTREPConfiguration
 * offers to save while the mark is set. The static methods expect the constructor to have run
 * first, since the set is created only there.
 */
package gui.configuration;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import utilities.LogUtils;

public class ConfigurationProperties {
	/**
	 * A relative name, so the file is read and written in the process's current working directory.
	 */
	final static String CONTREPConfFileName = "S3D.conf.xml";
	/**
	 * Static, so every instance and every static method share one set; each new construction
	 * replaces it, dropping staged but unsaved values.
	 */
	private static Properties CONTREP_prop;
	/**
	 * True when memory matches the last successful save. writeConfValue clears it, only a
	 * completed save sets it, and construction leaves it as it was.
	 */
	private static Boolean changes_saved = true;

	/**
	 * The shell is used only as the parent of message boxes shown while loading.
	 */
	public ConfigurationProperties(Shell parentshell) {
		// A fresh empty set is needed because loadFromXML adds to whatever entries the set already
		// holds.
		CONTREP_prop = new Properties();
		try {
			System.out.println(" Load S3D configuration");
			loadCONTREPConfiguration(parentshell);
			System.out
					.println(" Dump S3D configuration from configuration file ");
			dumpCONTREPConfiguration(parentshell);
		} catch (FileNotFoundException e) {
			// A missing file ends up here because FileNotFoundException is caught before the
			// general IOException it extends. The defaults then fill the empty set for this
			// session.
			LogUtils.report_warning("No S3D configuration file was found. A default S3D.conf.xml file is created at home directory.");
			System.out.println("S3D: Could not read configuration file."
					+ "A default one is created and the loaded.");
			WriteAndLoadDefaultCONTREPConfiguration(parentshell);
		} catch (IOException e) {
			// Any other read error, such as malformed XML, writes no defaults, so the file on disk
			// stays for the user to fix or delete.
			LogUtils.report_error("I/O Exception while loading S3D configuration. Check the configuration file is not malformed or remove it for automatic creating of a default one");
			System.out.println("IO exception while loading S3D configuration.");
		}
	}

	/**
	 * Load CONTREP configuration from default configuration XML file. It
	 * requires the default configuration file to be present in the Java
	 * working directory.
	 * 
	 * @param parentshell
	 *            The parent shell to where display main configuration windows.
	 * @throws FileNotFoundException
	 *             if no configuration file is found to load.
	 * @throws IOException
	 */
	private static void loadCONTREPConfiguration(Shell parentshell)
			throws FileNotFoundException, IOException {
		// The FileNotFoundException thrown when opening propagates to the constructor to trigger
		// the defaults; try-with-resources closes the stream even when parsing fails.
		try (InputStream is = new FileInputStream(CONTREPConfFileName)) {
			CONTREP_prop.loadFromXML(is);
		}
	}

	/**
	 * Write and load default CONTREP configuration to/from the xml file.
	 * 
	 * @param parentshell
	 *            The parent Shell where display main configuration windows.
	 */
	public static void WriteAndLoadDefaultCONTREPConfiguration(Shell parentshell) {
		// Called after a failed load on the freshly created set, so these keys form the whole
		// configuration. Every value is a string that pages must convert themselves.
		System.out
				.println("Writing default values on the Configuration Properties file");
		// Model Validation settings.
		CONTREP_prop.setProperty("model_validation.application", "true");
		CONTREP_prop.setProperty("model_validation.platform", "true");
		CONTREP_prop.setProperty("model_validation.implementation", "true");
		CONTREP_prop.setProperty("model_validation.DSE_info", "true");
		CONTREP_prop.setProperty("model_validation.synthesis_info", "true");
		CONTREP_prop.setProperty("model_validation.mixed_criticality", "false");
		CONTREP_prop.setProperty("model_validation.mixed_criticality.on_all_components", "false");
		CONTREP_prop.setProperty("model_validation.mixed_criticality.implicit_criticality_inherit_highest_crit_from_associated_components", "false");
		CONTREP_prop.setProperty("model_validation.mixed_criticality.on_all_pim_components", "false");
		CONTREP_prop.setProperty("model_validation.mixed_criticality.on_all_mem_space_components", "false");
		CONTREP_prop.setProperty("model_validation.mixed_criticality.on_all_os_components", "false");
		CONTREP_prop.setProperty("model_validation.mixed_criticality.on_all_platform_components", "false");
		CONTREP_prop.setProperty("model_validation.mixed_criticality.check_mappings_to_memory_spaces", "false");
		CONTREP_prop.setProperty("model_validation.mixed_criticality.check_coherent_mappings", "false");
		// Code Generation related settings.
		CONTREP_prop.setProperty("codegen.cwrappers_gen_dir", "");
		CONTREP_prop.setProperty("codegen.redirection.output", "UC_console");
		CONTREP_prop.setProperty("codegen.redirection.error", "UC_console");
		// Default Build Target settings
		CONTREP_prop.setProperty("target.word_width", "32");
		CONTREP_prop.setProperty("target.ISA", "armv7a");
		CONTREP_prop.setProperty("target.compiler.arm", "llvm");
		CONTREP_prop.setProperty("target.compiler.mblaze", "gcc");
		CONTREP_prop.setProperty("target.compiler.leon", "gcc");
		CONTREP_prop.setProperty("target.compiler.arm.add_cflags", "-D_VERBOSE_");
		CONTREP_prop.setProperty("target.compiler.mblaze.add_cflags", "-D_VERBOSE_");
		CONTREP_prop.setProperty("target.compiler.leon.add_cflags", "-D_VERBOSE_");
		CONTREP_prop.setProperty("target.compiler.arm.command", "arm-linux-gcc");
		CONTREP_prop.setProperty("target.compiler.mblaze.command", "microblazeel-none-linux-gcc");
		CONTREP_prop.setProperty("target.compiler.leon.command", "sparc-linux-gcc");
		// Default Build settings.
		CONTREP_prop.setProperty("build.instrumentation_method", "ASM");
		CONTREP_prop.setProperty("build.function_entry_exit_instrumentation", "false");
		CONTREP_prop.setProperty("build.redirection.output", "UC_console");
		CONTREP_prop.setProperty("build.redirection.error", "UC_console");
		CONTREP_prop.setProperty("build.override_vippe_path", "false");
		CONTREP_prop.setProperty("build.explicit_vippe_path", "");
		// Default 'Execution' settings.
		CONTREP_prop.setProperty("simulation.use_time_limit", "false");
		CONTREP_prop.setProperty("simulation.time_limit_value", "1");
		CONTREP_prop.setProperty("simulation.time_limit_unit", "s");
		CONTREP_prop.setProperty("simulation.generate_power_traces", "false");
		CONTREP_prop.setProperty("simulation.use_simulator_gui", "false");
		CONTREP_prop.setProperty("simulation.redirection.output", "UC_console");
		CONTREP_prop.setProperty("simulation.redirection.error", "UC_console");
		//Performance requirements checking settings.
		CONTREP_prop.setProperty("simulation.check_performance_requirements_fulfilment", "false");
		// The three violation thresholds descend by level: error 3, warning 2, info 1.
		CONTREP_prop.setProperty("simulation.requirement_violation.error_criticality_threshold", "3");
		CONTREP_prop.setProperty("simulation.requirement_violation.warning_criticality_threshold", "2");
		CONTREP_prop.setProperty("simulation.requirement_violation.info_criticality_threshold", "1");
		/// DSE settings
		// General settings
		CONTREP_prop.setProperty("dse.exploration_tool", "m3explorer");
		CONTREP_prop.setProperty("dse.exploration.DoE", "FullSearch");
		CONTREP_prop.setProperty("dse.exploration.optimizer", "Pareto");
		CONTREP_prop.setProperty("dse.exploration.preserve_log_files", "false");
		CONTREP_prop.setProperty("dse.exploration.html_report", "true");
		/* Default Criticality aware parameters */
		CONTREP_prop.setProperty("dse.generate_criticality_aware_cost_function", "false");
		// Criticality weights rise tenfold per level: 1, 10, 100.
		CONTREP_prop.setProperty("dse.criticality_1_weight", "1"); 
		CONTREP_prop.setProperty("dse.criticality_2_weight", "10"); 
		CONTREP_prop.setProperty("dse.criticality_3_weight", "100"); 
		CONTREP_prop.setProperty("dse.criticality_threshold.max_value_for_slacks", "3"); 
		CONTREP_prop.setProperty("dse.safety_margin_with_cost_percentage", "25");
		CONTREP_prop.setProperty("dse.criticality_threshold.prefilter_solutions", "3");
		// If writing fails, only an error box is shown; the defaults stay in memory and the method
		// returns normally.
		try (FileOutputStream os = new FileOutputStream(CONTREPConfFileName)) {
			CONTREP_prop.storeToXML(os,
					"CONTREP Configuration XML file");

		} catch (IOException e) {
			MessageBox createCONTREPConfFile_MessageBox = new MessageBox(
					parentshell, SWT.ICON_ERROR);
			createCONTREPConfFile_MessageBox.setText("Error");
			createCONTREPConfFile_MessageBox
					.setMessage("IOException while trying to save default CONTREP configuration.");
			createCONTREPConfFile_MessageBox.open();
			System.out
					.println("IOException while trying to save default CONTREP configuration.");
		}
	}

	/**
	 * Save current configuration to CONTREP Configuration file.
	 * 
	 * @param parentshell
	 */
	public static void saveCONTREPConfiguration(Shell parentshell) {
		MessageBox savePropertiesMessageBox;
		// FileOutputStream creates or truncates the file, so a save always replaces its whole
		// content with the current set.
		try (FileOutputStream os = new FileOutputStream(CONTREPConfFileName)) {
			CONTREP_prop.storeToXML(os,
					"CONTREP Configuration XML file");
			// Cleared only after storeToXML returns, so a failed write keeps the exit prompt
			// active.
			changes_saved = true;
			savePropertiesMessageBox = new MessageBox(parentshell,
					SWT.ICON_INFORMATION);
			savePropertiesMessageBox.setText("Information");
			savePropertiesMessageBox.setMessage("S3D configuration saved");
		} catch (FileNotFoundException e) {
			// Opening for writing fails this way when the file cannot be created or written, for
			// instance in a read-only directory.
			savePropertiesMessageBox = new MessageBox(parentshell,
					SWT.ICON_ERROR);
			savePropertiesMessageBox.setText("Error");
			savePropertiesMessageBox
					.setMessage("Could not find S3D configuration file"
							+ " when saving new configuration."
							+ " It can be due to a malformed configuration file. "
							+ "Try removing S3D.conf.xml and restarting the configuration tab.");
			System.out
					.println("Could not find S3D configuration file"
							+ " when saving new configuration."
							+ " It can be due to a malformed configuration file. "
							+ "Try removing S3D.conf.xml and restarting the configuration tab.");
		} catch (IOException e) {
			savePropertiesMessageBox = new MessageBox(parentshell,
					SWT.ICON_ERROR);
			savePropertiesMessageBox.setText("Error");
			savePropertiesMessageBox
					.setMessage("IOException while trying to save S3D Cconfiguration..");
			System.out
					.println("IOException while trying to save S3D Cconfiguration.");
		}
		// Every handled branch assigns the box, so this single call shows either the success or
		// the error message.
		savePropertiesMessageBox.open();
	}

	/**
	 * Save a configuration entry to CONTREP Configuration file. It is saved to
	 * the file only when ConfigurationProperties.saveCONTREPConfiguration is
	 * called.
	 * 
	 * @param PropertyName
	 * @param Value
	 */
	public static void writeConfValue(String PropertyName, String Value) {
		// Updates memory only and replaces any earlier value of the same key.
		CONTREP_prop.setProperty(PropertyName, Value);
		// Set even when Value equals the current value, so any write makes the exit prompt appear.
		changes_saved = false;
		System.out.println("S3D configuration = " + PropertyName + "=" + Value
				+ " scheduled update");
	}

	/**
	 * Get the value for a given configuration property name.
	 * 
	 * @param PropertyName
	 *            The name of the property.
	 * @return The String value assigned to it (which must be retyped in the
	 *         configuration .XML file)
	 */
	public static String readConfValue(String PropertyName) {
		// getProperty returns null for an absent key; the message is printed and the null is
		// returned to the caller.
		String PropertyValue = CONTREP_prop.getProperty(PropertyName);
		if (PropertyValue == null) {
			System.out.println("Configuration key not found");
		}
		return PropertyValue;
	}

	/**
	 * Exit CONTREP configuration, offering to save unsaved changes.
	 * 
	 * @param parentshell
	 */
	public static void exitCONTREPConfiguration(Shell parentshell) {
		// With nothing pending, the method returns without showing anything.
		if (!changes_saved) {
			MessageBox ExitAndSaveMesageBox = new MessageBox(parentshell, SWT.ICON_WARNING
					| SWT.YES | SWT.NO);
			ExitAndSaveMesageBox.setText("Warning");
			ExitAndSaveMesageBox
					.setMessage("It seems there were configuration changes. Save them before exiting?");
			int buttonID = ExitAndSaveMesageBox.open();
			// Only YES saves. NO, or closing the box, leaves the staged values in memory but not
			// in the file.
			switch (buttonID) {
			case SWT.YES: {
				saveCONTREPConfiguration(parentshell);
				break;
				}
			default: {
				break;
				}
			}
		}
	}

	/**
	 * Check that the loaded CONTREP configuration is not empty.
	 * 
	 * @param parentshell
	 *            the parentshell to host basic error messages.
	 */

	private static void dumpCONTREPConfiguration(Shell parentshell) {
		// Only reports an empty set, such as one from a well-formed file with no entries; nothing
		// is printed despite the method's name.
		if (CONTREP_prop.isEmpty()) {
			MessageBox loadPropertiesMessageBox = new MessageBox(parentshell,
					SWT.ICON_ERROR);
			loadPropertiesMessageBox.setText("Error");
			loadPropertiesMessageBox
					.setMessage("Properties cannot be dumped. "
							+ "Maybe an error loading configuration was overlooked.");
			loadPropertiesMessageBox.open();
		}
	}

}
