/*
 * Defines the fixed set of menu actions, each pairing a numeric op with a string id. Callers turn
 * an id string back into a constant through getAction, and any id that is not listed maps to the
 * NULL constant. Lookup uses only the id, so the numeric op plays no part in resolving an action.
 */
package gui.servicesMenu;

//This class is to manage and to define all the options that can appear on the contrex menu
public enum ActionMenuOptions {
	//Options in the menu
	//Base Model
	CREATE_PAHARAON_BASE_MODEL(1,"modelBase"),
	CONTREP_CONFIGURATION(5,"CONTREPConf"),
	MODEL_VALIDATOR(10,"modelValidator"),
	//Native Generation
	XML_NATIVE_GENERATION(21,"nativeGen"),
	WRAPPERS_NATIVE_GENERATION(22, "nativeWrappGen"),
	MAKEFILE_NATIVE_GENERATION(23,"nativeMakefiles"),
	COMPILE_NATIVE(24,"nativeCompile"),
	GENERATE_NATIVE(25,"nativeAllGenerate"),
	LAUNCH_NATIVE(26,"nativeExec"),
	CHECK_DATAPATHS_NATIVE(27,"nativeCheckDatapaths"),
	
	//Simulation Generation
	XML_SIMULATION_GENERATION(31,"simGen"),
	WRAPPERS_SIMULATION_GENERATION(32,"simulationWrappGen"),
	MAKEFILES_SIMULATION_GENERATION(33,"simulationMakefiles"),
	COMPILE_SIMULATION(34,"simulationCompile"),
	GENERATE_SIMULATION(35,"perfModelAllGenerate"),
	LAUNCH_SIMULATION(36,"simulatorExec"),
	CHECK_REQUIREMENTS_AFTER_SIMULATION(37,"simulatorCheckRequirements"),
	CHECK_DATAPATHS_SIMULATION(37,"simulationCheckDatapaths"),
	
	//Cross Generation
	XML_CROSS_GENERATION(41,"crossGen"),
	WRAPPERS_CROSS_GENERATION(42,"crossWrappGen"),
	MAKEFILE_CROSS_GENERATION(43,"crossMakefiles"),
	COMPILE_CROSS(44,"crossCompile"),
	GENERATE_CROSS(45,"crossBinariesAllGenerate"),
	COPY_CROSS_BINARIES(46,"copyCross"),
	CHECK_DATAPATHS_CROSS(47,"crossCheckDatapaths"),
	
	//Verification Generation
	VER_GOOGLE_TESTS_VIPPE_GENERATION(51,"verGoogleTestsVippe"), 
	VER_STIMULI_VIPPE(52,"verStimuliVippe"),
	VER_COMPILE(53,"verCompileVerification"),
	VER_RUN(54,"verRunVerification"),
	
	//Workload Generation
	XML_WORKLOAD_GENERATION(61,"workloadGen"),
	WRAPPERS_WORKLOAD_GENERATION(62,"workloadWrappGen"),
	MAKEFILES_WORKLOAD_GENERATION(63,"workloadMakefiles"),
	COMPILE_WORKLOAD(64,"workloadCompile"),
	GENERATE_WORKLOAD(65,"workloadModelAllGenerate"),
	LAUNCH_WORKLOAD(66,"workloadExec"),
	CHECK_WORKLOAD_REQUIREMENTS_AFTER_SIMULATION(67,"workloadCheckRequirements"),
	CHECK_DATAPATHS_WORKLOAD(68,"workloadCheckDatapaths"),
	
	//Kista
	XML_KISTA_GENERATION(24,"kista"),
	
	//Mast
	EXE_MAST(80,"mast"),
	
	//ForSyDe-SC transform
  FORSYDE_SC_GEN(91,"forsydesc"),
  FORSYDE_SC_MAKEFILES(92,"forsydescompilation"),
  FORSYDE_SC_EXEC(93,"forsydescexec"),
	FORSYDE_SC_XML_GEN(94,"forsydescxml"),
	FORSYDE_SC_XML_GEN_EXEC(95,"forsydescxmlsim"),

	GENERATE_ALL_DSE_INFRASTRUCTURE(60,"genAllDSEInfrastructure"),
	LAUNCH_EXPLORATION(61, "launchExploration"),
	GENERATE_DSE_FILE(62, "genDSEFile"),
	GENERATE_EXPLORATION_SCRIPT(63, "genExplorationScript"),
  GENERATE_SIMULATION_SCRIPT_FOR_DSE(64, "genRunScript4DSE"),

    //Power analysis
	EXE_POWER_CONFIG(70,"crossPowerConfig"),
	
	//About Info
	ABOUT_CONTREP(99,"AboutCONTREP"),
	
	//NULL
	NULL(100,"null");
	
	//Attributes
	private final int op;
	/**
	 * This is the key getAction matches against. If two constants shared an id, the one declared
	 * first would always win, because the scan stops at the first match.
	 */
	private final String id;
	
	
	//Constructor
	private ActionMenuOptions(int op, String id){
		this.op = op;
		this.id = id;
	}
	
	public String getActionId(){
		return this.id;
	}
	
	/**
	 * Scans values() in declaration order and returns the first constant whose id equals
	 * identifier exactly; compareTo is case-sensitive. For example, "nativeCompile" gives
	 * COMPILE_NATIVE, while "NativeCompile" gives NULL. A null identifier throws
	 * NullPointerException from compareTo.
	 */
	public static ActionMenuOptions getAction(String identifier){
		// Starting from NULL means an unknown id still yields a constant rather than a null
		// reference.
		ActionMenuOptions result = NULL;
		for(ActionMenuOptions act : ActionMenuOptions.values()){
			if(identifier.compareTo(act.getActionId())==0){
				result = act;
				break;
			}
		}
		return result;
	}
}
