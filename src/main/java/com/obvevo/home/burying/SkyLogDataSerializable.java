/*
 * Contract for objects that can be flattened into a string map for logging.
 */
package com.obvevo.home.burying;

import java.io.Serializable;
import java.util.Map;

public interface SkyLogDataSerializable extends Serializable {

    Map<String, String> toMap();
}
