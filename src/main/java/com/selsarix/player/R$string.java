package com.selsarix.player;

/**
 * Holds generated string resource IDs as compile-time constants.
 */
public final class R$string {
    public static final int test=0x7f0b0065;

    public R$string(){}
}
