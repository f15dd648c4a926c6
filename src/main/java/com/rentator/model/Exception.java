package com.rentator.model;

import java.io.Serializable;

/**
 * A fallback held beside a model: the value to use in place of the one that holds it.
 */
public class Exception<T> implements Serializable {

    public T value;

    public T getValue() {
        return value;
    }
}
