/*
 * Tab item that shows a marquee text label with a rounded border drawable, and can swap the label
 * for an image loaded from one of three URIs (normal, focused, selected). Focus changes enter
 * through onItemFocusChange, which either reapplies selected styling or calls refreshTabImg and
 * then toggles the border, text color and bold. refreshTabImg picks a URI by state and loads it
 * into bgView, and the per-URI MyFinalCallback either hides the text, shows the image container
 * and resizes through updateSize, or falls back to text. The outer width is kept at 1.1 times the
 * label width, which setTv derives from the text and updateSize from the image.
 */
package com.galbera.theme.view.horizontal;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.home.ui.widget.AlwaysMarqueeTextView;
import com.rentator.R;
import com.obbetia.ui.api.widget.CCFocusDrawable;
import com.obbetia.util.UiCompat;
import com.obbetia.util.imageloader.FinalCallback;

public class NormalNaviItemViewH extends BaseNaviItemViewH {
    public AlwaysMarqueeTextView nameTv;
    public LinearLayout.LayoutParams params;
    public FrameLayout.LayoutParams nameParams;
    public FrameLayout.LayoutParams bgParams;
    public FrameLayout.LayoutParams imgParams;
    public View bgView;
    public FrameLayout bgViewContainer;
    /**
     * Field initializers run after the superclass constructor, so this picks up the color
     * initValue already copied from BaseNaviLayoutH.
     */
    public int textColor = textColorUnFocusUnLevel;
    public Uri tabImg;
    /**
     * Each image URI gets its own callback, created lazily on first load, which remembers whether
     * its last load succeeded.
     */
    public MyFinalCallback unfocusCallback;
    public Uri tabImgFocus;
    public MyFinalCallback focusCallback;
    public Uri tabImgSelected;
    public MyFinalCallback selectedCallback;
    public static final String TAG = "HomeNaviUI";
    /**
     * Horizontal padding on each side of the label; setTv adds it twice to the label width,
     * updateSize adds it once to the image width.
     */
    public static final int PADDING = ScreenAdapter.scaleDesignPx(30) + ScreenAdapter.scaleDesignPx(4);
    public static final int OFFSET = ScreenAdapter.scaleDesignPx(3);
    public static int STATE_NORMAL = 1;
    public static int STATE_FOCUS = 1 << 1;
    public static int STATE_SELECT = 1 << 2;
    public CCFocusDrawable bgDrawable;

    public NormalNaviItemViewH(Context context, int index) {
        super(context, index);
        initValue();
        setClipChildren(false);
        setClipToPadding(false);
        // The outer view is 10% taller than the label, and with clipping off, children drawn past
        // its bounds stay visible.
        setLayoutParams(params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (BaseNaviLayoutH.itemHeight * 1.1f)));
        nameTv = new AlwaysMarqueeTextView(context);
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setTextColor(textColorUnFocusUnLevel);
        nameTv.setTextSize(BaseNaviLayoutH.textSizeUnFocus);
        nameTv.setSingleLine(true);
        nameTv.setPadding(PADDING, 0, PADDING, 0);
        // The label starts at the fixed item size, centered; setTv and updateSize later widen it.
        nameParams = new FrameLayout.LayoutParams(BaseNaviLayoutH.itemWidth, BaseNaviLayoutH.itemHeight, Gravity.CENTER);
        nameTv.setLayoutParams(nameParams);
        addView(nameTv, nameParams);
        // Border and fill start hidden; onItemFocusChange shows both while the item has focus.
        bgDrawable = new CCFocusDrawable(getContext(), false);
        bgDrawable.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
        // color resource of the focused tab
        bgDrawable.setBorderColor(getResources().getColor(R.color.c_1a));
        bgDrawable.setGapWidth(ScreenAdapter.scaleDesignPx(2));
        bgDrawable.setSolidColor(0x1AFFFFFF);
        bgDrawable.setSolidVisible(false);
        bgDrawable.setBorderVisible(false);
        bgDrawable.setRadius(ScreenAdapter.scaleDesignPx(30));
        nameTv.setBackground(bgDrawable);
        initFocus();
    }

    private void initFocus() {
    }

    private void startFocusLightAnim(boolean isStart) {
    }

    @Override
    public void initValue() {
        super.initValue();
    }

    @Override
    public final void onItemFocusChange(boolean gainFocus) {
        // Selected status wins over focus: setSelectedStatus returns at once when already
        // selected, so a selected item only gets the API 17 handling and the scale animations
        // below.
        if (isInSelectedStatus) {
            setSelectedStatus();
        } else {
            // The image is refreshed before the border and text are restyled; refreshTabImg reads
            // hasFocus() rather than gainFocus.
            onFocusChange(gainFocus);
            bgDrawable.setBorderVisible(gainFocus);
            bgDrawable.setSolidVisible(gainFocus);
            bgDrawable.setSolidColor(gainFocus ? getResources().getColor(R.color.c_1a) : 0x1AFFFFFF);
            if (gainFocus) {
                bgDrawable.start();
            } else {
                bgDrawable.stop();
            }
            // Color follows the view's actual focus state, not the gainFocus argument.
            nameTv.setTextColor(hasFocus() ? textColorFocus: textColorUnFocus);
            nameTv.getPaint().setFakeBoldText(gainFocus);
            // clearSelectedStatus sets the label background to null, so the border drawable is
            // reattached here on the next focus gain.
            if (gainFocus && nameTv.getBackground() == null) {
                nameTv.setBackground(bgDrawable);
                bgDrawable.start();
            }
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // extra refresh and offset reset, only on API 17
            UiCompat.getInstance().requestRefresh((Rect) null);
            if (hasFocus()) {
                animate().translationX(0).setDuration(2000).setInterpolator(new OvershootInterpolator());
            }
        }
        // Only whichever of text or image container is visible gets the focus scale animation.
        if (nameTv.getVisibility() == View.VISIBLE) {
            ScreenAdapter.animateFocus(nameTv, gainFocus);
        }
        if (bgViewContainer != null && bgViewContainer.getVisibility() == View.VISIBLE) {
            ScreenAdapter.animateFocus(bgViewContainer, gainFocus);
        }
    }

    public void onFocusChange(boolean gainFocus){
       refreshTabImg();
    }

    /**
     * State order is focus first, then selected, then normal. A null URI for the chosen state
     * hides the image container and shows the text. Nothing happens while bgView is null, and any
     * exception is printed, not thrown.
     */
    private void refreshTabImg() {
        try {
            if (bgView == null){
               return;
            }
            if (hasFocus()) {
                if (tabImgFocus != null) {
                    if (focusCallback == null) {
                        focusCallback = new MyFinalCallback(tabImgFocus);
                    }
                    // Until a load for this URI has succeeded, the text stays visible as a
                    // fallback; onFinal hides it once the image arrives.
                    if (!focusCallback.isLoadSuccess()) {
                        nameTv.setVisibility(View.VISIBLE);
                    }
                    ImageLoaderManager.getImageLoader().with(getContext()).wrapContent()
                            .load(tabImgFocus)
                            .finalCallback(focusCallback)
                            .into(bgView);
                } else {
                    bgViewContainer.setVisibility(View.GONE);
                    nameTv.setVisibility(View.VISIBLE);
                }
            } else if (isInSelectedStatus) {
                if (tabImgSelected != null) {
                    if (selectedCallback == null) {
                        selectedCallback = new MyFinalCallback(tabImgSelected);
                    }
                    if (!selectedCallback.isLoadSuccess()) {
                        nameTv.setVisibility(View.VISIBLE);
                    }
                    ImageLoaderManager.getImageLoader().with(getContext()).wrapContent()
                            .load(tabImgSelected)
                            .finalCallback(selectedCallback)
                            .into(bgView);
                } else {
                    bgViewContainer.setVisibility(View.GONE);
                    nameTv.setVisibility(View.VISIBLE);
                }
            } else {
                if (tabImg != null) {
                    if (unfocusCallback == null) {
                        unfocusCallback = new MyFinalCallback(tabImg);
                    }
                    if (!unfocusCallback.isLoadSuccess()) {
                        nameTv.setVisibility(View.VISIBLE);
                    }
                    ImageLoaderManager.getImageLoader().with(getContext()).wrapContent()
                            .load(tabImg)
                            .finalCallback(unfocusCallback)
                            .into(bgView);
                } else {
                    bgViewContainer.setVisibility(View.GONE);
                    nameTv.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to one URI; flag holds the outcome of the last load, set true by onFinal and false by
     * onFailed.
     */
    public class MyFinalCallback implements FinalCallback {
        public Uri uri;
        public boolean flag = false;
        public MyFinalCallback(Uri uri) {
            this.uri = uri;
        }

        public boolean isLoadSuccess(){
            return flag;
        }

        @Override
        public void onFailed(String tag, Throwable throwable) {
            // On failure the text label is shown again and the image container, if any, is hidden.
            nameTv.setVisibility(View.VISIBLE);
            if (bgViewContainer != null) {
                bgViewContainer.setVisibility(View.GONE);
            }
            flag = false;
        }

        @Override
        public void onFinal(String tag, int width, int height) {
            flag = true;
            if (bgViewContainer != null) {
                bgViewContainer.setVisibility(View.VISIBLE);
            }

            // Resizing happens before the text is hidden, using the loaded image's pixel size.
            updateSize(width, height);
            nameTv.setVisibility(View.GONE);
        }
    }

    /**
     * Scales the image to the label height, keeping its aspect ratio, then widens the label only
     * when the image needs more room. Example: a 200x50 image with label height 100 gives imgWidth
     * 200*100/50 = 400, imgHeight 100, and nWidth 400 + PADDING.
     */
    private void updateSize(int width, int height) {
        Log.d("XX", "updateSize, imgWidth=" + width + ", imgHeight=" + height + ", name.width=" + nameParams.width + ", name.height=" + nameParams.height);
        int imgWidth = width;
        int imgHeight = height;
        int nameHeight = nameParams.height;
        // When the heights already match, the original width is kept.
        if (height > nameHeight || height < nameHeight) {
            imgWidth = (int) (1f * width * nameHeight / imgHeight);
        }
        imgHeight = nameParams.height;
        Log.d("XX", "updateSize, newImgWidth=" + imgWidth + ", newImgHeight=" + imgHeight);
        int nWidth = imgWidth + PADDING;
        int nHeight = imgHeight ;

        Log.d("XX", "updateSize, newWidth=" + nWidth + ", newHeight=" + nHeight);

        // Label, container, image and outer view grow together; the label never shrinks here, so
        // otherwise only the image size changes.
        if (nWidth > nameParams.width) {
            nameParams.width = nWidth;
            nameParams.height = nHeight;
            nameTv.setLayoutParams(nameParams);
            bgParams.width = nWidth;
            bgParams.height = nHeight;
            bgViewContainer.setLayoutParams(bgParams);
            imgParams.width = imgWidth;
            imgParams.height = nHeight;
            bgView.setLayoutParams(imgParams);
            // Same 1.1 ratio between outer and label width that setTv uses.
            params.width  = (int) (nameParams.width * 1.1f);
            setLayoutParams(params);
        } else {
            imgParams.width = imgWidth;
            imgParams.height = nHeight;
            bgView.setLayoutParams(imgParams);
        }
    }

    @Override
    public void changeTextColor(boolean isFocus, int color) {
        // Selected items keep their selected color and ignore this call.
        if (isInSelectedStatus) {
            return;
        }

        // A focused item always uses textColorFocus, whatever color is passed.
        if (hasFocus()) {
            nameTv.setTextColor(textColorFocus);
            textColor = textColorFocus;
        } else {
            // The text color is set only when it differs from the current one, and textColor
            // tracks what was applied.
            if (color != nameTv.getCurrentTextColor()) {
                nameTv.setTextColor(color);
                textColor = color;
            }
        }
    }

    @Override
    public void setBg() {
        // With all three URIs cleared, refreshTabImg takes a null-URI branch, hiding the image
        // container and showing the text whenever bgView is set.
        tabImg = null;
        tabImgFocus = null;
        tabImgSelected = null;
        refreshTabImg();
        if (bgViewContainer != null && bgViewContainer.getVisibility() == View.VISIBLE) {
            ScreenAdapter.animateFocus(bgViewContainer, hasFocus());
        }
    }

    @Override
    public void setTv(String name) {
        this.name = TextUtils.isEmpty(name) ? "    " : name;
        nameTv.setText(this.name);
        // Width is the measured text width plus PADDING on both sides plus OFFSET per character;
        // for a 4-character name measuring 120 px that is 120 + 2*PADDING + 4*OFFSET.
        nameParams.width = (int) nameTv.getPaint().measureText(this.name) + 2*PADDING + OFFSET * this.name.length();
        nameTv.setLayoutParams(nameParams);
        params.width = (int) (nameParams.width * 1.1f);
        setLayoutParams(params);
    }

    @Override
    public final void setSelectedStatus() {
        // Repeated calls are no-ops, which is why onItemFocusChange can call this on every focus
        // change of a selected item.
        if (isInSelectedStatus) {
            return;
        }

        isInSelectedStatus = true;
        refreshTabImg();
        nameTv.setTextColor(textColorSelected);
        nameTv.getPaint().setFakeBoldText(true);
        // Zero means no selected background is configured, so the current label background stays.
        if (BaseNaviLayoutH.itemSelectedResId != 0) {
            nameTv.setBackgroundResource(BaseNaviLayoutH.itemSelectedResId);
        }
        onSelectedStatusChange(true);
    }

    @Override
    public final void clearSelectedStatus() {
        if (isInSelectedStatus == false) {
            return;
        }

        isInSelectedStatus = false;
        refreshTabImg();
        // Size and color return to the focus or unfocus values; the null background removes the
        // border drawable until the next focus gain reattaches it.
        nameTv.setTextSize(hasFocus() ? BaseNaviLayoutH.textSizeFocus : BaseNaviLayoutH.textSizeUnFocus);
        nameTv.setTextColor(hasFocus() ? textColorFocus : textColorUnFocus);
        onSelectedStatusChange(false);
        nameTv.setBackground(null);
        nameTv.getPaint().setFakeBoldText(false);
    }

    /**
     * Subclass hook, called after the selected styling is applied and, when clearing, before the
     * background and bold are reset.
     */
    public void onSelectedStatusChange(boolean isInSelectedStatus) {
    }

    @Override
    public void setSubName(String name) {
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * onStop and onDestory do not call super; the base versions are empty.
     */
    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }
}
