/*
 * Serializable record pairing a model class with a presenter type and a view type, all set through
 * the constructor.
 */
package com.rentator.model;

import java.io.Serializable;

public class SupportConfig implements Serializable {
    public Class modelClazz = null;
    public String presenterType = "";
    public int viewType = 0;

    public SupportConfig(Class modelClazz, String presenterType, int viewType) {
        this.modelClazz = modelClazz;
        this.presenterType = presenterType;
        this.viewType = viewType;
    }
}
