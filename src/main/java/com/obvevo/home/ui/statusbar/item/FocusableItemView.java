package com.obvevo.home.ui.statusbar.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A status bar item view that listens to its own focus changes.
 */
public class FocusableItemView extends StatusItemView implements View.OnFocusChangeListener {

    public FocusableItemView(Context context) {
        super(context);
        setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    public void updateSize(int w, int h) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new LayoutParams(w, h));
        } else {
            params.width = w;
            params.height = h;
            setLayoutParams(params);
        }
    }
}
