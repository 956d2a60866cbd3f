/*
 * Lists the images the plugin uses, each constant holding a path relative to the plugin. getCode
 * returns that path, which ImageUtils uses as the key into the plugin's image registry.
 */
package utilities;

//Class to manage the different images we use in CONTREX
public enum EContrexImage 
{
	//Icons of different actions
	ICON_GENERATE_16x16("icons/generate_16x16.png"),
	ICON_GENERATE_CODE("icons/code-generation-icon.png"),
	ICON_BUILD_16x16("icons/build_16x16.png"),
	ICON_COMPILE_128x128("icons/compile128x128.png"),
	ICON_COMPILE_256x256("icons/compile256x256.png"),
	ICON_EXEC_16x16("icons/exec_16x16.png"),
	ICON_DSE_16x16("icons/dse_16x16.png"),
	ICON_DSE("icons/dse_icon.png"),
	ICON_CONFIGURATION_48x48("icons/configure-icon_48x48.gif"),
	ICON_CONFIGURATION_16x16("icons/configure-icon_16x16.gif"),
	ICON_TICK_OK_48x48("icons/tick_ok_48x48.png"),
	ICON_TICK_OK_16x16("icons/tick_ok_16x16.png"),
	
	//Logos
	S3D_LOGO("logos/Contrex_Logo.png"),
	UC_LOGO("logos/uc_logo.gif"),
	GIM_LOGO("logos/gim.gif"),
	FP7_LOGO("logos/fp7_logo_87x63.gif");
	
	//Attributes
	private final String imageCode;
	
	//Constructor
	private EContrexImage(String code)
	{
		imageCode=code;
	}
	
	public String getCode()
	{
		return imageCode;
	}
}
