package com.rentator.utils;

public class CountdownManager {
    public interface SecondCallback {

        /**
         * Receives the remaining count, which the parameter name gives in seconds.
         */
        void callback(long remainSec);

    }
}
