/*
 * Checked exception that carries only a message string.
 */
package com.obbetia.ui.blur;

public class BlurKitException extends Exception{

    public BlurKitException(String msg) {
        super(msg);
    }
}
