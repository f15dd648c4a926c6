package app.imageloader;

/**
 * shouldProcess always returns true; subclasses override it to decline.
 */
public class ImageProcessor {
   public boolean shouldProcess() {
        return true;
   }
}
