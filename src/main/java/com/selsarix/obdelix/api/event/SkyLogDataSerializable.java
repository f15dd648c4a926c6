/*
 * Serializable parameter object that turns itself into a string map.
 */
package com.selsarix.obdelix.api.event;

import java.io.Serializable;
import java.util.Map;

/**
 * 可序列化的参数接口
 */
public interface SkyLogDataSerializable extends Serializable {

    Map<String, String> toMap();

}
