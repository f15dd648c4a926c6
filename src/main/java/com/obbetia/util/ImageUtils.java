/*
 * Helpers for bitmap decoding and frame animation: corner bit flags, a sample-size calculation
 * from BitmapFactory bounds, and an AnimationDrawable that counts draws to notify an end listener.
 */
package com.obbetia.util;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;

public class ImageUtils {

    public static final int CORNER_TOP_LEFT 	= 0x01;
    public static final int CORNER_TOP_RIGHT 	= 0x02;
    public static final int CORNER_BOTTOM_LEFT 	= 0x04;
    public static final int CORNER_BOTTOM_RIGHT = 0x08;
    /**
     * The union of all four corner bits, equal to 0x0F; flags are combined with bitwise OR.
     */
    public static final int CORNER_ALL          = CORNER_TOP_LEFT | CORNER_TOP_RIGHT| CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;
    
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {   
        final int height = options.outHeight;   
        final int width = options.outWidth;   
        int inSampleSize = 1;   
    
        // The sample size stays 1 unless both requested sizes are positive and the image exceeds
        // one of them.
        if (reqWidth > 0 && reqHeight > 0 
        		&& (height > reqHeight || width > reqWidth)) {   
            // The ratio uses the shorter side: a 4000x3000 image with 1000x1000 requested gives
            // round(3000/1000) = 3.
            if (width > height) {   
                inSampleSize = Math.round((float) height / (float) reqHeight);   
            } else {   
                inSampleSize = Math.round((float) width / (float) reqWidth);   
            }   
        }   
        
        return inSampleSize;   
    }
    
    public static class CustomAnimationDrawable extends AnimationDrawable
    {
        public int mNumber = 0;
        public AnimationDrawableListener mAnimListener = null;

        @Override
        public void draw(Canvas canvas)
        {
            super.draw(canvas);
            // This counts draw calls rather than frame changes, and the listener is called on
            // every draw once the count reaches the frame count minus one.
            mNumber++;
            if(mNumber >= getNumberOfFrames() - 1)
            {
                if(mAnimListener != null)
                    mAnimListener.onAnimationEnd();
            }
        }

        public void setAnimationDrawableListener(AnimationDrawableListener animListener)
        {
            mAnimListener = animListener;
        }
        
        // Override to reset Animation Function
        @Override
        public void start()
        {
            // Resets the draw count so that a restarted animation notifies its end again.
            mNumber = 0;
            super.start();
        }
        
        public interface AnimationDrawableListener 
        {
            public void onAnimationEnd();
        };
    }
}
