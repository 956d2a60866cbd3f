/*
 * Fetches an image from the plugin's image registry, using the path held by an EContrexImage
 * constant as the key. The registry returns null when no image is registered under that key.
 */
package utilities;

import Activator.GUIActivator;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

//Class to manage all the images we use
public class ImageUtils 
{
	public static Image getImage(EContrexImage ImageCode)
	{
		AbstractUIPlugin plugin = GUIActivator.getDefault();
		ImageRegistry imageRegistry = plugin.getImageRegistry();
		Image ImageObj = imageRegistry.get(ImageCode.getCode());
		
		return ImageObj;
		
	}

}
