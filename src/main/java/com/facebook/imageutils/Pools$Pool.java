/*
 * Contract for a pool that hands out and takes back instances.
 */
package com.facebook.imageutils;

public interface Pools$Pool<T> {
  T acquire();

  boolean release(T instance);
}
