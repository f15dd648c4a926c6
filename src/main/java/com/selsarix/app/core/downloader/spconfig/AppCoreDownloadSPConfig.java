/*
 * Abstracts a string key-value store with get-with-default, put, remove, clear and whole-map
 * access.
 */
package com.selsarix.app.core.downloader.spconfig;

import java.util.Map;

public interface AppCoreDownloadSPConfig {
  public Map<String, ?> getALL();
  public String get(String key, String defaultValue);
  public void remove(String key);
  public void put(String key, String value);
  public void clear();

}
