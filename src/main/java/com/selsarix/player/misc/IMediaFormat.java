/*
 * Declares a string or integer lookup by key, with keys for width, height and MIME type.
 */
package com.selsarix.player.misc;

public interface IMediaFormat {
    String KEY_WIDTH = "width";
    String KEY_HEIGHT = "height";
    String KEY_MIME = "mime";

    String getString(String name);

    int getInteger(String name);
}
