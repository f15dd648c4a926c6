/*
 * Text view that, after its first non-empty text, removes the font's extra space above and below
 * the glyphs from its own height and sets its top padding from the same metrics. The work runs
 * once per instance, guarded by isFirst, inside a task posted to the view's queue so that
 * getHeight and the layout params are settled.
 */
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class SkyTextView extends TextView {

    public SkyTextView(Context context) {
        super(context);
    }

    public SkyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isFirst = true;
    public Paint.FontMetrics mFontMetrics;

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Empty or null text returns before isFirst is cleared, so the trim waits for the first
        // non-empty text.
        if (TextUtils.isEmpty(text)) return;
        if (isFirst) {
            // Trim the font's extra top and bottom space from the height once the view is laid out
            post(new Runnable() {
                @Override
                public void run() {
                    mFontMetrics = getPaint().getFontMetrics();
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // Without layout params nothing changes, and isFirst is already cleared, so
                    // later text does not retry.
                    if (params != null) {
                        // A positive height is a fixed size; otherwise (match_parent, wrap_content
                        // or zero) the laid-out height is used, which is why this runs posted.
                        if (params.height > 0) {
                            params.height = params.height - ((int) Math.abs(mFontMetrics.top - mFontMetrics.ascent) + (int) (mFontMetrics.bottom - mFontMetrics.descent));
                        } else {
                            params.height = getHeight() - ((int) Math.abs(mFontMetrics.top - mFontMetrics.ascent) + (int) (mFontMetrics.bottom - mFontMetrics.descent));
                        }
                        setLayoutParams(params);
                        int left = getPaddingLeft();
                        int right = getPaddingRight();
                        int bottom = getPaddingBottom();
                        setPadding(left, (int) (mFontMetrics.top - mFontMetrics.ascent), right, bottom);
                    }
                }
            });
            isFirst = false;
        }
    }
}
