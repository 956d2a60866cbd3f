package gui.auxiliar;

import gui.servicesMenu.ActionMenuOptions;

import java.io.File;

import org.eclipse.core.resources.IFile;

/** 
 Those methods are related with the creation or use of the several predefined intermediate directories created
 whenever a RTPM model has to be processed or validated.
 This is used for the C files generation process.
 */

public class OutputDirectoryGeneration {

	/** Gets the path string of the directory containing the UML model */
	public static String getModelPathString(IFile umlModel){
		String model_path = "";
		// On null, the message text itself is returned instead of a path, and both are plain
		// strings.
		if (umlModel==null){
			String message = ("The UML model is not valid");
			return message;
		}
		model_path = umlModel.getLocation().toFile().getAbsolutePath().toString();
		// Removes every occurrence of model.uml, so /ws/p/model.uml becomes /ws/p/ with its
		// trailing separator.
		model_path = model_path.replaceAll("model.uml", "");
		return model_path;
	}

	/** Gets the path string representation of the parent directory of the C generation */
	public static String getOutputDirectory(IFile umlModel){
		String output_directory = "";
		String model_path = "";
		String output_dir = "/generation/";
		// A null model leaves model_path empty, giving the absolute path /generation//.
		if (umlModel!=null){
			model_path = umlModel.getLocation().toFile().getAbsolutePath().toString();
			model_path = model_path.replaceAll("model.uml", "");
		}
		// Separators are doubled: /ws/p/ gives /ws/p//generation//, and java.io.File collapses the
		// repeats when the string is used as a path.
		output_directory = model_path + output_dir + "/";
		return output_directory;
	}

	/** Gets the path string representation of native C generated code test in the project directory*/
	public static String getNativeEmulationDirectory(IFile umlModel){
		OptionsOutputDirectory dirFiles = null;
		dirFiles = new OptionsOutputDirectory();
		String output_directory = getOutputDirectory(umlModel);
		// The result is, for example, /ws/p//generation///native/, so compare such strings only
		// after normalizing them.
		output_directory = output_directory + dirFiles.NATIVE_EMULATION_DIR;
		return output_directory;
	}

	/** Gets the path string representation of native XML file generation in the project directory*/
	public static String getDirectoryName_4_Native_XML_generation(IFile umlModel){
		OptionsOutputDirectory dirFiles = null;
		dirFiles = new OptionsOutputDirectory();
		String output_directory = getOutputDirectory(umlModel);
		output_directory = output_directory + dirFiles.XML_NATIVE_GENERATION_DIR;
		return output_directory;
	}

	/** Gets the path string representation of native Makefiles generation in the project directory*/
	public static String getDirectoryName_4_Native_Makefiles_generation(IFile umlModel){
		OptionsOutputDirectory dirFiles = null;
		dirFiles = new OptionsOutputDirectory();
		String output_directory = getOutputDirectory(umlModel);
		output_directory = output_directory + dirFiles.MAKEFILE_NATIVE_GENERATION_DIR;
		return output_directory;
	}

	/** Gets the path string representation of native C wrappers generation in the project directory*/
	public static String getDirectoryName_4_Native_CWrappers_generation(IFile umlModel) {
		OptionsOutputDirectory dirFiles = null;
		dirFiles = new OptionsOutputDirectory();
		String output_directory = getOutputDirectory(umlModel);
		output_directory = output_directory + dirFiles.WRAPPERS_NATIVE_GENERATION_DIR;
		return output_directory;
	}


	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/** Gets the path string representation of VIPPE simulation generated code compilation directory*/
	public static String getSimulationDirectory(IFile umlModel){
		OptionsOutputDirectory dirFiles = null;
		dirFiles = new OptionsOutputDirectory();
		String output_directory = getOutputDirectory(umlModel);
		output_directory = output_directory + dirFiles.SIMULATION_DIR;
		return output_directory;
	}

	/** Gets the path string representation of VIPPE DSE directory*/
	public static String getSDSEDirectory(IFile umlModel){
		OptionsOutputDirectory dirFiles = null;
		dirFiles = new OptionsOutputDirectory();
		String output_directory = getOutputDirectory(umlModel);
		output_directory = output_directory + dirFiles.DSE_DIR;
		return output_directory;
	}
	
	/** Gets the path string representation of VIPPE verification directory*/
	public static String getVTestDirectory(IFile umlModel){
		OptionsOutputDirectory dirFiles = null;
		dirFiles = new OptionsOutputDirectory();
		String output_directory = getOutputDirectory(umlModel);
		output_directory = output_directory + dirFiles.VIPPE_VERIF_DIR;
		return output_directory;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	// OUTPUT DIRECTORY 4 C FILES
	///////////////////////////////////////////////////////////////////

	/**
	 Gets the output directory for the given menu action, creating it if it does not exist.

	 @param   umlModel is the UML model file whose location is used as base path
	 @param   actionMenuOption is the menu action that selects the sub-directory
	 @return  a directory representing the output directory related with the RTPM code generation.
	 @exception NullPointerException if model is null.
	 */
	//TODO: clean when possible!!
	public static File getTargetDirectory(IFile umlModel, ActionMenuOptions actionMenuOption){
		String output_directory = "";
		String model_path = "";
		String output_dir = "/generation/";
		String model_name = "";
		OptionsOutputDirectory dirFiles = null;

		// With a null model dirFiles stays null, so every listed case below throws
		// NullPointerException and only options reaching default return.
		if (umlModel!=null){ 
			// model path
			model_path = umlModel.getLocation().toFile().getAbsolutePath().toString();
			// Prints the raw model location to standard output on every call.
			System.out.println("Path1 "+model_path);
			model_path = model_path.replaceAll("model.uml", "");
			model_name = umlModel.getName();
			model_name = model_name.replaceAll("model.uml", "");
			dirFiles = new OptionsOutputDirectory();
		}
		output_directory = model_path + output_dir + "/"; 

		// Ending directory for each specific output

		switch (actionMenuOption) {
		// A null actionMenuOption makes this switch throw NullPointerException.
		case MODEL_VALIDATOR:
			// MODEL_VALIDATOR_DIR has no leading separator; the trailing one of output_directory
			// supplies it.
			output_directory = output_directory + dirFiles.MODEL_VALIDATOR_DIR;
			break;
			
		case XML_NATIVE_GENERATION:
			output_directory = output_directory + dirFiles.XML_NATIVE_GENERATION_DIR;
			break;
		case WRAPPERS_NATIVE_GENERATION:
			output_directory = output_directory + dirFiles.WRAPPERS_NATIVE_GENERATION_DIR; 
			break;
		case MAKEFILE_NATIVE_GENERATION:
			output_directory = output_directory + dirFiles.MAKEFILE_NATIVE_GENERATION_DIR; 
			break;
		// COMPILE_NATIVE and LAUNCH_NATIVE both resolve to the native bin folder.
		case COMPILE_NATIVE:	
			output_directory = output_directory + dirFiles.EXE_COMPILE_NATIVE_DIR; 
			break;
		case LAUNCH_NATIVE:
			output_directory = output_directory + dirFiles.EXE_EXEC_NATIVE_DIR; 
			break;
			
			
		case XML_SIMULATION_GENERATION:
			output_directory = output_directory + dirFiles.XML_SIMULATION_GENERATION_DIR; 
			break;
		case WRAPPERS_SIMULATION_GENERATION:
			output_directory = output_directory + dirFiles.WRAPPERS_SIMULATION_GENERATION_DIR; 
			break;
		case MAKEFILES_SIMULATION_GENERATION:
			output_directory = output_directory + dirFiles.MAKEFILES_SIMULATION_GENERATION_DIR; 
			break;
		// Simulation compilation uses the makefiles folder itself, not a bin folder.
		case COMPILE_SIMULATION:	
			output_directory = output_directory + dirFiles.EXE_COMPILE_SIMULATION_DIR; 
			break;
		case LAUNCH_SIMULATION:
			output_directory = output_directory + dirFiles.EXE_SIMULATOR_DIR; 
			break;
			
			 
		case XML_CROSS_GENERATION:
			output_directory = output_directory + dirFiles.XML_CROSS_GENERATION_DIR;
			break;
		case WRAPPERS_CROSS_GENERATION:
			output_directory = output_directory + dirFiles.WRAPPERS_CROSS_GENERATION_DIR; 
			break;
		case MAKEFILE_CROSS_GENERATION:
			output_directory = output_directory + dirFiles.MAKEFILE_CROSS_GENERATION_DIR; 
			break;
		case COMPILE_CROSS:	
			output_directory = output_directory + dirFiles.EXE_COMPILE_CROSS_DIR; 
			break;
			
			
		case XML_WORKLOAD_GENERATION:
			output_directory = output_directory + dirFiles.XML_WORKLOAD_GENERATION_DIR; 
			break;
		case WRAPPERS_WORKLOAD_GENERATION:
			output_directory = output_directory + dirFiles.WRAPPERS_WORKLOAD_GENERATION_DIR; 
			break;
		case MAKEFILES_WORKLOAD_GENERATION:
			output_directory = output_directory + dirFiles.MAKEFILES_WORKLOAD_GENERATION_DIR; 
			break;
		case COMPILE_WORKLOAD:	
			output_directory = output_directory + dirFiles.EXE_COMPILE_WORKLOAD_DIR; 
			break;
		case LAUNCH_WORKLOAD:
			output_directory = output_directory + dirFiles.EXE_WORKLOAD_DIR; 
			break;
			
		// Exploration launch, DSE file and exploration script all share DSE_DIR.
		case LAUNCH_EXPLORATION:
			output_directory = output_directory + dirFiles.DSE_DIR; 
			break;
				
			
		case GENERATE_DSE_FILE:
			output_directory = output_directory + dirFiles.DSE_DIR; 
			break;
		case GENERATE_EXPLORATION_SCRIPT:
			output_directory = output_directory + dirFiles.DSE_DIR; 
			break;
		case EXE_POWER_CONFIG:
			output_directory = output_directory + dirFiles.EXE_POWER_CONFIG_DIR; 
			break;
		// Options not listed here get the bare generation directory, which is still created.
		default: break;
		}

		// Creating the folder
		File result = CreateIfDoesNotExist(output_directory);

		return result;
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////


	public static File CreateIfDoesNotExist(String FilePath) {
		File result = new File(FilePath);
		// mkdirs also creates missing parent folders; its result is not checked, so the returned
		// File is the same whether creation succeeded or not.
		if (!result.exists()) {
				result.mkdirs();
		}
		return result;
	}


}
