package model.callback;

/**
 * Layout settings handed along with a container tree: the scale its geometry is multiplied by,
 * the panel title size and parse flags.
 */
public class ContainerCallback {
    public float scale = 1f;
    public int titleSize;
    public int flags;
}
