/*
 * Names which corners of a shape are rounded: none, all, one corner, or a pair of corners.
 */
package com.obbetia.ui.api;

public enum ROUNDTYPE
{
  NONE,
  ALL,
  LEFT_TOP,
  RIGHT_TOP,
  LEFT_BOTTOM,
  RIGHT_BOTTOM,
  LEFT_TOP_RIGHT_TOP,
  LEFT_TOP_LEFT_BOTTOM,
  LEFT_TOP_RIGHT_BOTTOM,
  LEFT_BOTTOM_RIGHT_TOP,
  LEFT_BOTTOM_RIGHT_BOTTOM,
  RIGHT_TOP_RIGHT_BOTTOM;

  private ROUNDTYPE() {}
}
