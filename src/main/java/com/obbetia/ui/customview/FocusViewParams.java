package com.obbetia.ui.customview;

public class FocusViewParams {
    /**
     * Only two values exist, FRONT and BACK. A switch over them needs no other case.
     */
    public enum FOCUS_POS {
        FRONT,
        BACK
    }
}
