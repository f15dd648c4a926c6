package cn.telsarel.common;

import android.content.Context;

/**
 * Design size of the player's layouts: views scale a design value by their measured width over
 * the design base width.
 */
public class DesignScaler {

    private static final DesignScaler INSTANCE = new DesignScaler();

    private float baseWidth = 1920f;

    public static DesignScaler getInstance() {
        return INSTANCE;
    }

    public void init(float baseWidth, Context context) {
        this.baseWidth = baseWidth;
    }

    public float getBaseWidth() {
        return baseWidth;
    }
}
