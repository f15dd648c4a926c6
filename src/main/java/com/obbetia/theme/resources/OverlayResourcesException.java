/*
 * Unchecked exception with two factories: one for a missing resources package, one for a named
 * resource of a given type that cannot be found.
 */
package com.obbetia.theme.resources;

public class OverlayResourcesException extends RuntimeException {

    public static final long serialVersionUID = 1L;

    public OverlayResourcesException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * com.obbetia.resources 没有被安装
     */
    public static OverlayResourcesException createSkyResourcesApkNotFoundException() {
        return new OverlayResourcesException("SkyResourcesApkNotFoundException : com.obbetia.resources not installed");
    }

    /**
     * 找不到有效的资源
     *
     * @param type
     * @param name
     */
    public static OverlayResourcesException createSkyResourcesNotFoundException(String type, String name) {
        // Example: type "color" and name "bg" give the message ending "named [bg] type is color".
        return new OverlayResourcesException("SkyResourcesNotFoundException : not found such resources named [" + name
                + "] type is " + type);
    }
}
