package com.obbetia.commen.ui;

/**
 * Layout ID 0x7F090019, for setContentView or LayoutInflater.inflate.
 */
public final class R$layout {
    public static final int activity_main = 2131296281;
}
