/*
 * Fresco postprocessor base; shouldProcess returns true unless overridden.
 */
package app.imageloader;

import com.facebook.imagepipeline.request.BasePostprocessor;

public class ImageProcessor extends BasePostprocessor {
   public boolean shouldProcess() {
        return true;
   }
}
