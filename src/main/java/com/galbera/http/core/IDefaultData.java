/*
 * Supplies fallback text, raw or JSON, when a cache lookup finds nothing.
 */
package com.galbera.http.core;

public interface IDefaultData {
    String getDefault();
}
