/*
 * Holds as public, non-final instance fields the folder names, auxiliary text-file names, XML
 * folder paths, executable names and library names. A caller must create an instance to read them,
 * and any caller may reassign a field, which changes it for every later reader of that same
 * instance.
 */
package gui.auxiliar;

public class PathsFiles {

	/**
	 * This folder name ends with a slash so that a file name can be appended directly, while
	 * AUX_FILES below names the same folder without the separator.
	 */
	public String MODEL_GEN_DIR = "generation/" ;
	
	public String AUX_FILES_DIR ="auxFilesFolder/" ;
	
	public String AUX_FILES = "auxFilesFolder" ;

	public String AUX_WRAPPER_MENU_OPTION = "WrapperMenuOption.txt";
	public String AUX_RULES_MAKE_PATH = "pathRulesMake.txt";
	public String AUX_DATAFILES_PATH = "pathDataFiles.txt";
	public String AUX_DATAFILESCPP_PATH = "auxCppDataFile.txt";
	public String AUX_MODELCHECKER_PATH = "/modelErrorChecker.txt";
	public String AUX_RUNX_DESTINY_PATH = "pathDestinyFolderRunX.txt";
	public String AUX_RUNCROS_DESTINY_PATH = "pathDestinyFolderRunCrossX.txt";

	/**
	 * Unlike the plain file names above, these XML folder paths begin with a slash, so they are
	 * joined after a base path that has no trailing separator.
	 */
	public String NATIVE_XMLFOLDER_PATH = "/native/xmlfiles" ;
	
	public String CROSS_XMLFOLDER_PATH = "/cross/xmlfiles" ;
	
	public String SIMULATION_XMLFOLDER_PATH = "/simulation/xmlfiles" ;

	public String AUX_CORTEX_A_PATH = "processadorCortexA.txt";

	public String AUX_MCAPI_FOLDER_INCLUDES = "pathMcapiIncludesFolder.txt";

	public String AUX_MCAPI_FOLDER_LIBS = "pathMcapiLibsFolder.txt";

	//	paths that store where RTManager libraries are located 
	//	and which models use them

	public String AUX_RTPM_LIBRARIESPATH_NATIVE= "pathRTMLibrariesNative.txt";

	public String AUX_RTPM_LIBRARIESPATH_CROSS= "pathRTMLibrariesCross.txt";

	public String AUX_RTPM="hasRTM.txt";

	public String AUX_PROC="procesortypes.txt";

	//	Names of the executables of wrappers generator and segments generator
	public String NAME_WRAPPER_EXEC = "cwrappers_gen.x";

	public String NAME_SEGMENTS_EXEC= "segment_generator";

	//	Names of the MCAPI lib corresponding to the wrapper functions for each simulation environment
	public String NAME_WRAPPER_NATIVE_LIB = "libCommNative.a";

	public String NAME_WRAPPER_CROSS_LIB = "libCommCross.a";

	public String NAME_WRAPPER_SIMULATION_LIB = "libCommSimulation.a";

	/**
	 * Both ForSyDe-SystemC folder names carry a slash on each side, so they join between a base
	 * path and a file name without an added separator.
	 */
	public String FORSYDESCFOLDER = "/forsydesc/";

	public String FORSYDESCXMLFOLDER = "/forsyde-xml/";

	public String AUX_FORSYDESC_LIB="pathForsydeSCLibFolder.text";

	public String AUX_FORSYDESC_ARCH_MAKEFILE = "archForsydeSCArch.txt";

	public String PATH_DSE_EXE="/simulation/dse/";
}
