/*
 * Declares a checked exception with a fixed serialization id and no message.
 */
package com.selsarix.player.exceptions;

public class IjkMediaException extends Exception {
    public static final long serialVersionUID = 7234796519009099506L;
    public IjkMediaException(){
        super();
    }

}
