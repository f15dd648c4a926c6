package com.obbetia.ui.customview;

/**
 * Only two values exist, FRONT and BACK. A switch over them needs no other case.
 */
public enum FocusViewParams$FOCUS_POS {
        FRONT,
        BACK
}
