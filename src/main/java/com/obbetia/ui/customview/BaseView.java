/*
 * Abstract FrameLayout base that stores the Context each constructor receives in a public field
 * and offers an empty destroy hook that subclasses may override for teardown.
 */
package com.obbetia.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseView extends FrameLayout {
    public Context context = null;

    public BaseView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * @Description: 控件被销毁时进行的处理
     */
    public void destroy() {
    }

}
