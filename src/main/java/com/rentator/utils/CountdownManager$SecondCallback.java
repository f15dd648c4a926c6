package com.rentator.utils;

public interface CountdownManager$SecondCallback {

    /**
     * Receives the remaining count, which the parameter name gives in seconds.
     */
    void callback(long remainSec);

}
