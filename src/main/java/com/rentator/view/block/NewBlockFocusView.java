/*
 * Draws the green focus frame for a block, sized to extend past the block by a fixed margin of
 * scaled design pixels on every side. A focus image URL is shown as a BitmapDrawable background,
 * taken from the shared cache or loaded through FocusImageManager. A missing, failed or recycled
 * bitmap, or a face shape, falls back to the base class's focus drawable. Gaining and losing focus
 * start and stop the base view's animation.
 */
package com.rentator.view.block;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import home.helper.MainThreadRunner;
import image.cache.BitmapCache;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.rentator.R;
import com.obbetia.ui.api.widget.CCFocusDrawable;
import com.obbetia.ui.api.widget.CCFocusView;

public class NewBlockFocusView extends CCFocusView {
    /**
     * Margins in design pixels; ScreenAdapter scales them to the screen before use.
     */
    public static int horizontalMargin = 5;
    public static int verticalMargin = 5;

    /**
     * Compared against Block.focus_shape by BlockLayout to choose face-shape layering.
     */
    public static final byte FOCUS_SHAPE_FACE = 1;

    /**
     * Unlike the one-argument constructor, this one applies no round-corner radius.
     */
    public NewBlockFocusView(Context context, boolean preFocus) {
        super(context, preFocus);
        initFocus();
    }

    public NewBlockFocusView(Context context) {
        super(context);
        initFocus();
        if (ImageLoaderManager.isRoundCornerEnabled()) {
            this.setRadius(getResources().getDimension(R.dimen.block_round_corner_radius));
        }
    }

    public FrameLayout.LayoutParams layoutParams;

    /**
     * Reuses one params object. With a width of 200, a height of 100 and margins that scale to 5,
     * the params become 210x110 with left and top margins of −5, so the frame overhangs the block
     * by 5 on each side.
     */
    public void layoutFocus(int width, int height) {
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.leftMargin = -ScreenAdapter.scaleDesignPx(horizontalMargin);
        layoutParams.topMargin = -ScreenAdapter.scaleDesignPx(verticalMargin);

        layoutParams.width = width + ScreenAdapter.scaleDesignPx(horizontalMargin * 2);
        layoutParams.height = height + ScreenAdapter.scaleDesignPx(verticalMargin * 2);

        setLayoutParams(layoutParams);
    }

    public final void initFocus() {
        setBorderColor(getResources().getColor(R.color.green_1));
        setBorderWidth(ScreenAdapter.scaleDesignPx(3));
        setGapWidth(ScreenAdapter.scaleDesignPx(2));
        setFocusColors(getResources().getColor(R.color.green_1), 0x1AFFFFFF);
        // Starts unfocused, so the animation is stopped until focus arrives.
        setFocus(false);
    }

    @Override
    public void setFocus(boolean focus) {
        super.setFocus(focus);
        if (focus) {
            start();
        } else {
            stop();
        }

    }

    public void setBorder(int color) {
        setBorderColor(color);
        invalidate();
    }

    public void resizeFocus(int boarder, int inner) {
        setFocusColors(boarder, inner);
        invalidate();
    }

    public boolean focusShape;

    /**
     * Stored so that loadImage skips the focus image for face shapes.
     */
    public void setFocusShape(boolean faceShape) {
        this.focusShape = faceShape;
        applyFocusShape(faceShape);
    }

    public void applyFocusShape(boolean faceShape) {
        setSolidVisible(faceShape);
        invalidate();
    }

    /**
     * Params are cast to FrameLayout.LayoutParams, so callers must pass that type. Any params not
     * already stored get the negative margins forced onto them, so the overhang survives outside
     * layout calls.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (this.layoutParams == null || !this.layoutParams.equals(layoutParams)) {
            this.layoutParams = (FrameLayout.LayoutParams) layoutParams;
            this.layoutParams.leftMargin = -ScreenAdapter.scaleDesignPx(horizontalMargin);
            this.layoutParams.topMargin = -ScreenAdapter.scaleDesignPx(verticalMargin);
        }
        super.setLayoutParams(this.layoutParams);
    }

    /**
     * Runs on the main thread through MainThreadRunner, since loader callbacks may arrive
     * elsewhere. A null or recycled bitmap falls back to the base focus drawable.
     */
    public final void showBitmap(final Bitmap bitmap) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null || bitmap.isRecycled()) {
                    setBackground(getFocusDrawable(NewBlockFocusView.this));
                } else {
                    setBackground(new BitmapDrawable(getResources(), bitmap));
                }
            }

        });
    }

    /**
     * A face shape or an empty URL uses the base drawable. A cache hit is shown directly, and
     * otherwise the load runs asynchronously, with a failure also ending in the base drawable.
     */
    public void loadImage(String url) {
        if (TextUtils.isEmpty(url) || focusShape) {
            setBackground(focusDrawable);
            return;
        }

        Bitmap bitmap = BitmapCache.getInstance().get(url);
        if (bitmap != null) {
            showBitmap(bitmap);
            return;
        }
        FocusImageManager.getInstance().loadBitmap(getContext(), url, new FocusImageManager.FocusImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String url) {
                applyBitmap(NewBlockFocusView.this, bitmap);
            }

            @Override
            public void onFail(String url) {
                applyBitmap(NewBlockFocusView.this, null);
            }
        });
    }

    /**
     * Static helpers let the anonymous callbacks reach this view's bitmap display and its
     * focusDrawable field.
     */
    public static void applyBitmap(NewBlockFocusView view, Bitmap bitmap) {
        view.showBitmap(bitmap);
    }

    public static CCFocusDrawable getFocusDrawable(NewBlockFocusView view) {
        return view.focusDrawable;
    }
}
