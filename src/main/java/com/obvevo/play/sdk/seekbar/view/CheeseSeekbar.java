/*
 * SeekBar that sets its own thumb drawable when created. Its setMaxHeight writes the private
 * mMaxHeight field by reflection on the class three levels above the runtime class (ProgressBar
 * for a CheeseSeekbar) and prints the stack trace if that fails.
 */
package com.obvevo.play.sdk.seekbar.view;

import android.content.Context;
import android.widget.SeekBar;

import com.obvevo.play.sdk.R;

import java.lang.reflect.Field;

public  class CheeseSeekbar extends SeekBar {
    public CheeseSeekbar(Context context) {
        super(context);
        setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        try {
            Field superField = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mMaxHeight");
            superField.setAccessible(true);
            superField.set(this, maxHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
