/*
 * Tracks which UML model file the user has selected in the workbench and runs the chosen menu
 * action against it. The selected file comes from selection events, from the active page's
 * selection, or from the active editor's project. run first checks the action against the file,
 * trace and VIPPE requirements and asks the user to confirm through dialogs. Configuration and
 * about dialogs open directly, while data-path checks first load the model and ask for
 * interactions on the UI thread. All remaining work runs as one IRunnableWithProgress under the
 * workbench progress service, which writes to a fresh console. The umlFile, actionMenu,
 * m_tracesRequired and m_dataPathDiag fields are set in run before that operation starts, read
 * inside it, and read again after it returns, when data-path results are applied. Target codes are
 * 0 native, 1 simulation, 2 workload and 3 cross.
 */
package gui.Management;

import Activator.GUIActivator;

import generator_data.TraceAnalyzer;

import gui.auxiliar.OptionsOutputDirectory;
import gui.auxiliar.OutputDirectoryGeneration;
import gui.auxiliar.S3DPrintStream;
import gui.configuration.CONTREPConfigurationTab;
import gui.configuration.ConfigurationProperties;
import gui.servicesMenu.ActionMenuOptions;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import java_dom_parser.XMI;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.papyrus.infra.onefile.model.ISubResourceFile;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

import utilities.CheckFileSelectedIsUML;
import utilities.DataPathDialog;
import utilities.ExecSimulator;
import utilities.FilesAndDirs;
import utilities.LogUtils;
import utilities.MakeFilesExecution;
import utilities.S3DAboutDialog;

import xmlGeneration.GenerateAll;

/**
 * Our sample action implements workbench action delegate. The action proxy will
 * call back to the methods defined in IWorkbenchWindowActionDelegate interface.
 *
 * @see IWorkbenchWindowActionDelegate
 */
public class MenuActionSets implements IWorkbenchWindowActionDelegate {

	/**
	 * Model file that every generation step works on; selectionChanged, setModelFile and run
	 * (through setModelFilePath) overwrite it, and the background operation reads it.
	 */
	protected IFile umlFile;
	/**
	 * Enum form of the menu action being run; set at the start of run and switched on three times:
	 * before, inside and after the progress operation.
	 */
	protected ActionMenuOptions actionMenu;
	/**
	 * Raw id of the invoking IAction, mapped to actionMenu through ActionMenuOptions.getAction.
	 */
	protected String actionIdMenu;
	String SimPath;
	String DSEExecPath;
	File DSEExecDir;
	/**
	 * Test output directory path, filled by the two VIPPE verification cases before GenerateAll
	 * runs.
	 */
	String VerCodePath;
	/**
	 * Directory object for VerCodePath, created on disk if absent and handed to GenerateAll.
	 */
	File VerExecDir;
	/**
	 * Trace flag passed as tracesRequired to every loader and generator: 1 when the user enabled
	 * traces for an action that needs them, otherwise 0.
	 */
	int m_tracesRequired;

	/**
	 * Shell active when run started; used as parent for every dialog opened by run.
	 */
	Shell defaultShell;
	/**
	 * Interaction dialog for data-path checks; rebuilt by check_dataPaths on the UI thread, then
	 * used by analyzeTraces inside the operation and by getResults after it.
	 */
	DataPathDialog m_dataPathDiag;

	/**
	 * Set to false after the first action other than configuration, so ConfigurationProperties is
	 * built only once per instance.
	 */
	Boolean first_action = true;

	/**
	 * Every action except CONTREP_CONFIGURATION and ABOUT_CONTREP needs a selected UML file; both
	 * of those return from run before the progress operation starts.
	 */
	public Boolean ActionRequiresUMLFile(ActionMenuOptions mAction) {

		Boolean required_uml_file = false;

		switch (mAction) {
		case CONTREP_CONFIGURATION:
		case ABOUT_CONTREP:
			break;
		default:
			required_uml_file = true;
		}

		return required_uml_file;
	}

	// Start of option which requires trace analysis

	public Boolean ActionRequiresTraces(ActionMenuOptions mAction) {

		// Inverted list: the listed actions return false and every other action returns true. For
		// example, XML_NATIVE_GENERATION is not listed, so it needs traces.
		Boolean required_traces = false;

		switch (mAction) {
		case CONTREP_CONFIGURATION:
		case MODEL_VALIDATOR:
		case CHECK_DATAPATHS_NATIVE:
		case CHECK_DATAPATHS_SIMULATION:
		case CHECK_DATAPATHS_CROSS:
		case VER_GOOGLE_TESTS_VIPPE_GENERATION:
		case VER_STIMULI_VIPPE:
		case CHECK_DATAPATHS_WORKLOAD:
		case EXE_MAST:
		case GENERATE_ALL_DSE_INFRASTRUCTURE:
		case LAUNCH_EXPLORATION:
		case GENERATE_DSE_FILE:
		case GENERATE_EXPLORATION_SCRIPT:
		case GENERATE_SIMULATION_SCRIPT_FOR_DSE:

		case ABOUT_CONTREP:
			break;
		default:
			required_traces = true;
		}

		return required_traces;
	}
	// End of option which requires trace analysis

	// Start of option which requires VIPPE models

	public Boolean ActionRequiresVIPPE(ActionMenuOptions mAction) {

		// Returns true only for the simulation and workload stages listed (XML, wrappers,
		// makefiles, compile, generate, launch); all others return false.
		Boolean required_VIPPE = false;

		switch (mAction) {
		case XML_SIMULATION_GENERATION:
		case WRAPPERS_SIMULATION_GENERATION:
		case MAKEFILES_SIMULATION_GENERATION:
		case COMPILE_SIMULATION:
		case GENERATE_SIMULATION:
		case LAUNCH_SIMULATION:
		case XML_WORKLOAD_GENERATION:
		case WRAPPERS_WORKLOAD_GENERATION:
		case MAKEFILES_WORKLOAD_GENERATION:
		case COMPILE_WORKLOAD:

		case GENERATE_WORKLOAD:
		case LAUNCH_WORKLOAD:
			required_VIPPE = true;
			break;
		default:

		}

		return required_VIPPE;
	}
	// End of option which requires VIPPE models

	int xml_load_model(MessageConsoleStream myConsoleStream, int targetGen, int tracesRequired) throws Exception {
		// Returns -1 with no model file, otherwise 0; exceptions from XMI.loadModel reach the
		// caller, which turns them into -1.
		String model_path;
		IFile umlModel = umlFile;

		if (umlModel == null)
			return -1;
		// The model directory comes from removing the model file name from its absolute path. For
		// example, /ws/proj/model.uml gives /ws/proj/, and loadModel then gets that directory and
		// "model.uml" separately.
		model_path = umlModel.getLocation().toFile().getAbsolutePath().toString();
		model_path = model_path.replaceAll("model.uml", "");
		System.out.println("Path1 " + model_path);
		// A null stream is used when loading from check_dataPaths, which runs before any console
		// exists; the background helpers pass the console stream.
		if (myConsoleStream != null) {
			XMI.setStream(new S3DPrintStream(myConsoleStream));
		} else {
			XMI.setStream(null);
		}
		XMI.loadModel(model_path, "model.uml", targetGen, tracesRequired);

		return 0;
	}

	/**
	 * Runs on the UI thread before the progress operation, so the dialog is ready when the
	 * operation reads it. Returns 0 on success and -1 when the model is missing or loading or
	 * asking fails.
	 */
	int check_dataPaths(int type, Shell shell) {
		int ret = -1;

		try {
			// In case we need to redo it

			m_dataPathDiag = null;

			// Traces are forced on (1) for data-path checks, whatever the user chose earlier, and
			// no console stream is given.
			ret = xml_load_model(null, type, 1);

			if (ret < 0)
				return ret;

			// Open Window asking for interactions
			m_dataPathDiag = new DataPathDialog();
			// Opens the interaction dialog only after the model loaded; if loading failed,
			// m_dataPathDiag stays null.
			m_dataPathDiag.askInteractions(shell);

			return 0;

		} catch (Exception e) {
			System.out.println("Error");
			e.printStackTrace();
			// Either the load or the dialog threw; the dialog field may already be set if only
			// askInteractions failed.
			ret = -1; // loaded, but the interactions could not be asked

		}

		return ret;
	}

	/**
	 * The constructor.
	 */
	public MenuActionSets() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */

	public void run(IAction action) {

		// Display.getCurrent is non-null only on a UI thread, which is where the action proxy
		// calls run.
		defaultShell = Display.getCurrent().getActiveShell();
		Display display = Display.getCurrent();
		actionIdMenu = action.getId();
		ActionMenuOptions pharaonAction = ActionMenuOptions.getAction(actionIdMenu);
		CheckFileSelectedIsUML fileChecker;
		Boolean requires_file;
		boolean requires_traces;
		boolean requires_vippe;

		actionMenu = pharaonAction;

		// Re-reads the selection from the active window so the check below sees the current file,
		// not one stored by an earlier selection event.
		setModelFilePath();
		fileChecker = new CheckFileSelectedIsUML(umlFile);

		requires_file = ActionRequiresUMLFile(actionMenu);

		if (requires_file) {

			if (!fileChecker.checkIsUMLFile()) {
				fileChecker.showMessageDialogNoUMLFile();
				return;
			} else {

				requires_traces = ActionRequiresTraces(actionMenu);
				requires_vippe = ActionRequiresVIPPE(actionMenu);
				// Dialog result codes as handled below: 2 always cancels. 1 cancels when traces
				// are not required and otherwise continues with traces off. 0 continues, and turns
				// traces on only when the action needs them.
				int ret = fileChecker.showMessageDialogUMLFile(requires_traces, requires_vippe, null);

				// Reset on each run that needs a file so a previous trace choice does not carry
				// over; runs without a file keep the old value, but none of them use it.
				m_tracesRequired = 0;

				if (ret == 2) {
					System.out.println("Selected option no operate. Cancelling operation.");
					return;
				}

				// An action without trace needs treats choice 1 as "do not operate".
				if ((!requires_traces) && (ret == 1)) {
					System.out.println("Selected option no operate. Cancelling operation.");
					return;
				}

				if (requires_traces) {
					m_tracesRequired = 0;
					if (ret == 0) {
						System.out.println("Traces enabled. ");
						m_tracesRequired = 1;
					}
				}

			}

		}

		// ConfigurationProperties is built on the first action that is not the configuration tab;
		// the configuration tab itself does not count as the first action.
		if (first_action) {
			switch (actionMenu) {
			case CONTREP_CONFIGURATION:
				break;
			default:
				new ConfigurationProperties(defaultShell);
				first_action = false;
				break;
			}
		}

		// Set the desired model for simulation or native code generation

		switch (actionMenu) {
		// Configuration
		case CONTREP_CONFIGURATION:
			// Configuration opens a tab and returns, so no progress operation or console is
			// created.
			CONTREPConfigurationTab confTab = new CONTREPConfigurationTab(defaultShell, display);

			confTab.show();

			return;
		// Data-path checks map to targets native 0, simulation 1, cross 3, workload 2. A failed
		// model load or dialog returns here so the operation never runs with a null dialog.
		case CHECK_DATAPATHS_NATIVE:
			if (this.check_dataPaths(0, defaultShell) != 0) {
				System.out.println("Error stating CHECK_DATAPATHS_NATIVE");
				return;
			}
			break;
		case CHECK_DATAPATHS_SIMULATION:
			if (this.check_dataPaths(1, defaultShell) != 0) {
				System.out.println("Error stating CHECK_DATAPATHS_SIMULATION");
				return;
			}
			break;
		case CHECK_DATAPATHS_CROSS:
			if (this.check_dataPaths(3, defaultShell) != 0) {
				System.out.println("Error stating CHECK_DATAPATHS_CROSS");
				return;
			}
			break;
		case CHECK_DATAPATHS_WORKLOAD:
			if (this.check_dataPaths(2, defaultShell) != 0) {
				System.out.println("Error stating CHECK_DATAPATHS_WORKLOAD");
				return;
			}
			break;
		case ABOUT_CONTREP:

			// The about dialog also returns before the progress operation.
			S3DAboutDialog about_dialog = new S3DAboutDialog(defaultShell, display);

			about_dialog.show();

			return;
		default:
			break;
		}

		// Background job run by the progress service; each helper below returns 0 on success or -1
		// on failure, and the switch in run(monitor) prints an error line and stops the case on
		// any non-zero result.
		IRunnableWithProgress operation = new IRunnableWithProgress() {

			// Loads the model for the target, then writes the VIPPE XML and a report; the model
			// must load first because the generators act on what XMI loaded.
			int xml_generation(IProgressMonitor monitor, MessageConsoleStream myConsoleStream, int targetGen,
					int tracesRequired) {
				int ret = -1;

				try {
					ret = xml_load_model(myConsoleStream, targetGen, tracesRequired);

					if (ret < 0)
						return ret;

					XMI.generateVIPPEXML();

					// Report
					XMI.generateReport();

					return 0;
				} catch (Exception e) {
					System.out.println("Error");
					e.printStackTrace();
					ret = -1; // loaded, but the generation failed

				}

				return ret;
			}

			int check_essyn_cross() {

				return 0;
			}

			// Same sequence as xml_generation, but generates glue code before the report.
			int wrappers_generation(IProgressMonitor monitor, MessageConsoleStream myConsoleStream, int targetGen,
					int tracesRequired) {
				int ret = -1;

				try {
					ret = xml_load_model(myConsoleStream, targetGen, tracesRequired);

					if (ret < 0)
						return ret;

					XMI.generateGlueCode();

					// Report
					XMI.generateReport();

					return 0;
				} catch (Exception e) {
					System.out.println("Error");
					e.printStackTrace();
					ret = -1; // loaded, but the generation failed

				}

				return ret;
			}

			// Loads the model and generates makefiles only; no report is written here.
			int makefile_generation(IProgressMonitor monitor, MessageConsoleStream myConsoleStream, int targetGen,
					int tracesRequired) {
				int ret = -1;

				try {

					ret = xml_load_model(myConsoleStream, targetGen, tracesRequired);

					if (ret < 0)
						return ret;

					XMI.generateMakefiles();

					return 0;
				} catch (Exception e) {
					System.out.println("Error");
					e.printStackTrace();
					ret = -1; // loaded, but the generation failed

				}

				return ret;
			}

			// Repeats the load from xml_load_model, but always sends XMI output to the console
			// stream, then runs every generator at once.
			int full_generation(IProgressMonitor monitor, MessageConsoleStream myConsoleStream, int targetGen,
					int tracesRequired) {
				String model_path;
				int ret = -1;

				try {

					IFile umlModel = umlFile;

					if (umlModel == null)
						return -1;
					model_path = umlModel.getLocation().toFile().getAbsolutePath().toString();
					model_path = model_path.replaceAll("model.uml", "");

					System.out.println("Path1 " + model_path);

					XMI.setStream(new S3DPrintStream(myConsoleStream));

					XMI.loadModel(model_path, "model.uml", targetGen, tracesRequired);

					// simulation or workload
					if ((targetGen == 1) || (targetGen == 2))
						XMI.generateAll(true);
					else
						XMI.generateAll(false);

					return 0;
				} catch (Exception e) {
					System.out.println("Error");
					e.printStackTrace();

				}

				return ret;
			}

			// Builds the project on disk for the target and returns 0 only when launchMakefile
			// reports 0; any other result, or any exception, gives -1.
			int compile_generation(IProgressMonitor monitor, MessageConsoleStream myConsoleStream, int targetGen,
					int tracesRequired) {
				MakeFilesExecution impCrMakeExec;
				String dirMakefileFilesAuxImpCr;
				String modelPathMakeImpCr;
				OptionsOutputDirectory dirFiles;
				int ret = -1;

				try {

					// A null umlFile throws here, and the catch below turns that into -1.
					URI.createPlatformResourceURI(umlFile.getFullPath().toString(), true);

					dirMakefileFilesAuxImpCr = "";
					// Model path and makefile subdirectory are given to MakeFilesExecution
					// separately; it combines them itself.
					modelPathMakeImpCr = OutputDirectoryGeneration.getModelPathString(umlFile);
					dirFiles = new OptionsOutputDirectory();

					switch (targetGen) {
					case 0: // Native
						dirMakefileFilesAuxImpCr = dirFiles.MAKEFILE_NATIVE_GENERATION_DIR;
						break;
					case 1: // simulation
						dirMakefileFilesAuxImpCr = dirFiles.MAKEFILES_SIMULATION_GENERATION_DIR;
						break;
					case 2: // workload
						dirMakefileFilesAuxImpCr = dirFiles.MAKEFILES_WORKLOAD_GENERATION_DIR;
						break;
					case 3: // Cross
						dirMakefileFilesAuxImpCr = dirFiles.MAKEFILE_CROSS_GENERATION_DIR;
						break;
					// Unknown targets leave the subdirectory as the empty string.
					default:

					}

					impCrMakeExec = new MakeFilesExecution(modelPathMakeImpCr, dirMakefileFilesAuxImpCr,
							myConsoleStream);
					if (impCrMakeExec.launchMakefile(targetGen)==0) return 0;
				} catch (Exception e) {
					System.out.println("Error");
					e.printStackTrace();

				}

				return ret;
			}

			// Each run creates and registers a new console, so every action gets its own output;
			// the same stream is passed to every helper and generator.
			public void run(IProgressMonitor monitor) {

				// To be used by both compiler generation and analysis
				MessageConsole myConsole = new MessageConsole("UC Console", null);
				myConsole.activate();

				ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[] { myConsole });

				MessageConsoleStream myConsoleStream = myConsole.newMessageStream();

				try {

					// URI of the selected model
					URI modelURI = URI.createPlatformResourceURI(umlFile.getFullPath().toString(),
							true);

					try {

						switch (actionMenu) {
						// Model validator
						case MODEL_VALIDATOR:
							// Model validation only prints a not-available notice.
							myConsoleStream.println("S3D model validator non available. TBD");

							break;

						// Native code generation
						case XML_NATIVE_GENERATION:

							// Native (target 0) XML generation; a non-zero result skips the
							// success log.
							if (this.xml_generation(monitor, myConsoleStream, 0,
									m_tracesRequired) != 0) {
								myConsoleStream.println("Error in xml_generation");

								break;
							}
							LogUtils.report_info("S3D XML description for native target generated.");
							myConsoleStream.println("S3D XML description for native target generated.");
							break;
						case WRAPPERS_NATIVE_GENERATION:

							if (this.wrappers_generation(monitor, myConsoleStream, 0,
									m_tracesRequired) != 0) {
								myConsoleStream.println("Error in wrappers_generation");

								break;
							}
							LogUtils.report_info("S3D component wrappers generation for native target completed.");
							myConsoleStream.println("S3D component wrappers generation for native target completed.");
							break;
						case MAKEFILE_NATIVE_GENERATION:

							if (this.makefile_generation(monitor, myConsoleStream, 0,
									m_tracesRequired) != 0) {
								myConsoleStream.println("Error in makefile_generation");

								break;
							}
							LogUtils.report_info("S3D makefiles generation for native target completed.");
							myConsoleStream.println("S3D makefiles generation for native target completed.");
							break;
						case COMPILE_NATIVE:
							if (this.compile_generation(monitor, myConsoleStream, 0,
									m_tracesRequired) != 0) {
								myConsoleStream.println("Error in compile_generation");

								break;
							}
							LogUtils.report_info("S3D compilation for native target completed.");
							myConsoleStream.println("S3D compilation for native target completed.");
							break;

						// Full native generation followed by compilation; the compile step is
						// skipped if generation fails, and each success prints its own message.
						case GENERATE_NATIVE:
							if (this.full_generation(monitor, myConsoleStream, 0,
									m_tracesRequired) != 0) {
								myConsoleStream.println("Error in GENERATE_NATIVE");
								break;
							}

							LogUtils.report_info("S3D Generation of the native emulation model completed.");
							myConsoleStream.println("S3D Generation of the native emulation model completed.");

							if (this.compile_generation(monitor, myConsoleStream, 0,
									m_tracesRequired) != 0) {
								myConsoleStream.println("Error in GENERATE_NATIVE");
								break;
							}
							LogUtils.report_info("S3D compilation for native target completed.");
							myConsoleStream.println("S3D compilation for native target completed.");
							break;

						case LAUNCH_NATIVE:

							// ExecSimulator does its work in the constructor, given target 0 and
							// the trace flag; the completion messages follow once it returns.
							new ExecSimulator(umlFile, myConsoleStream, monitor,
									0, m_tracesRequired);

							LogUtils.report_info("S3D execution of the emulation model completed.");
							myConsoleStream.println("S3D execution of the emulation model completed.");
							break;

						// Data Path computation
						case CHECK_DATAPATHS_NATIVE:
							// Runs after check_dataPaths filled the dialog: builds lists from the
							// static DataPathDialog.m_boxArray for target 0, then analyzes traces.
							// A negative result from either ends the case.
							if (TraceAnalyzer.generateLists(DataPathDialog.m_boxArray,
									0) < 0)
								break;
							if (m_dataPathDiag.analyzeTraces(myConsoleStream, 0) < 0)
								break;
							break;

						// Simulation model generation
						case XML_SIMULATION_GENERATION:

							// Simulation target 1 uses the same helpers as native with a different
							// target code.
							if (this.xml_generation(monitor, myConsoleStream, 1,
									m_tracesRequired) != 0) {
								myConsoleStream.println("Error in XML_SIMULATION_GENERATION");

								break;
							}
							LogUtils.report_info(
									"S3D XML description for the generation of the VIPPE performance model completed.");
							myConsoleStream.println(
									"S3D XML description for the generation of the VIPPE performance model completed.");
							break;
						case WRAPPERS_SIMULATION_GENERATION:

							if (this.wrappers_generation(monitor, myConsoleStream,
									1, m_tracesRequired) != 0) {
								myConsoleStream.println("Error in WRAPPERS_SIMULATION_GENERATION");

								break;
							}
							LogUtils.report_info("S3D Compilation of the VIPPE performance model completed.");
							myConsoleStream.println("S3D Compilation of the VIPPE performance model completed.");
							break;

						case MAKEFILES_SIMULATION_GENERATION:

							if (this.makefile_generation(monitor, myConsoleStream,
									1, m_tracesRequired) != 0) {
								myConsoleStream.println("Error in MAKEFILES_SIMULATION_GENERATION");

								break;
							}
							LogUtils.report_info("S3D Makefiles for the generation of the VIPPE performance model completed.");
							myConsoleStream.println("S3D Makefiles for the generation of the VIPPE performance model completed.");
							break;
						case COMPILE_SIMULATION:
							if (this.compile_generation(monitor, myConsoleStream,
									1, m_tracesRequired) != 0) {
								myConsoleStream.println("Error in COMPILE_SIMULATION");

								break;
							}
							LogUtils.report_info("S3D Generation of the VIPPE performance model completed.");
							myConsoleStream.println("S3D Generation of the VIPPE performance model completed.");
							break;

						// Generate-then-compile sequence for the simulation target, with numbered
						// error messages telling which step failed.
						case GENERATE_SIMULATION:

							if (this.full_generation(monitor, myConsoleStream,
									1, m_tracesRequired) != 0) {
								myConsoleStream.println("Error in GENERATE_SIMULATION 1");

								break;
							}
							LogUtils.report_info("S3D Generation of the VIPPE performance model completed.");
							myConsoleStream.println("S3D Generation of the VIPPE performance model completed.");

							if (this.compile_generation(monitor, myConsoleStream,
									1, m_tracesRequired) != 0) {
								myConsoleStream.println("Error in GENERATE_SIMULATION 2");
								break;
							}

							LogUtils.report_info("S3D Compilation of the VIPPE performance model completed.");
							myConsoleStream.println("S3D Compilation of the VIPPE performance model completed.");
							break;

						case LAUNCH_SIMULATION:

							// Simulation execution with target 1; returns after ExecSimulator's
							// constructor completes.
							new ExecSimulator(umlFile, myConsoleStream, monitor,
									1, m_tracesRequired);

							LogUtils.report_info("S3D Execution of the VIPPE performance model completed.");
							myConsoleStream.println("S3D Execution of the VIPPE performance model completed.");

							break;

						case CHECK_REQUIREMENTS_AFTER_SIMULATION:
							// Requirement checking only prints a not-available notice.
							myConsoleStream.println("Check fulfilment of model requirements not available. TBD");

							break;

						// Data path computation
						case CHECK_DATAPATHS_SIMULATION:
							// Data-path analysis for the simulation target 1, same two steps as
							// the native case.
							if (TraceAnalyzer.generateLists(DataPathDialog.m_boxArray,
									1) < 0)
								break;
							if (m_dataPathDiag.analyzeTraces(myConsoleStream,
									1) < 0)
								break;
							break;

						// Implementation/Cross compilation model generation
						case WRAPPERS_CROSS_GENERATION:
							// Cross targets use code 3 for wrappers, makefiles, compile and full
							// generation.
							if (this.wrappers_generation(monitor, myConsoleStream, 3,
									m_tracesRequired) != 0) {
								myConsoleStream.println("Error in WRAPPERS_CROSS_GENERATION");

								break;
							}
							LogUtils.report_info("S3D component wrappers generation for cross target completed.");
							myConsoleStream.println("S3D component wrappers generation for cross target completed.");
							break;

						case MAKEFILE_CROSS_GENERATION:
							if (this.makefile_generation(monitor, myConsoleStream, 3,
									m_tracesRequired) != 0) {
								myConsoleStream.println("Error in MAKEFILE_CROSS_GENERATION");

								break;
							}
							LogUtils.report_info("S3D makefiles generation for cross target completed.");
							myConsoleStream.println("S3D makefiles generation for cross target completed.");
							break;

						case COMPILE_CROSS:
							if (this.compile_generation(monitor, myConsoleStream, 3,
									m_tracesRequired) != 0) {
								myConsoleStream.println("Error in COMPILE_CROSS");

								break;
							}
							LogUtils.report_info(
									"S3D compilation of the SW binaries for the cross target completed.");
							myConsoleStream.println(
									"S3D compilation of the SW binaries for the cross target completed.");
							break;

						case GENERATE_CROSS:
							// Full cross generation followed by compilation; compilation runs only
							// if generation returned 0.
							if (this.full_generation(monitor, myConsoleStream, 3,
									m_tracesRequired) != 0) {
								myConsoleStream.println("Error in GENERATE_CROSS");

								break;
							}
							LogUtils.report_info("S3D generation SW synthesis completed.");
							myConsoleStream.println("S3D generation SW synthesis completed.");

							if (this.compile_generation(monitor, myConsoleStream, 3,
									m_tracesRequired) != 0) {
								myConsoleStream.println("Error");
								break;
							}
							LogUtils.report_info(
									"S3D compilation of the SW binaries for the cross target completed.");
							myConsoleStream.println(
									"S3D compilation of the SW binaries for the cross target completed.");
							break;

						case COPY_CROSS_BINARIES:
							OptionsOutputDirectory dirModelPathCr;
							String dirMakefileFilesCr;

							dirMakefileFilesCr = OutputDirectoryGeneration.getModelPathString(umlFile);
							dirModelPathCr = new OptionsOutputDirectory();
							dirMakefileFilesCr += dirModelPathCr.MAKEFILE_CROSS_GENERATION_DIR;

							// TBD There must be copied the directory implcross and all files under it with
							// extension .bin.
							break;

						// Data path computation
						case CHECK_DATAPATHS_CROSS:
							// Data-path analysis for the cross target 3.
							if (TraceAnalyzer.generateLists(DataPathDialog.m_boxArray, 3) < 0)
								break;
							if (m_dataPathDiag.analyzeTraces(myConsoleStream, 3) < 0)
								break;
							break;

						// Verification with VIPPE
						case VER_GOOGLE_TESTS_VIPPE_GENERATION:
							// Test directory for the model, created when missing; GenerateAll then
							// runs the "verGoogleTestsVippe" generator into it with getArguments
							// as extra input.
							VerCodePath = OutputDirectoryGeneration.getVTestDirectory(umlFile);
							VerExecDir = OutputDirectoryGeneration.CreateIfDoesNotExist(VerCodePath);
							GenerateAll GTestVippeGen = new GenerateAll(modelURI, VerExecDir, getArguments(),
									"verGoogleTestsVippe");
							GTestVippeGen.doGenerate(monitor);

							LogUtils.report_info(
									"Generation of infrastructure for Google Tests verification with VIPPE completed.");
							break;
						case VER_STIMULI_VIPPE:

							// Same directory setup as above, but with the "verStimuliVippe"
							// generator.
							VerCodePath = OutputDirectoryGeneration.getVTestDirectory(umlFile);
							VerExecDir = OutputDirectoryGeneration.CreateIfDoesNotExist(VerCodePath);
							GenerateAll GTestVippeGen2 = new GenerateAll(modelURI, VerExecDir, getArguments(),
									"verStimuliVippe");
							GTestVippeGen2.doGenerate(monitor);

							LogUtils.report_info(
									"Generation of interaction scenario for verification with VIPPE completed.");
							break;

						// Stimuli generation

						case XML_WORKLOAD_GENERATION:

							// Workload target 2 reuses the simulation-style helpers with a
							// different target code.
							if (this.xml_generation(monitor, myConsoleStream, 2,
									m_tracesRequired) != 0) {
								myConsoleStream.println("Error in XML_WORKLOAD_GENERATION");

								break;
							}
							LogUtils.report_info(
									"S3D XML description for the generation of the VIPPE performance model completed.");
							myConsoleStream.println(
									"S3D XML description for the generation of the VIPPE performance model completed.");
							break;
						case WRAPPERS_WORKLOAD_GENERATION:

							if (this.wrappers_generation(monitor, myConsoleStream,
									2, m_tracesRequired) != 0) {
								myConsoleStream.println("Error in WRAPPERS_WORKLOAD_GENERATION");

								break;
							}
							LogUtils.report_info("S3D Compilation of the VIPPE performance model completed.");
							myConsoleStream.println("S3D Compilation of the VIPPE performance model completed.");
							break;

						case MAKEFILES_WORKLOAD_GENERATION:

							if (this.makefile_generation(monitor, myConsoleStream,
									2, m_tracesRequired) != 0) {
								myConsoleStream.println("Error in MAKEFILES_WORKLOAD_GENERATION");

								break;
							}
							LogUtils.report_info("S3D Makefiles for the generation of the VIPPE performance model completed.");
							myConsoleStream.println("S3D Makefiles for the generation of the VIPPE performance model completed.");
							break;

						case COMPILE_WORKLOAD:
							if (this.compile_generation(monitor, myConsoleStream,
									2, m_tracesRequired) != 0) {
								myConsoleStream.println("Error in COMPILE_WORKLOAD");

								break;
							}
							LogUtils.report_info("S3D Generation of the VIPPE performance model completed.");
							myConsoleStream.println("S3D Generation of the VIPPE performance model completed.");
							break;

						case GENERATE_WORKLOAD:
							// Generate-then-compile for the workload target; either failure prints
							// a bare "Error" and stops.
							if (this.full_generation(monitor, myConsoleStream,
									2, m_tracesRequired) != 0) {
								myConsoleStream.println("Error");
								break;
							}
							LogUtils.report_info("S3D Generation of the VIPPE performance model completed.");
							myConsoleStream.println("S3D Generation of the VIPPE performance model completed.");

							if (this.compile_generation(monitor, myConsoleStream,
									2, m_tracesRequired) != 0) {
								myConsoleStream.println("Error");
								break;
							}

							LogUtils.report_info("S3D Generation of the VIPPE performance model completed.");
							myConsoleStream.println("S3D Generation of the VIPPE performance model completed.");
							break;

						case LAUNCH_WORKLOAD:

							// Workload execution with target 2; unlike the other launch cases, it
							// logs but prints nothing to the console.
							new ExecSimulator(umlFile, myConsoleStream, monitor,
									2, m_tracesRequired);

							LogUtils.report_info("S3D Execution of the VIPPE performance model completed.");

							break;

						// Data Path workload
						case CHECK_DATAPATHS_WORKLOAD:
							// Data-path analysis for workload target 2; this case has no break and
							// falls into the empty default.
							if (TraceAnalyzer.generateLists(DataPathDialog.m_boxArray,
									2) < 0)
								break;
							if (m_dataPathDiag.analyzeTraces(myConsoleStream, 2) < 0)
								break;

						default:

						}
					} catch (IOException e) {
						// IO failures from the generators are logged to the plugin log and do not
						// reach the progress dialog.
						IStatus status = new Status(IStatus.ERROR, "marte2UC.ui", e.getMessage(), e);
						GUIActivator.getDefault().getLog().log(status);
					} finally {
						// Refreshes the whole project tree so files written on disk appear in the
						// workspace, even after a failure; a CoreException from the refresh is
						// caught by the outer handler.
						umlFile.getProject().refreshLocal(IResource.DEPTH_INFINITE, monitor);
					}
				} catch (CoreException e) {
					// Core exceptions, including those from the refresh, are logged the same way
					// as IO failures.
					IStatus status = new Status(IStatus.ERROR, "marte2UC.ui", e.getMessage(), e);
					GUIActivator.getDefault().getLog().log(status);
				}
			}
		};

		try {
			// Blocks until the operation ends. fork=true runs it off the UI thread and
			// cancelable=true lets the user cancel; the result switch below then runs back on the
			// UI thread.
			PlatformUI.getWorkbench().getProgressService().run(true, true, operation);
			// For data-path checks, results are read from the dialog and then applied by
			// TraceAnalyzer for the same target; a negative getResults skips applying.
			switch (actionMenu) {

			case CHECK_DATAPATHS_NATIVE:
				// Operator cancelled case
				if (m_dataPathDiag.getResults(0) < 0)
					break;
				if (TraceAnalyzer.applyResults(0) < 0)
					break;

				break;
			case CHECK_DATAPATHS_SIMULATION:
				// Operator cancelled case
				if (m_dataPathDiag.getResults(1) < 0)
					break;
				if (TraceAnalyzer.applyResults(1) < 0)
					break;
				break;

			case CHECK_DATAPATHS_CROSS:
				// Operator cancelled case
				if (m_dataPathDiag.getResults(3) < 0)
					break;
				if (TraceAnalyzer.applyResults(3) < 0)
					break;
				break;
			case CHECK_DATAPATHS_WORKLOAD:
				// Operator cancelled case
				if (m_dataPathDiag.getResults(2) < 0)
					break;
				if (TraceAnalyzer.applyResults(2) < 0)
					break;

			default:
			}
		} catch (InvocationTargetException e) {
			// Exceptions that escape the operation's run arrive here wrapped by the progress
			// service and are logged.
			IStatus status = new Status(IStatus.ERROR, "marte2UC.ui", e.getMessage(), e);
			GUIActivator.getDefault().getLog().log(status);
		} catch (InterruptedException e) {
			// Cancellation through the progress dialog; the warning text depends on the action,
			// and the event is also written to the plugin log.
			System.out.println("Cancel Button pressed by user");

			switch (actionMenu) {

			case LAUNCH_NATIVE:
				LogUtils.report_warning("Native Emulation Canceled by user.");
				break;
			case LAUNCH_SIMULATION:
				LogUtils.report_warning("Performance Model Simulation Canceled by user.");
				break;
			case LAUNCH_EXPLORATION:
				LogUtils.report_warning("Exploration Canceled by user.");
				break;
			default:
				LogUtils.report_warning("Operation Canceled by user.");
			}
			IStatus status = new Status(IStatus.ERROR, "marte2UC.ui", e.getMessage(), e);
			GUIActivator.getDefault().getLog().log(status);
		}
	}

	/**
	 * Extra arguments for GenerateAll; returns a new empty list on every call, and subclasses may
	 * override it.
	 */
	protected List<? extends Object> getArguments() {
		// no arguments by default
		return new ArrayList<Object>();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.
	 * IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {

		// Only a single selected element that is a Papyrus sub-resource or a plain IFile updates
		// umlFile; any other selection leaves the previous file in place.
		ISubResourceFile papyrusFile = null;
		Object object = null;
		boolean isFile;
		boolean isPapyrusFile;

		if (selection instanceof IStructuredSelection) {
			if (((IStructuredSelection) selection).size() == 1) {
				object = ((IStructuredSelection) selection).getFirstElement();
				isPapyrusFile = object instanceof ISubResourceFile;
				isFile = object instanceof IFile;

				if (isFile || isPapyrusFile) {
					if (isPapyrusFile) {
						papyrusFile = (ISubResourceFile) object;
						// Unlike setModelFile, the file is stored as selected without the
						// getUMLFile lookup, so it need not be named model.uml.
						umlFile = papyrusFile.getFile();
						FilesAndDirs.setSelectedUMLFile(umlFile);

					} else {
						umlFile = (IFile) object;
						FilesAndDirs.setSelectedUMLFile(umlFile);
					}

				}
			}
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org. eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.
	 * IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {
		// Takes an initial model file from the window given to the delegate, before any selection
		// event arrives.
		setModelFile(window);
	}

	/**
	 * Uses the active window, or the first window with an active page when none is active; if
	 * neither exists, umlFile is left unchanged.
	 */
	public void setModelFilePath() {
		IWorkbenchWindow window;

		IWorkbench wb = PlatformUI.getWorkbench();
		if (wb != null) {
			window = wb.getActiveWorkbenchWindow();

			// handle case where no 'current page' is set (for example on
			// first startup)
			if (window == null) {
				IWorkbenchWindow[] windows = wb.getWorkbenchWindows();
				for (IWorkbenchWindow ww : windows) {
					if (ww.getActivePage() != null) {
						window = ww;
						break;
					}
				}
			}
			if (window != null) {
				setModelFile(window);
			}
		}
	}

	/**
	 * Picks the model from the page selection first, falling back to the active editor's project;
	 * with no active page, nothing changes.
	 */
	public void setModelFile(IWorkbenchWindow window) {
		IWorkbenchPage activePage;
		ISelection selection;
		IEditorPart currentEditor;
		IEditorInput currentEditorInput;
		IProject project;
		ISubResourceFile papyrusFile;
		Object object;
		boolean isFile;
		boolean isPapyrusFile;

		if (window == null) {
			return;
		}
		activePage = window.getActivePage();
		if (activePage != null) {
			selection = activePage.getSelection();
			if (selection != null) {
				papyrusFile = null;
				object = null;

				if (selection instanceof IStructuredSelection) {
					if (((IStructuredSelection) selection).size() == 1) {
						object = ((IStructuredSelection) selection).getFirstElement();
						isPapyrusFile = object instanceof ISubResourceFile;
						isFile = object instanceof IFile;

						if (isFile || isPapyrusFile) {
							if (isPapyrusFile) {
								papyrusFile = (ISubResourceFile) object;
								// Selected files go through getUMLFile, so a non-model file yields
								// null, and that null is stored too.
								umlFile = getUMLFile(papyrusFile.getFile());
								FilesAndDirs.setSelectedUMLFile(umlFile);

							} else {
								umlFile = getUMLFile((IFile) object);
								FilesAndDirs.setSelectedUMLFile(umlFile);
							}
							// Returns so the editor fallback cannot replace a file chosen from the
							// selection.
							return;
						}
					}
				}
			}

			// Fall back to the project of the active editor
			currentEditor = activePage.getActiveEditor();
			// The project comes from the editor input's IProject adapter, or else from the project
			// of its IResource adapter.
			if (currentEditor != null) {
				currentEditorInput = currentEditor.getEditorInput();
				project = currentEditorInput.getAdapter(IProject.class);
				if (project == null) {
					IResource resource = currentEditorInput.getAdapter(IResource.class);
					if (resource != null) {
						project = resource.getProject();
					}
				}
				if (project != null) {
					// Tries model.uml at the project root first; if that is missing, it tries
					// again with a file handle built from the project's absolute location string.
					umlFile = getUMLFile(project.getFile("model.uml"));
					if (umlFile == null) {
						umlFile = getUMLFile(
								project.getFile(project.getLocation().toFile().getAbsolutePath().toString()));
					}

					// FilesAndDirs is updated only when a model was found, but umlFile itself may
					// have been set to null above.
					if (umlFile != null) {
						FilesAndDirs.setSelectedUMLFile(umlFile);

					}

				}
			}
		}
	}

	/**
	 * Returns null for a null or non-existent file, returns the file itself when named exactly
	 * model.uml, and otherwise returns a model.uml found directly inside its on-disk location if
	 * that is a directory.
	 */
	public IFile getUMLFile(IFile inFile) {

		if (inFile == null) {
			return null;
		}

		if (!inFile.exists()) {
			return null;
		}

		if (inFile.getName().contentEquals("model.uml")) {
			return inFile;
		} else {
			// the UML model is probably in a subfolder
			File ff = new File(inFile.getLocation().toFile().getAbsolutePath().toString());
			System.out.println(
					"Project File: " + ff.getAbsolutePath() + " is dir " + ff.isDirectory());

			// Only direct children are scanned, not subfolders. For example, a folder holding a.di
			// and model.uml returns a handle for model.uml; a plain file not named model.uml gives
			// null.
			if (ff.isDirectory()) {
				for (File tmp_f : ff.listFiles()) {
					if (tmp_f.getName().contentEquals("model.uml")) {
						// The found file is turned back into a workspace handle through the
						// project, using its absolute path string.
						return inFile.getProject().getFile(tmp_f.getAbsolutePath().toString());
					}
				}
				return null;
			} else {
				return null;
			}

		}
	}
}
