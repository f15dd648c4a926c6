/*
 * Callback that takes one object and returns an object in its place.
 */
package com.galbera.baseplugin;

public interface IModifyDataCallback {
    Object callBack(Object objec);
}
