package Activator;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import utilities.EContrexImage;

/**
 * The activator class controls the plug-in life cycle
 */
public class GUIActivator extends AbstractUIPlugin
{

  // The plug-in ID
  public static final String PLUGIN_ID = "marte2UC.ui";

  // The shared instance
  private static GUIActivator plugin;

  /**
   * The constructor
   */
  public GUIActivator()
  {
    super();
  }

  /**
   * This method is called upon plug-in activation
   */
  @Override
  public void start(BundleContext context) throws Exception
  {
    super.start(context);
    // Assigned only after super.start succeeds, so getDefault returns null until the bundle has
    // fully started.
    plugin = this;
  }

  /**
   * This method is called when the plug-in is stopped
   */
  @Override
  public void stop(BundleContext context) throws Exception
  {
    // Cleared before super.stop, so getDefault already returns null while the bundle is shutting
    // down.
    plugin = null;
    super.stop(context);
  }

  /**
   * Returns the shared instance
   *
   */
  public static GUIActivator getDefault()
  {
    return plugin;
  }


    @Override
    protected void initializeImageRegistry(ImageRegistry registry) {
        super.initializeImageRegistry(registry);
        // AbstractUIPlugin calls this on the first getImageRegistry after storing the new
        // registry, so loadImages fills this same registry.
        loadImages();
    }

    /**
     * Loads all images declared in EContrexImage enum when activating the plugin
     */
    public void loadImages() {

        ImageRegistry registry = getImageRegistry();
        if(registry != null){

            for (EContrexImage image : EContrexImage.values()) {
                // Each enum code doubles as the registry key and as the bundle-relative path of
                // the image file.
                createImage(registry, image.getCode());
            }
        }
        else{
            System.out.println("WARNING: the image registry is null!!!");
        }
    }

    /**
     * Unloads all images and resources that have been used in the plugin when it stops
     */
    public void unloadImages() {
        try {
            ImageRegistry registry = getImageRegistry();
            if(registry != null){
                for (EContrexImage image : EContrexImage.values()) {
                    // The first IllegalArgumentException ends this loop, so the remaining codes
                    // stay registered.
                    registry.remove(image.getCode());
                }
            }
        } catch (IllegalArgumentException e)
        {
            System.out.println("WARNING: duplication of images in the registry");
        }
    }

    /**
     * Creates an image given the image code of the image
     * @param registry, the registry where to place the created image
     * @param imageCode, the code of the image that has to be created
     */
    private void createImage(ImageRegistry registry, String imageCode) {

        ImageDescriptor myImage = null;
        try {
            Bundle bundle = getBundle();
            myImage = ImageDescriptor.createFromURL(FileLocator.find(bundle, new Path(imageCode), null));
            // ImageRegistry.put throws IllegalArgumentException when the key is already
            // registered.
            registry.put(imageCode, myImage);
        } catch (IllegalArgumentException e)
        {
            // The existing entry is dropped so that a repeated load keeps the newest descriptor.
            registry.remove(imageCode);
            registry.put(imageCode, myImage);
            System.out.println("WARNING: duplication of images in the registry");
        }
    }
}
