/*
 * Holds a key and a remove flag as one mutable pair. setState writes both together, and reset
 * returns them to null and false.
 */
package app.home.lifecycle;

public class PluginLoadState {
    public String key;
    public boolean needRemove;

    public void setState(String key, boolean needRemove) {
        this.key = key;
        this.needRemove = needRemove;
    }

    public String getKey() {
        return key;
    }

    public boolean isNeedRemove() {
        return needRemove;
    }

    public void reset() {
        key = null;
        needRemove = false;
    }
}
