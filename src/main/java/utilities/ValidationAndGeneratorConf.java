package utilities;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * <h1>ValidationAndGeneratorConf</h1>
 * 
 * This class provides methods to dynamically control the execution of validators and generators
 * by reading the S3D configuration file (S3D.conf.xml)
 *
 */
public class ValidationAndGeneratorConf
{
	/**
	 * The file name is relative, so it resolves against the working directory of the running
	 * process. The state below is static and shared by every instance, and each construction
	 * reloads it.
	 */
	final static String S3DConfFileName = "S3D.conf.xml";
	private static Properties S3D_prop;
	private static Boolean conf_file_read;
	
	public ValidationAndGeneratorConf()
	{
		loadS3DConfiguration();
	}
	
	public void loadS3DConfiguration()
	{
		// A reload starts from a fresh Properties, so keys from an earlier load do not carry over.
		S3D_prop = new Properties();
		System.out.println(" Validators&Generators Load S3D configuration");
		// Try-with-resources closes the stream whether loading succeeds or throws.
		try (InputStream is = new FileInputStream(S3DConfFileName))
		{
			// loadFromXML expects the Java properties XML format. Malformed content raises
			// InvalidPropertiesFormatException, an IOException subclass, so the second handler
			// catches it.
			S3D_prop.loadFromXML(is);
			// This is set only after the whole file has loaded. Every getter below branches on it
			// to pick its built-in default.
			conf_file_read = true;
		}
		catch (FileNotFoundException e)
		{
			System.out.println("Could not read S3D configuration file from Validators&Generators.");
			conf_file_read = false;
		}
		catch (IOException e)
		{
			System.out.println("IO exception while loading S3D configuration from Validators&Generators.");
			conf_file_read = false;
		}
	}
	
	/**
	 * Returns the value of a property in the configuration file based on the name of the property
	 * @param PropertyName a string indicating the property name
	 * @return a string indicating the value of the specified property
	 */
	public static String readConfValue(String PropertyName)
	{
		String PropertyValue;
		// getProperty gives null for an absent key. The null is logged and then returned to the
		// caller unchanged.
		PropertyValue = S3D_prop.getProperty(PropertyName);
		if (PropertyValue == null)
			System.out.println("Configuration key not found (from Validator/Generator)");
		return PropertyValue;
	}
	
	
	/**
	 * Returns true if PIM validation is enabled
	 * @return Boolean value
	 */
	public Boolean validatePIM()
	{
		if(conf_file_read) {
			if (readConfValue("model_validation.application").equals("true"))
				return true;
			else
				return false;
		} else {
			// Without a configuration file, every validation defaults to enabled.
			return true;
		}
	}
	
	/**
	 * Returns true if platform validation is enabled
	 * @return Boolean value
	 */
	public Boolean validatePLATFORM()
	{
		if(conf_file_read) {
			if (readConfValue("model_validation.platform").equals("true"))
				return true;
			else
				return false;
		} else {
			return true;
		}
	}
	
	
	/**
	 * Returns true if PSM validation is enabled
	 * @return Boolean value
	 */
	public Boolean validatePSM()
	{
		if(conf_file_read){
			if (readConfValue("model_validation.implementation").equals("true"))
				return true;
			else
				return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Returns true if DSE Info validation is enabled
	 * @return Boolean value
	 */
	public Boolean validateDSEInfo()
	{
		if(conf_file_read){
			if (readConfValue("model_validation.DSE_info").equals("true"))
				return true;
			else
				return false;
		} else {
			return true;
		}	
	}
	
	/**
	 * Returns true if Synthesis Info validation is enabled
	 * @return Boolean value
	 */
	public Boolean validateSynthInfo()
	{
		if(conf_file_read){
			if (readConfValue("model_validation.synthesis_info").equals("true"))
				return true;
			else
				return false;
		} else {
			return true;
		}	
	}
	
	/**
	 * Returns true if Mixed Criticality validation is enabled
	 * @return Boolean value
	 */
	
	public Boolean validateMixedCriticality()
	{
		if(conf_file_read)
		{
			if (readConfValue("model_validation.mixed_criticality").equals("true"))
				return true;
			else
				return false;
		} else {
			return true;
		}
	}
	
	/**
	 * This is a static method that returns a string indicating the path to the directory where component wrappers are generated
	 * @return a string indicating the path to the directory for component wrappers generation
	 */
	public static String getStaticCompWrappersGeneratorDir()
	{
		String value;
		if(conf_file_read) {
			value = readConfValue("codegen.cwrappers_gen_dir");
		} else {
			value = "";
		}
		return value;
	} 
	
	/**
	 * This method returns a string indicating the path to the directory where component wrappers are generated
	 * @return a string indicating the path to the directory for component wrappers generation
	 */
	public String getCompWrappersGeneratorDir()
	{
		// This delegates to the static form, so it reads the shared state from the most recent
		// load by any instance.
		return getStaticCompWrappersGeneratorDir();
	} 
	
	/**
	 * This method returns whether the default builds uses 32bit architecture or not
	 * @return a Boolean value indicating whether the default builds uses 32bit architecture or not
	 */
	public Boolean isDefaultTarget32Bits()
	{
		if(conf_file_read){
			if (readConfValue("target.word_width").equals("32"))
				return true;
			else
				return false;
		} else {
			// Without a file, the target is assumed to be 32-bit. With a file, any word width
			// other than exactly "32" counts as not 32-bit.
			return true;
		}
	} 
	
	/**
	 * Returns the default target ISA
	 * @return a string value indicating the default target ISA
	 */
	public String getDefaultTargetISA()
	{
		String value;
		if(conf_file_read)
		{
			value = readConfValue("target.ISA");
		} else {
			value = "";
		}
		return value;
	}

	/**
	 * Returns the method to be used for instrumentation
	 * @return a string value indicating the selected method
	 */
	public String getInstrumentationMethod()
	{
		String value;
		if(conf_file_read){
			value = readConfValue("build.instrumentation_method");
		} else {
			value = "";
		}
		return value;
	}
	
	/**
	 * Returns a boolean value indicating whether instrumentation for function entry and exit is enabled
	 * @return a Boolean value indicating whether function entry and exit instrumentation is enabled
	 */
	public Boolean isEnabledFunctionEntryExitInstrumentation()
	{
		String value;
		if(conf_file_read){
			value = readConfValue("build.function_entry_exit_instrumentation");
			if (value.equals("true"))
			{
				return true;
			} else {
				return false;
			}

		} else {
			// Unlike the validators, this instrumentation defaults to off when no file was read.
			return false;
		}
	}
	
	
	/**
	 * Returns a string indicating the target compiler for ARM
	 * @return a string value indicating the selected target compiler
	 */
	public String getARMTargetCompiler()
	{
		String value;
		if(conf_file_read) {
			value = readConfValue("target.compiler.arm");
		} else {
			value = "";
		}
		return value;
	}

	/**
	 * Returns a string indicating the target compiler for LEON
	 * @return a string value indicating the selected target compiler
	 */
	public String getLeonTargetCompiler()
	{
		String value;
		if(conf_file_read){
			value = readConfValue("target.compiler.leon");
		} else {
			value = "";
		}
		return value;
	}
	
	/**
	 * Returns a string indicating the target compiler for Microblaze
	 * @return a string value indicating the selected target compiler
	 */
	public String getMicroblazeTargetCompiler()
	{
		String value;
		if(conf_file_read) {
			value = readConfValue("target.compiler.mblaze");
		} else {
			value = "";
		}
		return value;
	}

	
	/**
	 * Returns a string indicating the type of the target compiler for the specified target ISA {ARM | armv7a | armv926t | sparc | microblaze}
	 * @return a string value indicating the selected target compiler's type (e.g. llvm)
	 */
	public String getTargetCompiler(String target_isa)
	{
		String compiler_type_str;
		if(conf_file_read){
			// ISA names match case-insensitively. ARM, armv7a and armv926t all share the arm keys.
			if (target_isa.equalsIgnoreCase("ARM"))
				compiler_type_str = readConfValue("target.compiler.arm");
			else if (target_isa.equalsIgnoreCase("armv7a"))
				compiler_type_str = readConfValue("target.compiler.arm");
			else if (target_isa.equalsIgnoreCase("armv926t"))
				compiler_type_str = readConfValue("target.compiler.arm");
			else if (target_isa.equalsIgnoreCase("sparc"))
				compiler_type_str = readConfValue("target.compiler.leon");
			else if (target_isa.equalsIgnoreCase("microblaze"))
				compiler_type_str = readConfValue("target.compiler.mblaze");
			else {
				// An unrecognised ISA gives "Unknown", while a missing file gives "". Callers can
				// tell the two cases apart.
				compiler_type_str = "Unknown";
			}
		} else {
			compiler_type_str = "";
		}
		
		return compiler_type_str;
	}
	

	/**
	 * Returns a string indicating the C Compiler command for the specified target ISA {ARM | armv7a | armv926t | sparc | microblaze}
	 * @return a string value indicating the selected C compiler command (clang or a gcc command)
	 */
	public String getCTargetCompiler(String target_isa)
	{
		String compiler_type_str;
		if(conf_file_read) {
			if (target_isa.equalsIgnoreCase("ARM"))
				compiler_type_str = readConfValue("target.compiler.arm");
			else if (target_isa.equalsIgnoreCase("armv7a"))
				compiler_type_str = readConfValue("target.compiler.arm");
			else if (target_isa.equalsIgnoreCase("armv926t"))
				compiler_type_str = readConfValue("target.compiler.arm");
			else if (target_isa.equalsIgnoreCase("sparc"))
				compiler_type_str = readConfValue("target.compiler.leon");
			else if (target_isa.equalsIgnoreCase("microblaze"))
				compiler_type_str = readConfValue("target.compiler.mblaze");
			else {
				compiler_type_str = "Unknown";
			}
			// Only the exact value "llvm" selects clang. Any other compiler type uses the gcc
			// command built from the configured prefix, e.g. prefix "sparc-elf" gives
			// "sparc-elf-gcc".
			if (compiler_type_str.equals("llvm")) {
				compiler_type_str = "clang";
			} else {
				compiler_type_str = getTargetCompilerCommand(target_isa); // it ends in -gcc
			}
		} else {
			// Without a configuration file, clang is the default C compiler.
			compiler_type_str = "clang";
		}
		
		return compiler_type_str;
	}
	
	/**
	 * Returns a string indicating the C++ Compiler command for the specified target ISA {ARM | armv7a | armv926t | sparc | microblaze}
	 * @return a string value indicating the selected C++ compiler command (clang++ or a g++ command)
	 */
	public String getCppTargetCompiler(String target_isa)
	{
		String compiler_type_str;
		compiler_type_str = getCTargetCompiler(target_isa);
		// replaceAll takes a regex, but both patterns are plain letters and match literally.
		// "sparc-elf-gcc" becomes "sparc-elf-g++", and "clang" becomes "clang++". Any other "gcc"
		// inside the prefix is rewritten as well.
		compiler_type_str = compiler_type_str.replaceAll("gcc", "g++");
		compiler_type_str = compiler_type_str.replaceAll("clang", "clang++");
		return compiler_type_str;
	}

	
	
	/**
	 * Returns a string indicating the command for the specified target ISA {ARM | armv7a | armv926t | sparc | microblaze}
	 * @return a string value indicating the selected target compiler's command (i.e., the gnu compiler prefix)
	 */
	public String getTargetCompilerCommand(String target_isa)
	{
		String compiler_type_str;
		if(conf_file_read){
			if (target_isa.equalsIgnoreCase("ARM"))
			{
				compiler_type_str = readConfValue("target.compiler.arm.command");
			} else if (target_isa.equalsIgnoreCase("armv7a")) {
				compiler_type_str = readConfValue("target.compiler.arm.command");
			} else if (target_isa.equalsIgnoreCase("armv926t")) {
				compiler_type_str = readConfValue("target.compiler.arm.command");
			} else if (target_isa.equalsIgnoreCase("sparc")) {
				compiler_type_str = readConfValue("target.compiler.leon.command");
			}else if (target_isa.equalsIgnoreCase("microblaze")) {
				compiler_type_str = readConfValue("target.compiler.mblaze.command");
			} else {
				// An unknown ISA returns "Unknown" directly, without the -gcc suffix.
				return "Unknown";
			}
			// Trimming keeps whitespace around the XML value out of the command, e.g. " sparc-elf
			// " gives "sparc-elf-gcc".
			return compiler_type_str.trim() + "-gcc";
		} else {
			compiler_type_str = "";
		}
		
		// Reached only when no file was read, so the result is "".
		return compiler_type_str;
	}
	
	/**
	 * Returns a string indicating the prefix of the command for the specified target ISA {ARM | armv7a | armv926t | sparc | microblaze}
	 * @return a string value indicating the selected target compiler's command (i.e., the gnu compiler prefix)
	 */
	public String getTargetCompilerPrefix(String target_isa)
	{
		String compiler_type_str;
		if(conf_file_read) {
			if (target_isa.equalsIgnoreCase("ARM"))
			{
				compiler_type_str = readConfValue("target.compiler.arm.command");
			} else if (target_isa.equalsIgnoreCase("armv7a")) {
				compiler_type_str = readConfValue("target.compiler.arm.command");
			} else if (target_isa.equalsIgnoreCase("armv926t")) {
				compiler_type_str = readConfValue("target.compiler.arm.command");
			} else if (target_isa.equalsIgnoreCase("sparc")) {
				compiler_type_str = readConfValue("target.compiler.leon.command");
			} else if (target_isa.equalsIgnoreCase("microblaze")) {
				compiler_type_str = readConfValue("target.compiler.mblaze.command");
			} else {
				// Here an unknown ISA gives "" rather than "Unknown". The prefix is concatenated
				// into flags in getCFLAGS, so a marker word would end up in the command line.
				compiler_type_str = "";
			}
		} else {
			compiler_type_str = "";
		}
		
		return compiler_type_str;
	}
		
	/**
	 * Returns a string indicating additional flags to compile code for ARM
	 * @return a string value indicating the additional compiler flags
	 */	
	public String getAdditionalARMCFLAGS()
	{
		String value;
		if(conf_file_read){
			value = readConfValue("target.compiler.arm.add_cflags");
		} else {
			value = "";
		}
		return value;
	}
	
	/**
	 * Returns a string indicating additional flags to compile code for Leon
	 * @return a string value indicating the additional compiler flags
	 */	
	public String getAdditionalLeonCFLAGS()
	{
		String value;
		if(conf_file_read){
			value = readConfValue("target.compiler.leon.add_cflags");
		} else {
			value = "";
		}
		return value;
	}
	
	/**
	 * Returns a string indicating additional flags to compile code for Microblaze
	 * @return a string value indicating the additional compiler flags
	 */	
	public String getAdditionalMicroblazeCFLAGS()
	{
		String value;
		if(conf_file_read){
			value = readConfValue("target.compiler.mblaze.add_cflags");
		} else {
			value = "";
		}
		return value;
	}
	
	/**
	 * Returns a string indicating the complete set of flags required to compile code for the specified target ISA {ARM | armv7a | armv926t | sparc | microblaze}
	 * @return a string value indicating the additional compiler flags
	 */	
	public String getCFLAGS(String target_isa)
	{
		String compiler_type_str;
		compiler_type_str = "";
		if(conf_file_read) {
			// For llvm, the gnu prefix doubles as clang's target triple. The surrounding spaces
			// keep it apart from the added flags, e.g. " -target sparc-elf " followed by the sparc
			// flags.
			if (getTargetCompiler(target_isa).equals("llvm")) 
				compiler_type_str += " -target " + getTargetCompilerPrefix(target_isa) + " ";
			if (target_isa.equalsIgnoreCase("ARM"))
			{
				compiler_type_str += readConfValue("target.compiler.arm.add_cflags");
			}else if (target_isa.equalsIgnoreCase("armv7a")) {
				compiler_type_str += readConfValue("target.compiler.arm.add_cflags");
			}else if (target_isa.equalsIgnoreCase("armv926t")) {
				compiler_type_str += readConfValue("target.compiler.arm.add_cflags");
			}else if (target_isa.equalsIgnoreCase("sparc")) {
				compiler_type_str += readConfValue("target.compiler.leon.add_cflags");
			}else if (target_isa.equalsIgnoreCase("microblaze")) {
				compiler_type_str += readConfValue("target.compiler.mblaze.add_cflags");
			}
			return compiler_type_str;
		}
		// Reached only when no file was read, so the flags are empty.
		return compiler_type_str;
		
	}
	
	/**
	* Returns whether VIPPE path shall be overridden or not
	* @return a boolean value indicating whether VIPPE path shall be overridden
	*/
	public Boolean OverrideVIPPEPath()
	{
			if(conf_file_read) {
				if (readConfValue("build.override_vippe_path").equals("true"))
					return true;
				else		
					return false;
			} else {
				// Without a file, the VIPPE path is overridden by default. The explicit path
				// getter then returns "".
				return true;
			}
	}
	
	
	/**
	 * Returns a string indicating the explicit path to VIPPE
	 * @return a string value indicating the explicit path to VIPPE
	 */	
	public String getExplicitVIPPEPath()
	{
		String value;
		if(conf_file_read){
			value = readConfValue("build.explicit_vippe_path");
		} else {
			value = "";
		}
		return value;
	}
	
	
	
}
