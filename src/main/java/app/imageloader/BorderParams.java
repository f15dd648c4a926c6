/*
 * Holds a border's on/off flag and corner radius; each constructor sets one field and leaves the
 * other at its default.
 */
package app.imageloader;

public class BorderParams {
    public float radius = 0;
    public boolean enabled = false;

    public BorderParams(boolean enabled) {
        this.enabled = enabled;
    }

    public BorderParams(float radius) {
        this.radius = radius;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getRadius() {
        return radius;
    }
}
