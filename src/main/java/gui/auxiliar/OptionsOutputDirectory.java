package gui.auxiliar;

/**
 Represents the whole content of the output directory
 */

public class OptionsOutputDirectory {

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////
	// Directories as attributes
	/////////////////////////////////////////////////////////////////

	// Root output directory for the RTP models.
	public String MODEL_DIR = "output/"; 
	
	// RTPM model validation directory.
	public String MODEL_VALIDATOR_DIR = "errormodelchecker/";

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// XML generation directories
	public String XML_NATIVE_GENERATION_DIR = "/native/xmlfiles/";
	/**
	 * Each path here starts and ends with a separator because it is appended to the generation
	 * directory and file names are appended after it.
	 */
	public String XML_CROSS_GENERATION_DIR = "/cross/xmlfiles/";
	public String XML_SIMULATION_GENERATION_DIR = "/simulation/xmlfiles/";
	public String XML_WORKLOAD_GENERATION_DIR = "/vippewl/xmlfiles/";

	// RTPM directory for the generation for C code for all RTPM models
	public String WRAPPERS_NATIVE_GENERATION_DIR = "/native/glueCode/";
	public String WRAPPERS_CROSS_GENERATION_DIR = "/cross/glueCode/";
	public String WRAPPERS_SIMULATION_GENERATION_DIR = "/simulation/glueCode/";
	public String WRAPPERS_WORKLOAD_GENERATION_DIR = "/vippewl/glueCode/";

	// Makefiles folders for all makefiles of individual RTPM
	public String MAKEFILE_NATIVE_GENERATION_DIR = "/native/makefiles/";
	public String MAKEFILE_CROSS_GENERATION_DIR = "/cross/makefiles/";
	
	public String MAKEFILES_SIMULATION_GENERATION_DIR = "/simulation/makefiles/";
	public String MAKEFILES_WORKLOAD_GENERATION_DIR = "/vippewl/makefiles/";
	/**
	 * Only path not placed under a native, cross, simulation or vippewl folder.
	 */
	public String MAKEFILES_SIMULATION_TABLES_DIR = "/rtpm/table/";
	
	//Native execution of test executable, generated and compiled from RTPM makefiles
	public String NATIVE_EMULATION_DIR = "/native/";
	public String EXE_COMPILE_NATIVE_DIR = "/native/bin/";
	/**
	 * Same folder as EXE_COMPILE_NATIVE_DIR, so executables run where they are built.
	 */
	public String EXE_EXEC_NATIVE_DIR = "/native/bin/";

	// Simulation directories
	public String SIMULATION_DIR = "/simulation/";
	public String EXE_SIMULATOR_DIR = "/simulation/bin/";
	/**
	 * Same folder as MAKEFILES_SIMULATION_GENERATION_DIR; compilation runs beside the makefiles.
	 */
	public String EXE_COMPILE_SIMULATION_DIR = "/simulation/makefiles/";
	
	// Workload directories
	public String WORKLOAD_DIR = "/vippewl/";
	public String EXE_WORKLOAD_DIR = "/vippewl/bin/";
	/**
	 * Same folder as MAKEFILES_WORKLOAD_GENERATION_DIR.
	 */
	public String EXE_COMPILE_WORKLOAD_DIR = "/vippewl/makefiles/";
	
	public String DSE_DIR = "/simulation/dse/";
	public String VIPPE_VERIF_DIR = "/simulation/verification/";
	
	public String EXE_POWER_CONFIG_DIR = "/cross/powerConfiguration/";
	public String EXE_COMPILE_CROSS_DIR = "/cross/bin/";
	//////////////////////////////////////////////////////////////////////////////////////////////////////
}
