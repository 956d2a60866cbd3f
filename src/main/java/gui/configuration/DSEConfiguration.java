/*
 * Builds the design-space-exploration settings tab and keeps it in step with the configuration
 * store. getDSETabControl reads each setting through ConfigurationProperties.readConfValue to set
 * the initial state of every widget, then attaches listeners that write each change straight back
 * with writeConfValue. The DoE and optimizer choices depend on the chosen exploration tool, so
 * both the initial build and the exploration-tool listener fill those two combos through
 * generateDoECombo and generateDSEOptimizerCombo. Those helpers use the combo fields, so
 * getDSETabControl must create the combos before calling them.
 */
package gui.configuration;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import utilities.LogUtils;

public class DSEConfiguration {

	/**
	 * SWT style bits passed to the outer composite; the no-argument constructor leaves it at 0,
	 * which is SWT.NONE.
	 */
	private int style = 0;
	
	/**
	 * Widgets of the exploration tool group. They are assigned only inside getDSETabControl, and
	 * the listeners and fill helpers read them from these fields.
	 */
	Group ExplorationToolGroup;
	Combo ExplorationToolCombo;
	Combo DoETypeCombo;
	Combo DSEOptimizerCombo;
	Button HTMLReportButton;
	Button PreserveLogFilesButton;
	
	/**
	 * Widgets of the mixed-criticality group, also created in getDSETabControl and read by its
	 * listeners.
	 */
	Group MixedCriticality_in_DSE_group;
	Button CriticalityAwareCostFunctionButton;
	Text Crit1_Weight_Text;
	Text Crit2_Weight_Text;
	Text Crit3_Weight_Text;	
	Spinner avg_value_criticality_threshold_spinner; 
	Spinner error_criticality_threshold_spinner;
	Spinner safety_margin_with_cost_percentage_spinner; // margin to consider cost values (in percentage)

	public DSEConfiguration(){		
	}
		
	/**
	 * Only stores the style; no widgets exist until getDSETabControl is called.
	 */
	public DSEConfiguration(int style_par) {
		this.style=style_par;
    }
		
	/**
	 * Returns a new composite holding both groups, with every control initialised from the stored
	 * configuration. Each later user change is persisted at once by the listeners added at the
	 * end, so there is no separate save step.
	 */
	public  Composite getDSETabControl(Composite parent) {
		
		// The vertical FillLayout stacks the exploration group above the mixed-criticality group
		// and gives each an equal share of the height.
		Composite composite = new Composite(parent, style);
		composite.setLayout(new FillLayout(SWT.VERTICAL));
		
		ExplorationToolGroup = new Group(composite, SWT.NULL);
		ExplorationToolGroup.setText("Exploration Tool Settings");
		// With two columns, children fill the grid row by row, so the label and its combo must be
		// created in that order to share a row.
		ExplorationToolGroup.setLayout(new GridLayout(2,false)); // false= the row and column are not the same sizes 
		
		//-------------EXPLORATION TOOL-----------------------
		Text ExplorationTool_text = new Text(ExplorationToolGroup, SWT.READ_ONLY);
		ExplorationTool_text.setText("Exploration Tool: ");
		ExplorationToolCombo = new Combo(ExplorationToolGroup, SWT.DROP_DOWN); 
		// Add possible exploration tools
		ExplorationToolCombo.add("m3explorer");
		ExplorationToolCombo.add("most");
		
		// select the configured value
		String ExplorationToolStr = ConfigurationProperties.readConfValue("dse.exploration_tool");
		// An unrecognised tool value falls back to index 0, m3explorer. The raw string is still
		// passed on to the fill helpers, which treat any value other than "most" as m3explorer, so
		// the lists stay consistent with the shown selection.
		if (ExplorationToolStr.equals("m3explorer")) {
			ExplorationToolCombo.select(0);
		} 
		else if(ExplorationToolStr.equals("most")) {
			ExplorationToolCombo.select(1);
		} else { // by default
			ExplorationToolCombo.select(0);		
		}
		
		//--------------Design of experiments (DoE)-------------------
		Text text_DoEType = new Text(ExplorationToolGroup, SWT.READ_ONLY);
		text_DoEType.setText("Design of Experiments (DoE): ");
		DoETypeCombo = new Combo(ExplorationToolGroup, SWT.DROP_DOWN);
		String DoEStr = ConfigurationProperties.readConfValue("dse.exploration.DoE");
		
		// The DoE combo is new and empty here, so no removeAll is needed before filling it.
		generateDoECombo(ExplorationToolStr,DoEStr);
		
		//-----------DSE Optimizer------------------------------
		Text text_DSEOptimizer = new Text(ExplorationToolGroup, SWT.READ_ONLY);
		text_DSEOptimizer.setText("DSE Optimizer: ");
		DSEOptimizerCombo = new Combo(ExplorationToolGroup, SWT.DROP_DOWN); 
		
		String DSEOptimizerStr = ConfigurationProperties.readConfValue("dse.exploration.optimizer"); 
		// The optimizer list also depends on the tool string read above, not on the combo's shown
		// text.
		generateDSEOptimizerCombo(ExplorationToolStr,DSEOptimizerStr);
		
		
		//--------------OTHER OPTIONS-------------------------
		HTMLReportButton = new Button(ExplorationToolGroup,SWT.CHECK);
		HTMLReportButton.setText("Generate HTML report");
		// Only the exact string "true" checks the box; any other value, such as "TRUE" or "1",
		// leaves it unchecked.
		if (ConfigurationProperties.readConfValue("dse.exploration.html_report").equals("true"))
			HTMLReportButton.setSelection(true);
		else
			HTMLReportButton.setSelection(false);
		
		
		PreserveLogFilesButton = new Button(ExplorationToolGroup,SWT.CHECK);
		PreserveLogFilesButton.setText("Preserve Log files after the DSE");
		if (ConfigurationProperties.readConfValue("dse.exploration.preserve_log_files").equals("true"))
			PreserveLogFilesButton.setSelection(true);
		else
			PreserveLogFilesButton.setSelection(false);
		
		// Arrange the groups and buttons so that they use the minimum size
		ExplorationToolGroup.pack();
		
		//-----------------------MIXED CRITICALITY OPTIONS-------------------------------------
        MixedCriticality_in_DSE_group = new Group(composite, SWT.NULL);
        MixedCriticality_in_DSE_group.setText("Mixed-Criticality");
        MixedCriticality_in_DSE_group.setLayout(new GridLayout(2,false));  // false= the row and column are not the same sizes 
        
        CriticalityAwareCostFunctionButton = new Button(MixedCriticality_in_DSE_group,SWT.CHECK);
        CriticalityAwareCostFunctionButton.setText("Generate Criticality Aware Cost Function");
        if (ConfigurationProperties.readConfValue("dse.generate_criticality_aware_cost_function").equals("true"))
        	CriticalityAwareCostFunctionButton.setSelection(true);
		else
			CriticalityAwareCostFunctionButton.setSelection(false);
		
        // Fills the second grid column next to the checkbox so the following label and weight
        // pairs start on a fresh row.
        new Text(MixedCriticality_in_DSE_group, SWT.READ_ONLY); // dummy text for layout

        Text Crit1_Text = new Text(MixedCriticality_in_DSE_group, SWT.READ_ONLY);
        Crit1_Text.setText("Criticality 1 Weight: ");
        // The weight field is bordered and editable; its stored value is shown as raw text with no
        // number check.
        Crit1_Weight_Text = new Text(MixedCriticality_in_DSE_group,SWT.BORDER);
        String str = ConfigurationProperties.readConfValue("dse.criticality_1_weight");
        Crit1_Weight_Text.setText(str);
        
        
        Text Crit2_Text = new Text(MixedCriticality_in_DSE_group, SWT.READ_ONLY);
        Crit2_Text.setText("Criticality 2 Weight: ");
        Crit2_Weight_Text = new Text(MixedCriticality_in_DSE_group,SWT.BORDER);
        str = ConfigurationProperties.readConfValue("dse.criticality_2_weight");
        Crit2_Weight_Text.setText(str);
        
        Text Crit3_Text = new Text(MixedCriticality_in_DSE_group, SWT.READ_ONLY);
        Crit3_Text.setText("Criticality 3 Weight: ");
        Crit3_Weight_Text = new Text(MixedCriticality_in_DSE_group,SWT.BORDER);
        str = ConfigurationProperties.readConfValue("dse.criticality_3_weight");
        Crit3_Weight_Text.setText(str);
        
        
        // In these rows the spinner comes first and its description label second, so the spinner
        // sits in the left column.
        avg_value_criticality_threshold_spinner = new Spinner(MixedCriticality_in_DSE_group,SWT.WRAP);
        String  avg_value_crit_th_value_str =  ConfigurationProperties.readConfValue("dse.criticality_threshold.max_value_for_slacks");
        // The stored value must be a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException and the tab is not built.
        avg_value_criticality_threshold_spinner.setSelection(Integer.parseInt(avg_value_crit_th_value_str));
        avg_value_criticality_threshold_spinner.setIncrement(1);
        
        Text text_avg_value_crit_threshold = new Text(MixedCriticality_in_DSE_group, SWT.READ_ONLY);
        text_avg_value_crit_threshold.setText("Minimum criticality level to consider maximum values in slack calculation.");

        safety_margin_with_cost_percentage_spinner = new Spinner(MixedCriticality_in_DSE_group,SWT.WRAP);
        String  safety_margin_with_cost_percentage_str =  ConfigurationProperties.readConfValue("dse.safety_margin_with_cost_percentage");
        safety_margin_with_cost_percentage_spinner.setSelection(Integer.parseInt(safety_margin_with_cost_percentage_str));
        safety_margin_with_cost_percentage_spinner.setIncrement(1);
        
        Text text_safety_margin_percentage = new Text(MixedCriticality_in_DSE_group, SWT.READ_ONLY);
        text_safety_margin_percentage.setText("Margin where criticality cost is applied.");
        
        error_criticality_threshold_spinner = new Spinner(MixedCriticality_in_DSE_group,SWT.WRAP);
        String error_th_value_str =  ConfigurationProperties.readConfValue("dse.criticality_threshold.prefilter_solutions");
        error_criticality_threshold_spinner.setSelection(Integer.parseInt(error_th_value_str));
        error_criticality_threshold_spinner.setIncrement(1);
                
        Text text_error = new Text(MixedCriticality_in_DSE_group, SWT.READ_ONLY);
        text_error.setText("Minimum criticality level at which a solution with a Requirement Violation is not passed to the exploration tool");
       
        // Arrange the groups and buttons so that they use the minimum size
        MixedCriticality_in_DSE_group.pack();
        
        
     // Listen to the values of the text field to be saved in the properties file
           
        Listener ListenerTextFields = new Listener () {
		    // Fires on every modification, so each keystroke writes the field's whole current
		    // text, including an empty string while the field is cleared.
		    public void handleEvent (Event e) {
		        if (e.widget == Crit1_Weight_Text)
		        {
		        	String str = Crit1_Weight_Text.getText();
		        	ConfigurationProperties.writeConfValue("dse.criticality_1_weight", str);
		        }
		        else
		        if (e.widget == Crit2_Weight_Text)
		        {
		        	String str = Crit2_Weight_Text.getText();
		        	ConfigurationProperties.writeConfValue("dse.criticality_2_weight", str);
		        }
		        else
		        if (e.widget == Crit3_Weight_Text)
		        {
		        	String str = Crit3_Weight_Text.getText();
		        	ConfigurationProperties.writeConfValue("dse.criticality_3_weight", str);
		        }
		    }
	    };
		    
	    // One listener serves all three weight fields and tells them apart by comparing the
	    // event's widget with the fields.
	    Crit1_Weight_Text.addListener(SWT.Modify, ListenerTextFields);
	    Crit2_Weight_Text.addListener(SWT.Modify, ListenerTextFields);
	    Crit3_Weight_Text.addListener(SWT.Modify, ListenerTextFields);

		
		
		Listener listenerDSEConfButtons = new Listener () {
		      public void handleEvent (Event e) {
		        // The cast is sound because this listener is registered only on the three check
		        // buttons.
		        Button button = (Button)e.widget;
		        if (e.widget == HTMLReportButton)
		        {
		        	if (button.getSelection())
		        		ConfigurationProperties.writeConfValue("dse.exploration.html_report", "true");
		        	else
		        		ConfigurationProperties.writeConfValue("dse.exploration.html_report", "false");
		        }
		        else
		        if (e.widget == PreserveLogFilesButton)
		        {
		        	if (button.getSelection())
		        		ConfigurationProperties.writeConfValue("dse.exploration.preserve_log_files", "true");
		        	else
		        		ConfigurationProperties.writeConfValue("dse.exploration.preserve_log_files", "false");
		        } else 
		        	  if (e.widget == CriticalityAwareCostFunctionButton) {
		        		  if (button.getSelection())
		        			  ConfigurationProperties.writeConfValue("dse.generate_criticality_aware_cost_function", "true");
		        		  else
		        			  ConfigurationProperties.writeConfValue("dse.generate_criticality_aware_cost_function", "false");
		        	  }
		     }
		};
		HTMLReportButton.addListener(SWT.Selection, listenerDSEConfButtons);
		PreserveLogFilesButton.addListener(SWT.Selection, listenerDSEConfButtons);
		CriticalityAwareCostFunctionButton.addListener(SWT.Selection, listenerDSEConfButtons);
		

		//-------------------------------SPINNERS---------------------------------------		
		Listener listenerDSEConfSpinners = new Listener () {
		      // Runs on SWT.Selection, which a spinner sends when its value changes. It saves the
		      // spinner's text, the decimal form of its value.
		      public void handleEvent (Event e) {
		        if (e.widget == avg_value_criticality_threshold_spinner)
		        {		        	
					String str = avg_value_criticality_threshold_spinner.getText();
		        	ConfigurationProperties.writeConfValue("dse.criticality_threshold.max_value_for_slacks", str);
		        }
		        else if (e.widget == safety_margin_with_cost_percentage_spinner)
		        {		        	
					String str = safety_margin_with_cost_percentage_spinner.getText();
		        	ConfigurationProperties.writeConfValue("dse.safety_margin_with_cost_percentage", str);
		        }
		        else if (e.widget == error_criticality_threshold_spinner)
		        {		        	
					String str = error_criticality_threshold_spinner.getText();
		        	ConfigurationProperties.writeConfValue("dse.criticality_threshold.prefilter_solutions", str);
		        }
		        else
		        {
		        	// widget not recognized
		        	System.out.println("Unexpected spinner event in DSE configuration");
		        	// Reached only if the listener is attached to some spinner other than the
		        	// three fields; the event is then reported to the console and the log, and
		        	// nothing is saved.
		        	LogUtils.report_warning("Unexpected spinner event in DSE configuration");
		        }
		        
		     }
		};			
		avg_value_criticality_threshold_spinner.addListener(SWT.Selection, listenerDSEConfSpinners);
		safety_margin_with_cost_percentage_spinner.addListener(SWT.Selection, listenerDSEConfSpinners);
		error_criticality_threshold_spinner.addListener(SWT.Selection, listenerDSEConfSpinners);
		
		
	    //---------- COMBO BUTTONS------------------------------
	    // Exploration tool and Design of Experiments (DoE Tpe)
		// It updates the options in the "optimizers available"
		Listener listenerDSEConfCombos = new Listener () {
		      // The three checks are separate if statements rather than an else chain, but they
		      // cannot overlap because an event carries a single widget.
		      public void handleEvent (Event e) {		        
		        if (e.widget == ExplorationToolCombo)
		        {
		        	String str = ExplorationToolCombo.getText();
		        	ConfigurationProperties.writeConfValue("dse.exploration_tool", str);
		        	String DoEStr = ConfigurationProperties.readConfValue("dse.exploration.DoE");
		        	
		        	// The fill helpers only append items, so the old list must be cleared first or
		        	// the new options would be added after the old ones and the select indexes
		        	// would point at the wrong entries.
		        	DoETypeCombo.removeAll();
		        	generateDoECombo(str,DoEStr); // exploration tool, DoE				        	
		        	// Writes back whatever the rebuilt combo shows, so a DoE the new tool lacks is
		        	// replaced in the store by the fallback. For example, switching from most with
		        	// "FullFactorial" to m3explorer finds no match, selects index 0, logs a
		        	// warning, and stores "FullSearch".
		        	ConfigurationProperties.writeConfValue("dse.exploration.DoE", DoETypeCombo.getText()); // the one shown
		        	
		        	// update the optimizers
		        	String DSEOptStr = ConfigurationProperties.readConfValue("dse.exploration.optimizer"); // optimizer
		        	DSEOptimizerCombo.removeAll();
		        	generateDSEOptimizerCombo(str,DSEOptStr);
		        	// The same write-back keeps the stored optimizer a member of the current
		        	// tool's list. For example, "ParallelDoE" under m3explorer matches nothing, so
		        	// index 0 is selected and its text is stored.
		        	ConfigurationProperties.writeConfValue("dse.exploration.optimizer", DSEOptimizerCombo.getText()); // the one shown
	        		
		        } 
		        // Changes to the dependent combos only persist their text and leave the other
		        // lists untouched.
		        if (e.widget == DoETypeCombo)
		        {
		        	String str = DoETypeCombo.getText();
	        		ConfigurationProperties.writeConfValue("dse.exploration.DoE", str);	        		
		        }
		        if (e.widget == DSEOptimizerCombo)
		        {
		        	String str = DSEOptimizerCombo.getText();
	        		ConfigurationProperties.writeConfValue("dse.exploration.optimizer", str);
		        }
		     }
		    };
		    // The combos are created with SWT.DROP_DOWN, so their text can be edited; only list
		    // selections trigger these writes.
		    ExplorationToolCombo.addListener(SWT.Selection, listenerDSEConfCombos);
		    DoETypeCombo.addListener(SWT.Selection, listenerDSEConfCombos);
		    DSEOptimizerCombo.addListener(SWT.Selection, listenerDSEConfCombos);
			    
		return composite;
	}

	// Fills the DoE combo with the options of the given exploration tool and selects the configured one
	void generateDoECombo(String ExplorationToolStr, String DoEStr) {
		// The tool string is compared exactly, so only "most" gets the longer list and any other
		// value gets the m3explorer list.
		if (ExplorationToolStr.equals("most")) // if we use most, we allow more DoE options selection
		{
			DoETypeCombo.add("FullSearch");DoETypeCombo.add("Random");DoETypeCombo.add("FullFactorial");DoETypeCombo.add("FullFactorialExtended");DoETypeCombo.add("RandomReplicate");DoETypeCombo.add("Neighborhood");DoETypeCombo.add("BoxBenhken");DoETypeCombo.add("PlacketBurman");DoETypeCombo.add("CCD_FC");DoETypeCombo.add("Scrambled");
		}
		else // m3explorer
		{
			DoETypeCombo.add("FullSearch");DoETypeCombo.add("Random");DoETypeCombo.add("TwoLevelFactorial");DoETypeCombo.add("TwoLevelFactorialExtended");DoETypeCombo.add("Scrambled");					
		}
		// Each index must match the position at which the option was added above. Reordering
		// either block without updating the other selects the wrong entry.
		if (ExplorationToolStr.equals("most"))
		{
        	if (DoEStr.equals("FullSearch")) {
        		DoETypeCombo.select(0);
        	} else if (DoEStr.equals("Random")) {
        		DoETypeCombo.select(1);
        	} else if (DoEStr.equals("FullFactorial")) {
        		DoETypeCombo.select(2);
        	} else if (DoEStr.equals("FullFactorialExtended")) {
        		DoETypeCombo.select(3);
        	} else if (DoEStr.equals("Scrambled")) {
        		// Scrambled is the last of the ten entries added for most, so its index is 9,
        		// although it is tested before RandomReplicate.
        		DoETypeCombo.select(9);
        	} else if (DoEStr.equals("RandomReplicate")) {
        		DoETypeCombo.select(4);
        	} else if (DoEStr.equals("Neighborhood")) {
        		DoETypeCombo.select(5);
        	} else if (DoEStr.equals("BoxBenhken")) {
        		DoETypeCombo.select(6);
        	} else if (DoEStr.equals("PlacketBurman")) {
        		DoETypeCombo.select(7);
        	} else if (DoEStr.equals("CCD_FC")) {
        		DoETypeCombo.select(8);        		
        	} else {
        		// A value unknown for most selects FullSearch at index 0 and logs a warning. The
        		// configuration is not changed here; the exploration-tool listener's write-back
        		// does that.
        		DoETypeCombo.select(0); // default
        		LogUtils.report_warning("dse.exploration.DoE configuration option not in any of the expected values or most. FullSearch taken as default DoE type.");
        	}
        } else { // m3explorer
        	if (DoEStr.equals("FullSearch")) {
        		DoETypeCombo.select(0);
            } else if (DoEStr.equals("Random")) {
            	DoETypeCombo.select(1);
            }  else if (DoEStr.equals("TwoLevelFactorial")) {
            	DoETypeCombo.select(2);
            } else if (DoEStr.equals("TwoLevelFactorialExtended")) {
            	DoETypeCombo.select(3);
            } else if (DoEStr.equals("Scrambled")) {
            	DoETypeCombo.select(4);
            }  else {
        		DoETypeCombo.select(0); // default
        		LogUtils.report_warning("dse.exploration.DoE configuration option not in any of the expected values for m3explorer. FullSearch taken as default DoE type.");
        	}
        }
		
	}

	// Fills the optimizer combo with the options of the given exploration tool and selects the configured one
	void generateDSEOptimizerCombo(String ExplorationToolStr, String DSEOptStr) {
		// Like the DoE helper, this only appends items, so the combo must be empty before the
		// call.
		if (ExplorationToolStr.equals("most")) // if we use most, we add more options
		{
			DSEOptimizerCombo.add("ParallelDoE");DSEOptimizerCombo.add("FullParetoSearch");DSEOptimizerCombo.add("ParallelParetoDoE");DSEOptimizerCombo.add("ParallelSteepestDescent");DSEOptimizerCombo.add("AdaptiveReplicaSearch");DSEOptimizerCombo.add("MOSA");
		}
		else
		{
			DSEOptimizerCombo.add("Pareto");DSEOptimizerCombo.add("APRS");DSEOptimizerCombo.add("MOSA");DSEOptimizerCombo.add("MOPSO");DSEOptimizerCombo.add("NSGA-II");DSEOptimizerCombo.add("SEMO");	DSEOptimizerCombo.add("FEMO");DSEOptimizerCombo.add("GEMO");DSEOptimizerCombo.add("LinearScan");
		}
		// The select indexes follow the order of the add calls above. For example, for m3explorer,
		// "NSGA-II" is the fifth item added and so is selected as index 4.
		if (ExplorationToolStr.equals("most"))
		{
        	if (DSEOptStr.equals("ParallelDoE")) {
        		DSEOptimizerCombo.select(0);
        	} else if (DSEOptStr.equals("FullParetoSearch")) {
        		DSEOptimizerCombo.select(1);
        	} else if (DSEOptStr.equals("ParallelParetoDoE")) {
        		DSEOptimizerCombo.select(2);
        	} else if (DSEOptStr.equals("ParallelSteepestDescent")) {
        		DSEOptimizerCombo.select(3);
        	} else if (DSEOptStr.equals("AdaptiveReplicaSearch")) {
        		DSEOptimizerCombo.select(4);
        	} else if (DSEOptStr.equals("MOSA")) {
        		DSEOptimizerCombo.select(5);
        	}else {
        		// An unknown optimizer falls back to the first entry without a warning, unlike the
        		// DoE helper.
        		DSEOptimizerCombo.select(0);
        	}
        } else { // m3explorer
        	if (DSEOptStr.equals("pareto")) {
            	DSEOptimizerCombo.select(0);
            } else if (DSEOptStr.equals("APRS")) {
            	DSEOptimizerCombo.select(1);
            }  else if (DSEOptStr.equals("MOSA")) {
            	DSEOptimizerCombo.select(2);
            } else if (DSEOptStr.equals("MOPSO")) {
            	DSEOptimizerCombo.select(3);
            }  else if (DSEOptStr.equals("NSGA-II")) {
            	DSEOptimizerCombo.select(4);
            } else if (DSEOptStr.equals("SEMO")) {
            	DSEOptimizerCombo.select(5);
            } else if (DSEOptStr.equals("FEMO")) {
            	DSEOptimizerCombo.select(6);
            } else if (DSEOptStr.equals("GEMO")) {
            	DSEOptimizerCombo.select(7);
            } else if (DSEOptStr.equals("LinearScan")) {
            	DSEOptimizerCombo.select(8);
            } else {
            	// Any value not matched by the tests above, including one that differs only in
            	// letter case, selects index 0, the first m3explorer entry.
            	DSEOptimizerCombo.select(0); // default
        	}
        }
		
	}

}
