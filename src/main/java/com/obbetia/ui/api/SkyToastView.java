package com.obbetia.ui.api;

public class SkyToastView {
    /**
     * Only these two constants exist, so a switch over the enum must handle both.
     */
    public enum ShowTime {LONGTIME, SHOTTIME}
}
