package com.obbetia.util.imageloader.fresco;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import c.c.e.f.a_2;
import c.c.e.f.d_2;
import c.c.e.f.h;

/**
 * Drawee view that builds its own hierarchy from the view's resources.
 * The boolean constructor uses an alternative hierarchy builder.
 */
public class GenericDraweeView extends DraweeView<a_2> {

  /**
   * Uses the given hierarchy as it is, and no builder is created from resources.
   */
  public GenericDraweeView(Context context, a_2 hierarchyType) {
    super(context);
    setHierarchy(hierarchyType);
  }

  public GenericDraweeView(Context context) {
    super(context);
    inflateHierarchy(context, null);
  }

  /**
   * Both true and false go to the three-argument inflateHierarchy, which uses the h builder
   * instead of d_2.
   */
  public GenericDraweeView(Context context, boolean useSeekForFinalImage) {
    super(context);
    inflateHierarchy(context, null, useSeekForFinalImage);
  }

  public GenericDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateHierarchy(context, attrs);
  }

  public GenericDraweeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflateHierarchy(context, attrs);
  }
  
  /**
   * This needs API 21, where View gained the four-argument constructor.
   */
  @TargetApi(21)
  public GenericDraweeView(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    inflateHierarchy(context, attrs);
  }

  /**
   * The aspect ratio and the hierarchy both come from one builder created over this view's
   * resources.
   */
  public void inflateHierarchy(Context context, AttributeSet attrs) {
    d_2 builder = new d_2(getResources());
    setAspectRatio(builder.e());
    setHierarchy(builder.u());
  }
  
  public void inflateHierarchy(Context context, AttributeSet attrs,boolean useSeekForFinalImage) {
	    h builder = new h(getResources());
	    setAspectRatio(builder.e());
	    setHierarchy(builder.u());
	  }
  
}
