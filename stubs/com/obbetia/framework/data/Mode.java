// Stand-in for the TV system's sound/picture mode (com.obbetia.framework.data.Mode).
package com.obbetia.framework.data;

public class Mode {
    public final int id;

    public Mode(int id) {
        this.id = id;
    }
}
