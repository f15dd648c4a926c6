/*
 * A Fresco DraweeView whose constructors each leave a GenericDraweeHierarchy installed on the
 * view. One constructor takes a ready-made hierarchy. The rest call an inflateHierarchy overload,
 * which creates a builder from the view's resources alone, copies its desired aspect ratio onto
 * the view and then installs the built hierarchy.
 */
package com.obbetia.util.imageloader.fresco;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;

/**
 * Drawee view that builds its own hierarchy from the view's resources.
 * The boolean constructor uses an alternative hierarchy builder.
 */
public class GenericDraweeView extends DraweeView<GenericDraweeHierarchy> {

  /**
   * The caller's hierarchy is installed as given, and no aspect ratio is set here, unlike the
   * inflating constructors.
   */
  public GenericDraweeView(Context context, GenericDraweeHierarchy hierarchyType) {
    super(context);
    setHierarchy(hierarchyType);
  }

  public GenericDraweeView(Context context) {
    super(context);
    inflateHierarchy(context, null);
  }

  /**
   * Both true and false go to the three-argument inflateHierarchy.
   */
  public GenericDraweeView(Context context, boolean useSeekForFinalImage) {
    super(context);
    inflateHierarchy(context, null, useSeekForFinalImage);
  }

  public GenericDraweeView(Context context, AttributeSet attrs) {
    // The attributes go only to the DraweeView superclass; hierarchy building below starts from
    // the resources alone.
    super(context, attrs);
    inflateHierarchy(context, attrs);
  }

  public GenericDraweeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflateHierarchy(context, attrs);
  }
  
  @TargetApi(21)
  public GenericDraweeView(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    inflateHierarchy(context, attrs);
  }

  public void inflateHierarchy(Context context, AttributeSet attrs) {
    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
    // The ratio comes from a fresh builder, so it is the builder's default value, and it is
    // applied before the hierarchy is set.
    setAspectRatio(builder.getDesiredAspectRatio());
    setHierarchy(builder.build());
  }
  
  public void inflateHierarchy(Context context, AttributeSet attrs,boolean useSeekForFinalImage) {
	    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
	    setAspectRatio(builder.getDesiredAspectRatio());
	    setHierarchy(builder.build());
	  }
  
}
