/*
 * Contract for a block that can be told to take focus.
 */
package com.obvevo.home.ui.components;

public interface IBlockFocus {
  public void  obtainFocus();
}
