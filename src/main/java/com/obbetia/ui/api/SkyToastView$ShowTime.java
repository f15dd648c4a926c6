package com.obbetia.ui.api;

/**
 * Only these two constants exist, so a switch over the enum must handle both.
 */
public enum SkyToastView$ShowTime {LONGTIME, SHOTTIME}
