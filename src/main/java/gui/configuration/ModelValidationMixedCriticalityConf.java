/*
 * Builds a modal configuration window whose eight check boxes mirror eight mixed-criticality
 * validation keys held by ConfigurationProperties. open() creates the window, loads each box from
 * its key, and writes that key back as "true" or "false" as soon as its box is toggled, so there
 * is no separate save step. A read-only combo offers presets: picking one of the two named
 * standards overwrites all eight keys at once, and refreshCheckButtons then reloads every box from
 * the store. open() runs its own event loop and returns only once the window has been disposed.
 */
package gui.configuration;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Extends the SWT Dialog only to carry a parent shell; the window actually shown is the separate
 * Shell built in open(), not anything the superclass creates.
 */
public class ModelValidationMixedCriticalityConf extends Dialog {

	/**
	 * Owner of the dialog window; the shell built in open() is made its child, so the
	 * application-modal window stays tied to it.
	 */
	Shell parent_shell;
     
    /**
     * Display whose event queue open() pumps until the dialog closes; it should be the one that
     * owns parent_shell.
     */
    Display display;        
     
    /**
     * Set on each call to open() and disposed by the Exit button or the window's close control;
     * the loop at the end of open() watches it to know when to return.
     */
    Shell shell;
     
    /**
     * The eight check box fields stay null until open() creates them, so refreshCheckButtons and
     * the shared listener can run only after that point. Each box is paired with one configuration
     * key, and that same key appears in open(), the listener, refreshCheckButtons and both preset
     * methods.
     */
    Button CheckCriticalitiesOnAllComponentsButton;
    
    Button ComponentsWithoutCriticalityInheritTheHighesttOfAssociatedComponentsButton;

    Button CheckCriticalitiesOnAllPIMComponentsButton;
    
    Button CheckCriticalitiesOnAllMemSpacesButton;
    
    Button CheckCriticalitiesOnAllOSButton;
    
    Button CheckCriticalitiesOnAllPlatformComponentsButton;
    
    Button CheckMappingsToMemorySpacesButton;
    
    Button CheckCoherentCriticalitiesAtMappingsButton;
    
	/**
	 * Only stores references; no widget is created until open() runs. The constructor is
	 * package-private, so it can only be built from within gui.configuration.
	 */
	ModelValidationMixedCriticalityConf(Display parent_display,
			Shell parentshell) {
		super(parentshell);
		parent_shell = parentshell;
		display = parent_display;
		
	}

	 public void open() { 
	       
	        // DIALOG_TRIM gives a title bar and close control; APPLICATION_MODAL blocks input to
	        // the application's other windows while this one is open.
	        this.shell = new Shell(parent_shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	        shell.setText("Configuration of the Validation of the Mixed-Criticality Information");
	        // RowLayout places the shell's direct children side by side in creation order: first
	        // the bordered composite holding the check boxes, then the preset combo, then the Exit
	        // button.
	        RowLayout layout = new RowLayout();
	        shell.setLayout(layout);
	        
	        Composite composite = new Composite(shell, SWT.BORDER);
	        // A single-column grid stacks the eight check boxes vertically in the order they are
	        // created below.
	        composite.setLayout(new GridLayout(1, false));

	        // Predefined groups of validation options: user-defined, DO-178B and ISO-26262.
	        String[] MCS_CheckGroups = new String[]{"User","DO-178B","ISO-26262"};
	        // The combo is a child of the shell, not of the composite, so it sits beside the list
	        // of boxes rather than inside it.
	        Combo MCS_ChecGroups_combo= new Combo(shell, SWT.READ_ONLY);
	        
	        MCS_ChecGroups_combo.setItems (MCS_CheckGroups);
	        // Selecting "User" here fires no Selection event, because SWT sends none for
	        // programmatic selection. The boxes therefore open with whatever values are already
	        // stored, and the combo shows "User" on every open whatever those values are.
	        MCS_ChecGroups_combo.select(0);
	        
	        // Runs when the user picks an item. It prints the widget and the choice to standard
	        // output, applies the matching preset if there is one, then resyncs the boxes.
	        MCS_ChecGroups_combo.addListener (SWT.Selection, new Listener () {
				public void handleEvent (Event e) {
					System.out.println(e.widget+" - Selection");
					// The cast holds because this listener is registered only on the combo.
					Combo combo_proxy = (Combo)e.widget;
					System.out.println(combo_proxy.getText()+" - Selection");
					
					String selected_MCSGroupValidation = combo_proxy.getText();
					
					// Choosing "User" writes nothing, so the boxes keep the values last stored,
					// including any a preset just wrote. For example, picking DO-178B and then
					// User leaves seven boxes checked. Any text other than the three items also
					// falls through with no writes.
					if (selected_MCSGroupValidation.equals("User")) {
						System.out.println("Establish User MCS Validation options.");
						
					} else if (selected_MCSGroupValidation.equals("DO-178B")) {
						System.out.println("Establish DO-178B Validation options.");
						set_DO178B_MCSValidationOptions();
						
					} else if (selected_MCSGroupValidation.equals("ISO-26262")) {
						System.out.println("Establish ISO-26262 Validation options.");
						set_ISO26262_MCSValidationOptions();
					}
					
					// Needed after every branch because the presets change the store, not the
					// widgets; without this call the boxes would show stale states until the
					// dialog was reopened. For example, after ISO-26262 only the PIM, HW
					// processing resource and memory-space mapping boxes remain checked.
					refreshCheckButtons();
				}
			});
	        
	        this.CheckCriticalitiesOnAllComponentsButton = new Button(composite, SWT.CHECK);
	        this.CheckCriticalitiesOnAllComponentsButton.
	        	setText("All PIM component and HW processing resource instances have an assigned criticality");
	        // The stored value must equal "true" exactly, since String.equals is case-sensitive;
	        // any other text, such as "TRUE" or "yes", leaves the box unchecked.
	        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.on_all_components").
	        		equals("true"))
	          	CheckCriticalitiesOnAllComponentsButton.setSelection(true);
	          	else CheckCriticalitiesOnAllComponentsButton.setSelection(false);
	        
	        this.ComponentsWithoutCriticalityInheritTheHighesttOfAssociatedComponentsButton = new Button(composite, SWT.CHECK);
	        this.ComponentsWithoutCriticalityInheritTheHighesttOfAssociatedComponentsButton.
	        	setText("Components with non explicit criticality inherit the highest criticality among associated components");
	        // Only this box has a tooltip. It is the one option that changes how unassigned
	        // criticalities are interpreted rather than adding a check.
	        this.ComponentsWithoutCriticalityInheritTheHighesttOfAssociatedComponentsButton.
	        	setToolTipText("This overrides the default implicit semantics, which assumes the lowest criticality. "+
	        					"It states that component instances involved in a mapping path inherit the highest criticality"+
	        					" of the components in the mapping path");
	        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.implicit_criticality_inherit_highest_crit_from_associated_components").
	        		equals("true"))
	          				this.ComponentsWithoutCriticalityInheritTheHighesttOfAssociatedComponentsButton.setSelection(true);
	          	else this.ComponentsWithoutCriticalityInheritTheHighesttOfAssociatedComponentsButton.setSelection(false);
	        
	        
	        this.CheckCriticalitiesOnAllPIMComponentsButton = new Button(composite, SWT.CHECK);
	        this.CheckCriticalitiesOnAllPIMComponentsButton.
	        	setText("All PIM (Application) component instances with an explicitly assigned criticality");
	        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.on_all_pim_components").
	        		equals("true"))
	          	CheckCriticalitiesOnAllPIMComponentsButton.setSelection(true);
	          	else CheckCriticalitiesOnAllPIMComponentsButton.setSelection(false);
	        
	        this.CheckCriticalitiesOnAllMemSpacesButton = new Button(composite, SWT.CHECK);
	        this.CheckCriticalitiesOnAllMemSpacesButton.
	        	setText("All Memory Space component instances with an explicitly assigned criticality");
	        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.on_all_mem_space_components").
	        		equals("true"))
	          	CheckCriticalitiesOnAllMemSpacesButton.setSelection(true);
	          	else CheckCriticalitiesOnAllMemSpacesButton.setSelection(false);
	        
	        this.CheckCriticalitiesOnAllOSButton = new Button(composite, SWT.CHECK);
	        this.CheckCriticalitiesOnAllOSButton.
	        	setText("All OS (SW platform) component instances with an explicitly assigned criticality");
	        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.on_all_os_components").
	        		equals("true"))
	          	CheckCriticalitiesOnAllOSButton.setSelection(true);
	          	else CheckCriticalitiesOnAllOSButton.setSelection(false);
	        
	        this.CheckCriticalitiesOnAllPlatformComponentsButton = new Button(composite, SWT.CHECK);
	        this.CheckCriticalitiesOnAllPlatformComponentsButton.
	        	setText("All HW processing resource instances with an explicitly assigned criticality");
	        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.on_all_platform_components").
	        		equals("true"))
	          	CheckCriticalitiesOnAllPlatformComponentsButton.setSelection(true);
	          	else CheckCriticalitiesOnAllPlatformComponentsButton.setSelection(false);
	        
	        this.CheckMappingsToMemorySpacesButton = new Button(composite, SWT.CHECK);
	        this.CheckMappingsToMemorySpacesButton.
	        	setText("Prevent PIM Components with Different Criticality mapped to the same memory space");
	        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.check_mappings_to_memory_spaces").
	        		equals("true"))
	          	CheckMappingsToMemorySpacesButton.setSelection(true);
	          	else CheckMappingsToMemorySpacesButton.setSelection(false);
	        
	        this.CheckCoherentCriticalitiesAtMappingsButton = new Button(composite, SWT.CHECK);
	        this.CheckCoherentCriticalitiesAtMappingsButton.
	        	setText("Coherent Criticalities at Mappings (PIM comp. instances and the resources they are mapped to,"+
	        			" with same criticality)");
	        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.check_coherent_mappings").
	        		equals("true"))
	          	CheckCoherentCriticalitiesAtMappingsButton.setSelection(true);
	          else CheckCoherentCriticalitiesAtMappingsButton.setSelection(false);
	        
	        
	        // One listener serves all eight boxes. It tells them apart by comparing the event
	        // widget with each field by reference, so an event from any other widget matches no
	        // branch and writes nothing.
	        Listener listenerCheckButtons = new Listener(){
	
	            public void handleEvent(Event event) {
	               // The cast holds because this listener is attached only to the eight check
	               // boxes below.
	               Button button = (Button)event.widget;
	
	              // Each branch writes the key paired with that box as the literal "true" or
	              // "false", taken from the box's new state. The store therefore changes on every
	              // click, and there is no cancel that would undo it.
	              if (event.widget == CheckCriticalitiesOnAllComponentsButton){
	                  if (button.getSelection()){
	            	    ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_components","true");
	                  }else{
	                	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_components","false");
	                  }
	              }else if (event.widget == ComponentsWithoutCriticalityInheritTheHighesttOfAssociatedComponentsButton){
	                  if (button.getSelection()){
	            	    ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.implicit_criticality_inherit_highest_crit_from_associated_components","true");
	                  }else{
	                	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.implicit_criticality_inherit_highest_crit_from_associated_components","false");
	                  }
	              }else if (event.widget == CheckCriticalitiesOnAllPIMComponentsButton){
	                  if (button.getSelection()){
	            	    ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_pim_components","true");
	                  }else{
	                	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_pim_components","false");
	                  }
	              }else if (event.widget == CheckCriticalitiesOnAllMemSpacesButton){
	                  if (button.getSelection()){
	            	    ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_mem_space_components","true");
	                  }else{
	                	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_mem_space_components","false");
	                  }
	              }else if (event.widget == CheckCriticalitiesOnAllOSButton){
	                  if (button.getSelection()){
	            	    ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_os_components","true");
	                  }else{
	                	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_os_components","false");
	                  }
	              }else if (event.widget == CheckCriticalitiesOnAllPlatformComponentsButton){
	                  if (button.getSelection()){
	            	    ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_platform_components","true");
	                  }else{
	                	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_platform_components","false");
	                  }
	              }else if (event.widget == CheckMappingsToMemorySpacesButton){
	                  if (button.getSelection()){
	            	    ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.check_mappings_to_memory_spaces","true");
	                  }else{
	                	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.check_mappings_to_memory_spaces","false");
	                  }
	              }else if (event.widget == CheckCoherentCriticalitiesAtMappingsButton){
	                  if (button.getSelection()){
	            	    ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.check_coherent_mappings","true");
	                  }else{
	                	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.check_coherent_mappings","false");
	                  }
	              }
	          };
	        };
	        
	        // Registration comes after each box's creation and initial setSelection call.
	        // setSelection fires no Selection event, so loading the stored values causes no
	        // writes.
	        this.CheckCriticalitiesOnAllComponentsButton.addListener (SWT.Selection, listenerCheckButtons) ;
	        this.ComponentsWithoutCriticalityInheritTheHighesttOfAssociatedComponentsButton.addListener(SWT.Selection, listenerCheckButtons);
	        this.CheckCriticalitiesOnAllPIMComponentsButton.addListener(SWT.Selection, listenerCheckButtons);
	        this.CheckCriticalitiesOnAllMemSpacesButton.addListener(SWT.Selection, listenerCheckButtons);
	        this.CheckCriticalitiesOnAllOSButton.addListener(SWT.Selection, listenerCheckButtons);
	        this.CheckCriticalitiesOnAllPlatformComponentsButton.addListener(SWT.Selection, listenerCheckButtons);
	        this.CheckMappingsToMemorySpacesButton.addListener (SWT.Selection, listenerCheckButtons) ;
	        this.CheckCoherentCriticalitiesAtMappingsButton.addListener(SWT.Selection, listenerCheckButtons);
	        
	        // The Exit button is another direct child of the shell, placed after the combo in the
	        // row.
	        Button ExitMCSValConfButton = new Button(shell, SWT.PUSH);
	        ExitMCSValConfButton.setText("Exit");
	        
	        ExitMCSValConfButton.addListener (SWT.Selection, new Listener () {
				public void handleEvent (Event event) {
					System.out.println("Exiting MCS Validation configuration dialog.");
					// Disposing the shell ends the loop at the bottom of open(). Nothing else has
					// to be saved, because every toggle was written as it happened.
					shell.dispose();
				}
			});
	        
	        // pack sizes the window to fit its contents before it is shown.
	        shell.pack () ;
	        shell.open () ;
	        
	        // Runs a local event loop, so open() blocks its caller until the shell is disposed,
	        // whether by Exit or by the window's own close control.
	        while (shell.isDisposed()==false) {
	            // readAndDispatch returns false when no event is pending; sleep then waits for the
	            // next event instead of spinning.
	            if (!display.readAndDispatch ())
	               display.sleep();
	            }
	    }

	/**
	 * Re-reads all eight keys and sets each box with the same exact "true" test used in open(). It
	 * must only run while the boxes exist, which means after open() has built them and before the
	 * shell is disposed. The combo listener calls it after a preset has written to the store.
	 */
	public void refreshCheckButtons(){
		
		if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.on_all_components").
        		equals("true"))
          	CheckCriticalitiesOnAllComponentsButton.setSelection(true);
          	else CheckCriticalitiesOnAllComponentsButton.setSelection(false);
        
        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.implicit_criticality_inherit_highest_crit_from_associated_components").
        		equals("true"))
          				ComponentsWithoutCriticalityInheritTheHighesttOfAssociatedComponentsButton.setSelection(true);
          	else ComponentsWithoutCriticalityInheritTheHighesttOfAssociatedComponentsButton.setSelection(false);
        
        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.on_all_pim_components").
        		equals("true"))
          	CheckCriticalitiesOnAllPIMComponentsButton.setSelection(true);
          	else CheckCriticalitiesOnAllPIMComponentsButton.setSelection(false);
        
        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.on_all_mem_space_components").
        		equals("true"))
          	CheckCriticalitiesOnAllMemSpacesButton.setSelection(true);
          	else CheckCriticalitiesOnAllMemSpacesButton.setSelection(false);
        
        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.on_all_os_components").
        		equals("true"))
          	CheckCriticalitiesOnAllOSButton.setSelection(true);
          	else CheckCriticalitiesOnAllOSButton.setSelection(false);
        
        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.on_all_platform_components").
        		equals("true"))
          	CheckCriticalitiesOnAllPlatformComponentsButton.setSelection(true);
          	else CheckCriticalitiesOnAllPlatformComponentsButton.setSelection(false);
        
        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.check_mappings_to_memory_spaces").
        		equals("true"))
          	CheckMappingsToMemorySpacesButton.setSelection(true);
          	else CheckMappingsToMemorySpacesButton.setSelection(false);
        
        if (ConfigurationProperties.readConfValue("model_validation.mixed_criticality.check_coherent_mappings").
        		equals("true"))
          	CheckCoherentCriticalitiesAtMappingsButton.setSelection(true);
          else CheckCoherentCriticalitiesAtMappingsButton.setSelection(false);

	}
	
	
	 
	// According to ISO-26262 rules of Mixed Criticality issues. 
	private void set_ISO26262_MCSValidationOptions(){

    	// Writes every key, so no value from an earlier choice survives. Three checks end up on:
    	// PIM instances with criticality, HW processing resources with criticality, and the
    	// memory-space mapping check. The other five are turned off. These writes do not touch the
    	// widgets, so refreshCheckButtons must follow.
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_components","false");
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.implicit_criticality_inherit_highest_crit_from_associated_components","false");
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_pim_components","true");
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_mem_space_components","false");
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_os_components","false");
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_platform_components","true");
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.check_mappings_to_memory_spaces","true");
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.check_coherent_mappings","false");
  	
	}
	
	// According to DO-178B rules of Mixed Criticality issues. 
	private void set_DO178B_MCSValidationOptions(){
		
		// Turns every check on except the implicit inherit-highest option, which stays false, so
		// seven of the eight keys become "true". Like the other preset, it only writes the store
		// and leaves the caller to refresh the boxes.
		ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_components","true");
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.implicit_criticality_inherit_highest_crit_from_associated_components","false");
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_pim_components","true");
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_mem_space_components","true");
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_os_components","true");
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.on_all_platform_components","true");
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.check_mappings_to_memory_spaces","true");
    	ConfigurationProperties.writeConfValue("model_validation.mixed_criticality.check_coherent_mappings","true");
		

	}
}
