/*
 * Builds an SWT panel that shows and edits build settings kept through ConfigurationProperties:
 * default target word width and ISA, VIPPE instrumentation and path options, per-target compiler
 * choice, prefix and flags, and output and error redirection. getBuildTabControl creates the
 * widgets in four stacked groups, seeds each widget from readConfValue, then attaches listeners
 * that write each edit back with writeConfValue as it happens. Widgets are kept in fields so that
 * one shared listener can tell by object identity which widget fired. The fields are filled only
 * by getBuildTabControl, and a second call replaces them with the new widgets.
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

public class BuildConfiguration {
	/**
	 * SWT style bits passed to the root Composite; the no-argument constructor sets SWT.NONE.
	 */
	private int style;
	/**
	 * Root of the panel; the VIPPE browse listener also takes its Shell to parent the directory
	 * dialog.
	 */
	Composite composite;
	
	// Group properties
	Group 
	DefaultTargetGroup,
	VIPPEOptsGroup,
	CompilerGroup,
	redirection_group;
	
	/**
	 * Each combo maps to exactly one configuration key. The combo listener matches event.widget
	 * against these fields by reference, so they must hold the widgets that actually carry the
	 * listener.
	 */
	Combo	
	output_redirection_combo,
	error_redirection_combo,
	default_target_isa_combo,
	default_target_word_width_combo,
	default_vippe_instrumentation_combo,
	arm_compiler_combo,
	mblaze_compiler_combo,
	leon_compiler_combo;
	
	/**
	 * These fields are written back on every Modify event, so the stored value follows each
	 * keystroke.
	 */
	Text 
	explicit_vippe_path_text,
	arm_compiler_command, 
	mblaze_compiler_command, 
	leon_compiler_command, 
	arm_compiler_add_flags, 
	mblaze_compiler_add_flags, 
	leon_compiler_add_flags;

	/**
	 * The two check buttons store "true" or "false", and the push button opens the VIPPE directory
	 * dialog.
	 */
	Button
	OverrideVIPPEHOMEButton,
	VIPPEDirButton,
	FunctionEntryExitIntrumentationButton;
	
	
	/**
	 * Empty constructor. Uses the default style.
	 */
	public BuildConfiguration(){
		this.style=SWT.NONE;
	}
	
	/**
	 * Constructor with an explicit composite style.
	 */
	public BuildConfiguration(int style_par){
		this.style=style_par;
	}
	
	/**
	 * Must run on the SWT UI thread, as does every SWT widget creation. Listeners are attached
	 * only after all widgets are seeded, so the initial select and setText calls write nothing
	 * back to the configuration.
	 */
	public Composite getBuildTabControl(Composite parent){
		
		composite = new Composite(parent, this.style);
		
		// A vertical FillLayout stacks the four groups and gives each the same height.
		FillLayout layout1= new FillLayout (SWT.VERTICAL);
		composite.setLayout (layout1);
	
		
		DefaultTargetGroup = new Group(composite, SWT.NONE);
		DefaultTargetGroup.setText("Default Target options (overriden by model target information)");
		// Two columns that are not forced to equal width, so each row is a label followed by its
		// combo.
		GridLayout synLayout = new GridLayout(2, false);
		DefaultTargetGroup.setLayout(synLayout);	

		Text default_target_word_width_text = new Text (DefaultTargetGroup, SWT.READ_ONLY);
		default_target_word_width_text.setText("Default target word width: ");
		default_target_word_width_combo= new Combo(DefaultTargetGroup, SWT.DROP_DOWN);
		default_target_word_width_combo.add("32");
		default_target_word_width_combo.add("64");
		
	    // The index chosen follows the order of the add calls. A stored "64" selects index 1. Any
	    // value other than "32" or "64", for example "16", falls back to index 0 and logs a
	    // warning.
	    if (ConfigurationProperties.readConfValue ("target.word_width").equals("64")){ 
	    	default_target_word_width_combo.select(1);
	    }else if (ConfigurationProperties.readConfValue ("target.word_width").equals("32")){ 
			default_target_word_width_combo.select(0);
	    }else {
	    	default_target_word_width_combo.select(0);
	    	LogUtils.report_warning("target.word_width configuration option not in any of the expected values (32/64). 32 bits taken as default target");
	    }
	    
		Text default_target_isa_text = new Text (DefaultTargetGroup, SWT.READ_ONLY);
		default_target_isa_text.setText("Default ISA: ");
		default_target_isa_combo= new Combo(DefaultTargetGroup, SWT.DROP_DOWN);
		default_target_isa_combo.add("armv7a");
		default_target_isa_combo.add("arm926t");
		default_target_isa_combo.add("microblaze");
		default_target_isa_combo.add("sparc");
		
	    // Indices follow the add order: armv7a 0, arm926t 1, microblaze 2, sparc 3. An
	    // unrecognised ISA falls back to armv7a with a warning.
	    if (ConfigurationProperties.readConfValue ("target.ISA").equals("armv7a")){ 
	    	default_target_isa_combo.select(0);
	    }else if (ConfigurationProperties.readConfValue ("target.ISA").equals("arm926t")){ 
			default_target_isa_combo.select(1);
	    }else if (ConfigurationProperties.readConfValue ("target.ISA").equals("microblaze")){
	    	default_target_isa_combo.select(2);
		}else if (ConfigurationProperties.readConfValue ("target.ISA").equals("sparc")){ 
	    	default_target_isa_combo.select(3);
	    }else {
	    	default_target_isa_combo.select(0);
	    	LogUtils.report_warning("target.ISA configuration option not in any of the expected values. armv7a taken as default target");
	    }
	    
        // VIPPE Instrumentation options
	    VIPPEOptsGroup = new Group(composite, SWT.NONE);
	    VIPPEOptsGroup.setText("(VIPPE) generation options");
		// In three columns, the first row is the instrumentation label, its combo and the
		// entry/exit checkbox. The second row is the override checkbox, the Browse button and the
		// path field.
		synLayout = new GridLayout(3, false);
	    VIPPEOptsGroup.setLayout(synLayout);	

		Text vippe_instrumentation_type_text = new Text (VIPPEOptsGroup, SWT.READ_ONLY);
		vippe_instrumentation_type_text.setText("Default type of instrumentation: ");
		default_vippe_instrumentation_combo= new Combo(VIPPEOptsGroup, SWT.DROP_DOWN);
		default_vippe_instrumentation_combo.add("No annotation");
		default_vippe_instrumentation_combo.add("portable");
		default_vippe_instrumentation_combo.add("ASM");
		
	    // Unlike the target combos, an unknown instrumentation value falls back to the last entry,
	    // ASM (index 2), rather than the first.
	    if (ConfigurationProperties.readConfValue ("build.instrumentation_method").equals("No annotation")){ 
	    	default_vippe_instrumentation_combo.select(0);
	    }else if (ConfigurationProperties.readConfValue ("build.instrumentation_method").equals("portable")){ 
	    	default_vippe_instrumentation_combo.select(1);
	    }else if (ConfigurationProperties.readConfValue ("build.instrumentation_method").equals("ASM")){
	    	default_vippe_instrumentation_combo.select(2);
		}else{
	    	default_vippe_instrumentation_combo.select(2);
	    	LogUtils.report_warning("build.instrumentation_method configuration option not in any of the expected values. ASM by default");
	    }
	    
	    FunctionEntryExitIntrumentationButton = new Button (VIPPEOptsGroup, SWT.CHECK);
	    FunctionEntryExitIntrumentationButton.setText("Enables entry/exit function instrumentation (required for response times output) ");
	   
	    // Only the exact string "true" checks the box. Any other stored value, including "TRUE" or
	    // an empty string, leaves it cleared.
	    if (ConfigurationProperties.readConfValue ("build.function_entry_exit_instrumentation").equals("true")){ 
	       	FunctionEntryExitIntrumentationButton.setSelection(true);

	    }else{
	    	FunctionEntryExitIntrumentationButton.setSelection(false);
	    }

	    
	    // Override VIPPE HOME
	    OverrideVIPPEHOMEButton = new Button (VIPPEOptsGroup, SWT.CHECK);
	    OverrideVIPPEHOMEButton.setText("Override VIPPE path (otherwise, $VIPPE_HOME used) = ");
	   
	    if (ConfigurationProperties.readConfValue ("build.override_vippe_path").equals("true")){ 
	    	OverrideVIPPEHOMEButton.setSelection(true);
	    }else{
	    	OverrideVIPPEHOMEButton.setSelection(false);
	    }
	    
	    VIPPEDirButton = new Button (VIPPEOptsGroup, SWT.PUSH);
	    VIPPEDirButton.setText("Browse...");
	    
		explicit_vippe_path_text = new Text (VIPPEOptsGroup, SWT.BORDER);
        // The stored path is shown as it is, and no check is made that the directory exists.
        String value= ConfigurationProperties.readConfValue ("build.explicit_vippe_path");
		explicit_vippe_path_text.setText(value);

		
		/// Compilers, flags
		
		
		CompilerGroup = new Group(composite, SWT.NONE);
		CompilerGroup.setText("Compiler used for supported targets");
		// Six columns give each compiler one row: label, combo, prefix label, prefix field, flags
		// label and flags field, with the rows in ARM, Microblaze, Sparc order.
		synLayout = new GridLayout(6, false);
		CompilerGroup.setLayout(synLayout);
		
		Text arm_compiler_text = new Text(CompilerGroup, SWT.READ_ONLY);
		arm_compiler_text.setText("ARM compiler: ");
		arm_compiler_combo = new Combo(CompilerGroup, SWT.DROP_DOWN);
		arm_compiler_combo.add("gcc");
        arm_compiler_combo.add("llvm");
        
        // The variable value is reused for every key read below. Here only "gcc" selects index 0,
        // and any other value, even an empty one, selects llvm.
        value= ConfigurationProperties.readConfValue ("target.compiler.arm");
        if (value.equals("gcc")){
			arm_compiler_combo.select(0);
       }else{
    		   arm_compiler_combo.select(1);
       }
       
       Text arm_compiler_command_text = new Text(CompilerGroup, SWT.READ_ONLY);
       arm_compiler_command_text.setText(" Prefix/Target: ");
  	   arm_compiler_command = new Text(CompilerGroup, SWT.BORDER);
  	   value= ConfigurationProperties.readConfValue ("target.compiler.arm.command");
  	   arm_compiler_command.setText(value);
  	   
  	  Text arm_compiler_add_flags_text = new Text(CompilerGroup, SWT.READ_ONLY);
      arm_compiler_add_flags_text.setText(" CFlags: ");
	  arm_compiler_add_flags = new Text(CompilerGroup, SWT.BORDER);
      value= ConfigurationProperties.readConfValue ("target.compiler.arm.add_cflags");
      arm_compiler_add_flags.setText(value);
       
       
 		Text mblaze_compiler_text = new Text(CompilerGroup, SWT.READ_ONLY);
		mblaze_compiler_text.setText("Microblaze compiler: ");
		mblaze_compiler_combo = new Combo(CompilerGroup, SWT.DROP_DOWN);
		// Microblaze offers only gcc, so both branches select index 0 whatever value is stored.
		mblaze_compiler_combo.add("gcc");
        
       

        value= ConfigurationProperties.readConfValue ("target.compiler.mblaze");
        if (value.equals("gcc")){
			mblaze_compiler_combo.select(0);
       }else{
    	   mblaze_compiler_combo.select(0);
       }
       
       
       Text mblaze_compiler_command_text = new Text(CompilerGroup, SWT.READ_ONLY);
       mblaze_compiler_command_text.setText(" Prefix/Target: ");
  	   mblaze_compiler_command = new Text(CompilerGroup, SWT.BORDER);
  	   value= ConfigurationProperties.readConfValue ("target.compiler.mblaze.command");
  	   mblaze_compiler_command.setText(value);
  	   
  	  Text mblaze_compiler_add_flags_text = new Text(CompilerGroup, SWT.READ_ONLY);
      mblaze_compiler_add_flags_text.setText(" CFlags: ");
	  mblaze_compiler_add_flags = new Text(CompilerGroup, SWT.BORDER);
      value= ConfigurationProperties.readConfValue ("target.compiler.mblaze.add_cflags");
      mblaze_compiler_add_flags.setText(value);
       
       
 		Text leon_compiler_text = new Text(CompilerGroup, SWT.READ_ONLY);
		leon_compiler_text.setText("Sparc compiler: ");
		leon_compiler_combo = new Combo(CompilerGroup, SWT.DROP_DOWN);
		leon_compiler_combo.add("gcc");
        leon_compiler_combo.add("llvm");

        // Sparc follows the ARM rule: "gcc" gives index 0, and anything else selects llvm.
        leon_compiler_combo.select(0);
        value= ConfigurationProperties.readConfValue ("target.compiler.leon");
        if (value.equals("gcc")){
			leon_compiler_combo.select(0);
       }else{
    	   leon_compiler_combo.select(1);

       }
       
       
       Text leon_compiler_command_text = new Text(CompilerGroup, SWT.READ_ONLY);
       leon_compiler_command_text.setText(" Prefix/Target: ");
  	   leon_compiler_command = new Text(CompilerGroup, SWT.BORDER);
  	   value= ConfigurationProperties.readConfValue ("target.compiler.leon.command");
  	   leon_compiler_command.setText(value);
  	   
  	  Text leon_compiler_add_flags_text = new Text(CompilerGroup, SWT.READ_ONLY);
      leon_compiler_add_flags_text.setText(" CFlags: ");
	  leon_compiler_add_flags = new Text(CompilerGroup, SWT.BORDER);
      value= ConfigurationProperties.readConfValue ("target.compiler.leon.add_cflags");
      leon_compiler_add_flags.setText(value);
      
      
      
      
		// Make, compile and execute output redirection
		redirection_group = new Group(composite, SWT.NONE);
		redirection_group.setText("Control of redirection of outputs and errors for building process");
		// Two columns hold a label and a combo on each of the two redirection rows.
		synLayout = new GridLayout(2, false);
		redirection_group.setLayout(synLayout);	

		Text text_out_redir = new Text (redirection_group, SWT.READ_ONLY);
		text_out_redir.setText("Build/Compilation output redirection: ");
		
		output_redirection_combo = new Combo(redirection_group, SWT.DROP_DOWN);
		output_redirection_combo.add("UC_console");
		output_redirection_combo.add("System");
		output_redirection_combo.add("NONE");

	   // "UC_console" maps to 0, "System" to 1 and "NONE" to 2. Any other value falls back to NONE
	   // and logs a warning. The error redirection combo below uses the same mapping.
	   value= ConfigurationProperties.readConfValue ("build.redirection.output");
       if (value.equals("UC_console")){
			output_redirection_combo.select(0);
       }else if (value.equals("System")){
    	   output_redirection_combo.select(1);
       }else if (value.equals("NONE")) {
    	   output_redirection_combo.select(2);
       }else{
    	   LogUtils.report_warning("Default NONE redirection of build information.");
    	   output_redirection_combo.select(2);
       }

       
		Text text_error_redir = new Text (redirection_group, SWT.READ_ONLY);
		text_error_redir.setText("Build/Compilation error output redirection: ");
		error_redirection_combo = new Combo(redirection_group, SWT.DROP_DOWN);
		error_redirection_combo.add("UC_console");
		error_redirection_combo.add("System");
		error_redirection_combo.add("NONE");
		value= ConfigurationProperties.readConfValue ("build.redirection.error");
	       if (value.equals("UC_console")){
	       	error_redirection_combo.select(0);
	       }else if (value.equals("System")){
	    	   error_redirection_combo.select(1);
	       }else if (value.equals("NONE")) {
	    	   error_redirection_combo.select(2);
	       }else{
	    	   LogUtils.report_warning("Default NONE redirection of build error information.");
	    	   error_redirection_combo.select(2);
           }

		
		
		
// Combo listeners		
		Listener listenerBuildConfCombos = new Listener (){
			// The nested comparisons select the one combo that fired and store its current text
			// under that combo's key. The combos are DROP_DOWN without READ_ONLY, so typed text is
			// also stored as it is. For example, typing "128" into the word-width combo stores
			// "128", and the next build of the panel selects 32 and warns.
			public void handleEvent(Event event) {
			  if (event.widget == default_target_word_width_combo){
				  String text=default_target_word_width_combo.getText();
				  ConfigurationProperties.writeConfValue("target.word_width", text);
			  }else{
				  if (event.widget == default_target_isa_combo){
					  String text=default_target_isa_combo.getText();
					  ConfigurationProperties.writeConfValue("target.ISA", text);
				  }else{
					  if (event.widget == arm_compiler_combo){
						  String text=arm_compiler_combo.getText();
						  ConfigurationProperties.writeConfValue("target.compiler.arm", text);
					  }else{
						  if (event.widget == mblaze_compiler_combo){
							  String text=mblaze_compiler_combo.getText();
							  ConfigurationProperties.writeConfValue("target.compiler.mblaze", text);
						  }else{
							  if (event.widget == leon_compiler_combo){
								  String text=leon_compiler_combo.getText();
								  ConfigurationProperties.writeConfValue("target.compiler.leon", text);
							  }else{
								  if (event.widget == default_vippe_instrumentation_combo){
									  String text=default_vippe_instrumentation_combo.getText();
									  ConfigurationProperties.writeConfValue("build.instrumentation_method", text);
								  }else{
									  if (event.widget == output_redirection_combo){
										  String text=output_redirection_combo.getText();
										  ConfigurationProperties.writeConfValue("build.redirection.output", text);
									  }else{
										  if (event.widget == error_redirection_combo){
											  String text=error_redirection_combo.getText();
											  ConfigurationProperties.writeConfValue("build.redirection.error", text);
										  }else{
											  System.out.println("Unexpected event in Build configuration tab.");
											  }  
									  }
								  }
							  }
						  }
					  }
				  }
			  }
			}
		};
		// Modify fires both when an item is chosen from the list and when the editable text
		// changes.
		default_target_word_width_combo.addListener (SWT.Modify, listenerBuildConfCombos);
		default_target_isa_combo.addListener (SWT.Modify, listenerBuildConfCombos);
		arm_compiler_combo.addListener (SWT.Modify, listenerBuildConfCombos);
		mblaze_compiler_combo.addListener (SWT.Modify, listenerBuildConfCombos);
		leon_compiler_combo.addListener (SWT.Modify, listenerBuildConfCombos);
		default_vippe_instrumentation_combo.addListener (SWT.Modify, listenerBuildConfCombos);
		output_redirection_combo.addListener (SWT.Modify, listenerBuildConfCombos);
		error_redirection_combo.addListener (SWT.Modify, listenerBuildConfCombos);

		
 // Text listeners	
		Listener ListenerTextFields = new Listener () {
			// Each event stores the field's complete current text, so typing "-O2" writes "-",
			// then "-O", then "-O2".
			public void handleEvent (Event event) {
				  if (event.widget == arm_compiler_add_flags){
					  String text=arm_compiler_add_flags.getText();
					  ConfigurationProperties.writeConfValue("target.compiler.arm.add_cflags", text);
				  }else{
					  if (event.widget == mblaze_compiler_add_flags){
						  String text=mblaze_compiler_add_flags.getText();
						  ConfigurationProperties.writeConfValue("target.compiler.mblaze.add_cflags", text);
					  }else{
						  if (event.widget == leon_compiler_add_flags){
							  String text=leon_compiler_add_flags.getText();
							  ConfigurationProperties.writeConfValue("target.compiler.leon.add_cflags", text);
						  }else{
							  if (event.widget == arm_compiler_command){
								  String text=arm_compiler_command.getText();
								  ConfigurationProperties.writeConfValue("target.compiler.arm.command", text);
							  }else{
								  if (event.widget == mblaze_compiler_command){
									  String text=mblaze_compiler_command.getText();
									  ConfigurationProperties.writeConfValue("target.compiler.mblaze.command", text);
								  }else{
									  if (event.widget == leon_compiler_command){
										  String text=leon_compiler_command.getText();
										  ConfigurationProperties.writeConfValue("target.compiler.leon.command", text);
									  }else{
										  if (event.widget == explicit_vippe_path_text){
											  String text=explicit_vippe_path_text.getText(); 
											  ConfigurationProperties.writeConfValue("build.explicit_vippe_path", text);
										  }else{
											  System.out.println("Unexpected event in Text for Build configuration.");
											  }  
									  }
               					  }
							  }
						  }
						}
					  	}

				  }
		};
		
		// The VIPPE path field is registered here as well, so a path set by the Browse dialog
		// through setText is written by this listener too.
		arm_compiler_add_flags.addListener (SWT.Modify, ListenerTextFields);
		mblaze_compiler_add_flags.addListener (SWT.Modify, ListenerTextFields);
		leon_compiler_add_flags.addListener (SWT.Modify, ListenerTextFields);
		arm_compiler_command.addListener (SWT.Modify, ListenerTextFields);
		mblaze_compiler_command.addListener (SWT.Modify, ListenerTextFields);	
		leon_compiler_command.addListener (SWT.Modify, ListenerTextFields);
	    explicit_vippe_path_text.addListener (SWT.Modify, ListenerTextFields);

		
		// Buttons listeners
		Listener listenerBuildConfButtons = new Listener (){
			// The cast holds because this listener is registered only on the two check buttons.
			// The strings "true" and "false" match what the seeding code compares against.
			public void handleEvent (Event event) {
				Button button = (Button) event.widget;
				
				if (event.widget == FunctionEntryExitIntrumentationButton){
					if (button.getSelection()){
						ConfigurationProperties.writeConfValue("build.function_entry_exit_instrumentation", "true");		
					}
					else{
						ConfigurationProperties.writeConfValue("build.function_entry_exit_instrumentation", "false");

					}
				}
				else{
					if (event.widget == OverrideVIPPEHOMEButton){
						if (button.getSelection()){
							ConfigurationProperties.writeConfValue("build.override_vippe_path", "true");		
						}else{
							ConfigurationProperties.writeConfValue("build.override_vippe_path", "false");

						}
					}
				}
			}
		};
		
		// For SWT.CHECK buttons, Selection fires on each toggle, and getSelection then returns the
		// new state.
		FunctionEntryExitIntrumentationButton.addListener (SWT.Selection, listenerBuildConfButtons);
		OverrideVIPPEHOMEButton.addListener (SWT.Selection, listenerBuildConfButtons);
		
		Listener	listenerVIPPEDirButton = new Listener ()
		{
			public void handleEvent (Event event)
			{
				if(event.widget == VIPPEDirButton)
				{
					String dir;
					String VIPPEDirText = "";
					
					System.out.println("Selection of explicit directory where VIPPE is installed");
					
					// The dialog is modal on the panel's shell and opens in the folder currently
					// typed in the path field.
					DirectoryDialog dlg = new DirectoryDialog(composite.getShell());
				
					dlg.setFilterPath(explicit_vippe_path_text.getText());
					dlg.setText("VIPPE installation directory dialog");
					dlg.setMessage("Select the directory where VIPPE tool is installed (will override $VIPPE_HOME)");
					
					// open returns null when the user cancels, and then the field keeps its text.
					dir = dlg.open();
					if(dir != null)
					{
						VIPPEDirText = dir;
						explicit_vippe_path_text.setText(VIPPEDirText);
						// pack resizes the field to fit the chosen path.
						explicit_vippe_path_text.pack();			
						
					}
				// This write runs whether or not a directory was chosen. After a choice, it stores
				// the same text that setText has already sent through the text listener.
				ConfigurationProperties.writeConfValue("build.explicit_vippe_path", explicit_vippe_path_text.getText());		
				}
			}			
		};
		
		VIPPEDirButton.addListener (SWT.Selection, listenerVIPPEDirButton);
	
		// The composite returned is created as a child of parent.
		return composite;
	
	}
}
