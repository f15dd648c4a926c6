package com.selsarix.player;

public final class R {

    /**
     * Holds generated string resource IDs as compile-time constants.
     */
    public static final class string {
        public static final int test=0x7f0b0065;

        public string(){}
    }
}
