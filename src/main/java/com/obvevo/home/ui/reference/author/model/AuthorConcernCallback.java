/*
 * Callback that receives either a boolean result or the exception that stopped the call.
 */
package com.obvevo.home.ui.reference.author.model;

public interface AuthorConcernCallback {
    public void success(boolean concern);
    public void failed(Exception e);
}
