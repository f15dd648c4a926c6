/*
 * Navigation item with an icon, a marquee name and two overlays: a background view behind them and
 * a clipped light image that slides across when the item gains focus. The item has three looks,
 * normal, focused and selected. onItemFocusChange, setSelectedStatus and clearSelectedStatus set
 * the icon, text size, colour, boldness, name top margin and background view from BaseNaviLayout's
 * static settings. Icons come from mipmaps named after icon_id with an optional _focus or
 * _selected suffix, falling back to icon_default names; a non-null BitmapDrawable field for a
 * state takes priority over them. Once selected, the item keeps its selected icon and text while
 * focus changes, until clearSelectedStatus runs.
 */
package com.galbera.theme.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ScreenAdapter;

import com.obvevo.home.ui.widget.AlwaysMarqueeTextView;
import com.galbera.theme.ResourcesUtils;
import com.galbera.theme.ThemeIconData;

import java.util.List;

public class NormalNaviItemView extends BaseNaviItemView {
    /**
     * setTagIcons and getBitmap pass these crossed, so STATUS_FOCUS there refers to
     * selectedDrawable and STATUS_SELECTED to focusDrawable; updateIconIv uses them directly.
     */
    public static final int STATUS_FOCUS = 1;
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_SELECTED = 2;
    public AlwaysMarqueeTextView nameTv;
    public ImageView iconIv;
    /**
     * Set only by setSelectedStatus and cleared only by clearSelectedStatus; refreshTv reads it to
     * choose the name margin.
     */
    public boolean isInSelectedStatus = false;
    /**
     * Resolved in initValue; stays 0 when neither the icon_id name nor the icon_default name
     * exists.
     */
    public int drawableResFocus = 0;
    public int drawableResUnFocus = 0;
    public int drawableResSelected = 0;
    public String uriResFocus = "";
    public String uriResUnFocus = "";
    public String uriResSelected = "";
    /**
     * Used when the theme has no theme_tv_focus_color; the top byte is 0, which as an ARGB colour
     * is fully transparent.
     */
    public int name_color = 0x00c2d9e1;
    /**
     * Holds only the light's size for initFocus's calculations and is not attached to any view.
     */
    public FrameLayout.LayoutParams mDefaulBgParams;
    public BitmapDrawable unFocusDrawable = null;
    public BitmapDrawable focusDrawable = null;
    public BitmapDrawable selectedDrawable = null;
    /**
     * True after showTv, false after hideTv.
     */
    public boolean open = false;
    public int focusItemWidth = 0;
    public View focusBgView;
    public boolean isChangeFont = false;
    public ThemeIconData.Tag_icon tag_icon;
    //移动动画
    public FrameLayout mFocusLightLayout;
    public ImageView mFocusLightView;
    public FrameLayout.LayoutParams mFocusLightPamas;
    public int mTranSize = 0;//设置手指动画效果多次滑动总的距离
    public long mTranDuration = 600;//设置手指动画效果持续的时间

    /**
     * 针对于导航的item里面包含图片和名字的部分，主要有自己的selected 图片，应对于其他需要的部分，继承{@link BaseNaviItemView}在里面自定义。
     *
     * @param context
     * @param index
     * @param resIndex
     * @param icon_id
     */
    public NormalNaviItemView(Context context, int index, int resIndex, String icon_id) {
        super(context, index, resIndex, icon_id);
        // Needed again because the call from the super constructor runs before this class's field
        // initialisers, which then reset drawableRes*, name_color and isChangeFont to their
        // declared defaults.
        initValue();
        focusBgView = new View(context);
        // The background view is sized focusBgWidth by focusBgHeight and shifted up and left by
        // focusBgShaderSize; e.g. a value of 10 gives margins of -10 on both sides.
        LayoutParams focusbgLp = new LayoutParams(BaseNaviLayout.focusBgWidth, BaseNaviLayout.focusBgHeight);
        focusbgLp.leftMargin = -1 * BaseNaviLayout.focusBgShaderSize;
        focusbgLp.topMargin = -1 * BaseNaviLayout.focusBgShaderSize;
        focusBgView.setLayoutParams(focusbgLp);
        // Sets the focus background once now; the view stays INVISIBLE until a focus or selection
        // change shows it.
        focusItemBg(focusBgView);
        focusBgView.setVisibility(View.INVISIBLE);
        // Added first, so it is drawn beneath the icon, the name and the light added after it.
        this.addView(focusBgView);

        iconIv = new ImageView(context);
        iconIv.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams iconLp = new LayoutParams(BaseNaviLayout.itemIconWidth_6, BaseNaviLayout.itemIconHeight);
        iconLp.leftMargin = BaseNaviLayout.itemIconLeftMargin_2;
        iconLp.topMargin = BaseNaviLayout.iconTopMargin;
        this.addView(iconIv, iconLp);

        nameTv = new AlwaysMarqueeTextView(context);
        nameTv.setGravity(Gravity.START | Gravity.TOP);
        //设置名字的颜色
        nameTv.setTextColor(textColorUnFocus);
        //设置名字的大小
        nameTv.setTextSize(BaseNaviLayout.textSizeUnFocus);
        nameTv.setSingleLine(true);
        //清除背景
        nameTv.setBackgroundDrawable(null);
        // The name starts after the icon: e.g. a margin of 20, an icon 60 wide and a gap of 12 put
        // it at 92.
        int left = BaseNaviLayout.itemIconLeftMargin_2 + BaseNaviLayout.itemIconWidth_6 + BaseNaviLayout.itemNameLeftMargin_3; //按照设计文档的尺寸计算
        LayoutParams tvLp = new LayoutParams(BaseNaviLayout.itemNameWidth_7, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLp.leftMargin = left;
        tvLp.topMargin = BaseNaviLayout.tvTopMargin;

        this.addView(nameTv, tvLp);
        // An isNameVisible value of 0 hides the name at first; showTv can still make it visible.
        if (BaseNaviLayout.isNameVisible == 0) {
            nameTv.setVisibility(View.INVISIBLE);
        }

        //移动动画
        mFocusLightLayout = new FrameLayout(context);
        // Clipping shows the light image, which is larger than this layout and starts outside its
        // left edge, only while it crosses the layout's bounds.
        mFocusLightLayout.setClipChildren(true);
        mFocusLightLayout.setClipToPadding(true);
        mFocusLightView = new ImageView(context);
        // Resource id looked up by the name focus_light, with 0 when it is missing.
        mFocusLightView.setBackgroundResource(ResourcesUtils.getMipmapResId(context, "focus_light", 0));
        mFocusLightPamas = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//手指的宽高和动画都在此
        mFocusLightLayout.addView(mFocusLightView, mFocusLightPamas);
        // Added last, so the light is drawn over the icon and name; initFocus then sizes both the
        // light and this layout.
        addView(mFocusLightLayout);


        //动画
        initFocus();

        // Uses the id from the second initValue call, because the first call's ids were reset.
        iconIv.setImageResource(drawableResUnFocus);
    }

    @Override
    public void initValue() {
        super.initValue();
        // Each state tries icon_id plus a suffix first: for icon_id home, the focus icon tries
        // home_focus, then icon_default_focus.
        drawableResFocus = getMipmapResIdWithSuffix("_focus");
        drawableResUnFocus = getMipmapResIdWithSuffix("");
        drawableResSelected = getMipmapResIdWithSuffix("_selected");
        name_color = ResourcesUtils.getColor(mContext, "theme_tv_focus_color", name_color);

        // An isNameMatch of 1 applies the theme colour only to selected text and 2 applies it to
        // focused and selected text; any other value keeps the colours copied from BaseNaviLayout.
        if (BaseNaviLayout.isNameMatch == 1) {
            textColorSelected = name_color;
        } else if (BaseNaviLayout.isNameMatch == 2) {
            textColorFocus = name_color;
            textColorSelected = name_color;
        }
        isChangeFont = ResourcesUtils.getBooleanValue(this.getContext(), "theme_change_font", false);
    }

    /**
     * Falls back to the icon_default name with the same suffix; returns 0 when both names are
     * missing.
     */
    private int getMipmapResIdWithSuffix(String suffix) {
        int resId = ResourcesUtils.getMipmapResId(mContext, icon_id + suffix, 0);
        if (resId == 0) {
            resId = getDefaultMipmapResId(suffix);
        }
        return resId;
    }

    private int getDefaultMipmapResId(String suffix) {
        return ResourcesUtils.getMipmapResId(mContext, "icon_default" + suffix, 0);
    }

    @Override
    public void setTagIcons(ThemeIconData.Tag_icon tagIcon) {
        this.tag_icon = tagIcon;
        List<ThemeIconData.Tag_icon.Icon_imgs> icon_imgs = tagIcon.getIcon_imgs();
        String uriResFocusTag = "";
        String uriResSelectedTag = "";
        String uriResUnFocusTag = "";
        for (int i = 0; i < icon_imgs.size(); i++) {
            if (icon_imgs.get(i).getIcon_type().equals("focus")) {
                uriResFocusTag = icon_imgs.get(i).getIcon_url();
            } else if (icon_imgs.get(i).getIcon_type().equals("selected")) {
                uriResSelectedTag = icon_imgs.get(i).getIcon_url();
            } else {
                uriResUnFocusTag = icon_imgs.get(i).getIcon_url();
            }
        }
        if (uriResUnFocusTag != null && !uriResUnFocusTag.equals(uriResUnFocus)) {
            getBitmap(STATUS_NORMAL, uriResUnFocusTag);
        }

        if (uriResFocusTag != null && !uriResFocusTag.equals(uriResFocus)) {
            // The focus URL goes in as STATUS_SELECTED and the selected URL as STATUS_FOCUS;
            // getBitmap's switch maps them back to focusDrawable and selectedDrawable.
            getBitmap(STATUS_SELECTED, uriResFocusTag);
        }

        if (uriResSelectedTag != null && !uriResSelectedTag.equals(uriResSelected)) {
            getBitmap(STATUS_FOCUS, uriResSelectedTag);
        }
        this.uriResFocus = uriResFocusTag;
        this.uriResSelected = uriResSelectedTag;
        this.uriResUnFocus = uriResUnFocusTag;

    }


    /**
     * Releases and clears the cached drawable for the given state, so updateIconIv uses that
     * state's mipmap id until the field is set again.
     */
    private final void getBitmap(final int type, String url) {
        if (url == null) {
            // From here the url is used only in the log line below.
            url = "";
        }

        switch (type) {
            case STATUS_NORMAL:
                recycleDrawable(unFocusDrawable);
                unFocusDrawable = null;
                break;
            case STATUS_FOCUS:
                recycleDrawable(selectedDrawable);
                selectedDrawable = null;
                break;
            case STATUS_SELECTED:
                recycleDrawable(focusDrawable);
                focusDrawable = null;
                break;
        }
        Log.i("BaseNaviThemView", "robin index updateIconIv:" + url + "; ");
    }

    private void recycleDrawable(BitmapDrawable drawable) {
    }


    @Override
    public String getIcon_id() {
        return icon_id;
    }

    /**
     * For each state, uses the cached BitmapDrawable when it is non-null and the mipmap id
     * otherwise; any type other than FOCUS or SELECTED shows the unfocused icon.
     */
    private final void updateIconIv(int type) {
        if (type == STATUS_FOCUS) {
            if (focusDrawable == null) {
                iconIv.setImageResource(drawableResFocus);
            } else {
                iconIv.setImageDrawable(focusDrawable);
            }
        } else if (type == STATUS_SELECTED) {
            if (selectedDrawable == null) {
                iconIv.setImageResource(drawableResSelected);
            } else {
                iconIv.setImageDrawable(selectedDrawable);
            }
        } else {
            if (unFocusDrawable == null) {
                iconIv.setImageResource(drawableResUnFocus);
            } else {
                iconIv.setImageDrawable(unFocusDrawable);
            }
        }
    }

    @Override
    public void setTv(String str) {
        this.name = str;
        nameTv.setText(str);
    }

    @Override
    public final void showTv() {
        open = true;
        nameTv.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideTv() {
        open = false;
        nameTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onItemFocusChange(boolean hasFocus) {
        Log.i("BaseNaviThemView", "robin updateIconIv onItemFocusChange:" + this.isInSelectedStatus + "; " + hasFocus() + "; " + name);
        // The light slides only when BaseNaviLayout.needFlashOnFocus is set, and scaling runs only
        // when isFocusAnim is 1.
        if (BaseNaviLayout.needFlashOnFocus) {
            startFocusLightAnim(hasFocus);
        }
        if (BaseNaviLayout.isFocusAnim == 1) {
            ScreenAdapter.animateFocusChange(this, hasFocus);
        }
        // While selected, setSelectedStatus returns at once because the flag is already set, so
        // the icon and text keep their selected look; only the background view below and the API
        // 17 step react to focus.
        if (this.isInSelectedStatus) {
            setSelectedStatus();
        } else {
            // The icon and colour follow the view's live hasFocus(), while the text size and
            // boldness follow the argument.
            updateIconIv(hasFocus() ? STATUS_FOCUS : STATUS_NORMAL);
            nameTv.setTextSize(hasFocus ? BaseNaviLayout.textSizeFocus : BaseNaviLayout.textSizeUnFocus);
            nameTv.setTextColor(hasFocus() ? textColorFocus : textColorUnFocus);
            if (hasFocus) {
                if (BaseNaviLayout.themeTvFocusBold == 1) {
                    nameTv.getPaint().setFakeBoldText(true);
                } else {
                    nameTv.getPaint().setFakeBoldText(false);
                }
                // The margin moves only when the two configured margins differ; refreshTv picks
                // between them from hasFocus() and isInSelectedStatus, not from the argument.
                if (BaseNaviLayout.tvTopMargin != BaseNaviLayout.tvFocusTopMargin) {
                    refreshTv();
                }
                nameTv.setSelected(true);
                // Sets the item background from the host's base_theme_item_bg; it is removed again
                // when focus is lost.
                changeFocusBg();
            } else {
                if (BaseNaviLayout.themeTvBold == 1) {
                    nameTv.getPaint().setFakeBoldText(true);
                } else {
                    nameTv.getPaint().setFakeBoldText(false);
                }
                if (BaseNaviLayout.tvTopMargin != BaseNaviLayout.tvFocusTopMargin) {
                    refreshTv();
                }
                nameTv.setSelected(false);
                setBackgroundDrawable(null);
            }
            Log.i("BaseNaviThemView", "robin setFakeBoldText onItemFocusChange:" + hasFocus() + "; " + BaseNaviLayout.themeTvSelectedBold + "; " + BaseNaviLayout.textSizeSelected);
            // Subclass hook, reached only when the item is not selected.
            onFocusChange(hasFocus);
        }

        // A selected item with a selected background keeps focusBgView visible with that drawable
        // whatever the focus; otherwise the view shows the focus background only while the item is
        // focused.
        if (this.isInSelectedStatus && BaseNaviLayout.isSelectedBg == 1 && BaseNaviLayout.selectedBgDrawableResId != 0) {
            focusBgView.setVisibility(View.VISIBLE);
            selectedItemBg(focusBgView);
        } else {
            focusItemBg(focusBgView);
            focusBgView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        }
        // API 17：获得焦点时把水平偏移动画回 0
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 && this.hasFocus()) {
            this.animate().translationX(0).setDuration(2000).setInterpolator(new OvershootInterpolator());
        }
    }

    @Override
    public final void setSelectedStatus() {
        Log.i("BaseNaviThemView", "robin updateIconIv setSelectedStatus:" + isInSelectedStatus + "; " + hasFocus() + "; " + name);
        if (isInSelectedStatus) {
            return;
        }
        isInSelectedStatus = true;
        if (BaseNaviLayout.themeTvSelectedBold == 1) {
            nameTv.getPaint().setFakeBoldText(true);
        } else {
            nameTv.getPaint().setFakeBoldText(false);
        }
        if (BaseNaviLayout.tvTopMargin != BaseNaviLayout.tvFocusTopMargin) {
            refreshTv();
        }
        nameTv.setTextSize(BaseNaviLayout.textSizeSelected);
        nameTv.setTextColor(textColorSelected);
        updateIconIv(STATUS_SELECTED);
        this.setBackgroundDrawable(null);
        onSelectedStatusChange(true);
        nameTv.setSelected(hasFocus() ? true : false);
        // When neither a selected background nor a focus background id is set, focusBgView keeps
        // whatever visibility it had.
        if (BaseNaviLayout.isSelectedBg == 1 && BaseNaviLayout.selectedBgDrawableResId != 0) {
            focusBgView.setVisibility(View.VISIBLE);
            selectedItemBg(focusBgView);
        } else if (BaseNaviLayout.focusBgDrawableResId != 0) {
            focusBgView.setVisibility(hasFocus() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void clearSelectedStatus() {
        if (!isInSelectedStatus) {
            return;
        }
        // Does not call refreshTv, so the name keeps the margin it had while selected until the
        // next focus change moves it.
        Log.i("BaseNaviThemView", "robin updateIconIv clearSelectedStatus:" + hasFocus() + "; " + name);
        if (hasFocus()) {
            if (BaseNaviLayout.themeTvFocusBold == 1) {
                nameTv.getPaint().setFakeBoldText(true);
            } else {
                nameTv.getPaint().setFakeBoldText(false);
            }
        } else {
            if (BaseNaviLayout.themeTvBold == 1) {
                nameTv.getPaint().setFakeBoldText(true);
            } else {
                nameTv.getPaint().setFakeBoldText(false);
            }
        }

        // Cleared before the state is chosen: a focused item gets the STATUS_FOCUS icon, and any
        // other item gets the normal one.
        isInSelectedStatus = false;
        int type = hasFocus() ? STATUS_FOCUS : STATUS_NORMAL;
        updateIconIv(type);
        nameTv.setTextSize(hasFocus() ? BaseNaviLayout.textSizeFocus : BaseNaviLayout.textSizeUnFocus);
        nameTv.setTextColor(hasFocus() ? textColorFocus : textColorUnFocus);
        onSelectedStatusChange(false);
        nameTv.setSelected(hasFocus());
        // Themes with a selected background reapply that drawable but hide the view; others
        // restore the focus background and show it only while focused.
        if (BaseNaviLayout.isSelectedBg == 1 && BaseNaviLayout.selectedBgDrawableResId != 0) {
            selectedItemBg(focusBgView);
            focusBgView.setVisibility(View.INVISIBLE);
        } else {
            focusItemBg(focusBgView);
            focusBgView.setVisibility(hasFocus() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Uses tvTopMargin only when the item is neither focused nor selected, and tvFocusTopMargin
     * otherwise, so callers must update isInSelectedStatus before calling.
     */
    public final void refreshTv() {
        Log.i("BaseNaviThemView", "robin updateIconIv refreshTv:" + isInSelectedStatus + "; " + hasFocus() + "; " + name);
        LayoutParams tvLp = (LayoutParams) nameTv.getLayoutParams();
        if (!hasFocus() && !isInSelectedStatus) {
            tvLp.topMargin = BaseNaviLayout.tvTopMargin;
        } else {
            tvLp.topMargin = BaseNaviLayout.tvFocusTopMargin;
        }
        nameTv.setLayoutParams(tvLp);
    }

    /**
     * Replaces the width of itemNameWidth_7 that the constructor gave the name.
     */
    public final void refreshTvWidth(int itemWidth) {
        LayoutParams tvLp = (LayoutParams) nameTv.getLayoutParams();
        tvLp.width = itemWidth;
        nameTv.setLayoutParams(tvLp);
    }

    @Override
    public void changeFonts(Typeface typeface) {
        try {

            Log.d("theme_font", "nameTv refreshNavigateFonts:" + typeface);
            nameTv.setTypeface(typeface);
            // A negative top padding of 5 scaled design pixels pulls the text up; any exception is
            // printed instead of thrown.
            nameTv.setPadding(0, -ScreenAdapter.scaleDesignPx(5), 0, 0);
            nameTv.requestLayout();
            this.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Subclass hook called at the end of a focus change when the item is not selected.
     */
    public void onFocusChange(boolean focus) {
    }

    /**
     * Subclass hook called with true from setSelectedStatus and with false from
     * clearSelectedStatus.
     */
    public void onSelectedStatusChange(boolean issSlected) {
    }

    /**
     * 设置箭头的动画效果
     *
     * @param hasFocus true 执行箭头的动画效果， false 移除动画效果
     */
    private void startFocusLightAnim(boolean hasFocus) {
        // On focus, after a 150 ms delay, slides the light right by twice mTranSize over
        // mTranDuration and makes it visible when the slide starts; on focus loss, cancels the
        // slide and returns the light to its starting offset.
        if (hasFocus) {
            ViewPropertyAnimator animator = mFocusLightView.animate();
            // Moving by twice mTranSize always carries the light past the right edge: with a
            // layout 300 wide and a light 80 wide, it starts at -80, moves 600 and ends at 520.
            ViewPropertyAnimator animator1 = animator.translationX(mTranSize * 2);
            ViewPropertyAnimator objectAnimator = animator1.setDuration(mTranDuration);
            TimeInterpolator interpolator = new LinearInterpolator();
            ViewPropertyAnimator animator2 = objectAnimator.setInterpolator(interpolator);
            ViewPropertyAnimator objectAnimator1 = animator2.setStartDelay(150);
            objectAnimator1.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mFocusLightView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        } else {
            if ((mFocusLightView.animate()) != null) {
                (mFocusLightView.animate()).cancel();
            }
            mFocusLightView.setTranslationX(0);
        }

    }

    /**
     * 初始化箭头的宽高动画执行时间等
     */
    private void initFocus() {
        mDefaulBgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDefaulBgParams.width = BaseNaviLayout.focusLightWidth;
        mDefaulBgParams.height = BaseNaviLayout.focusLightHeight;
        // The light is twice the layout height wide and four times tall, e.g. height 40 gives 80
        // by 160; a left margin of -80 puts it just outside the left edge, and -(160 - 40) / 2 =
        // -60 centres it vertically.
        int mfocuseWidth = (int) (mDefaulBgParams.height * 2f);
        int mDefaultFocuseWidth = mDefaulBgParams.height * 4;
        mFocusLightPamas.width = mfocuseWidth;
        mFocusLightPamas.height = mDefaultFocuseWidth;
        mFocusLightPamas.leftMargin = -mfocuseWidth;
        mFocusLightPamas.topMargin = -(mDefaultFocuseWidth - mDefaulBgParams.height) / 2;
        // Rotated 30 degrees about its centre, the default pivot.
        mFocusLightView.setRotation(30);
        mFocusLightView.setLayoutParams(mFocusLightPamas);
        FrameLayout.LayoutParams layoutParamsLayout = new FrameLayout.LayoutParams(BaseNaviLayout.focusLightWidth, BaseNaviLayout.focusLightHeight);
        layoutParamsLayout.leftMargin = BaseNaviLayout.focusLightLeft;
        layoutParamsLayout.topMargin = BaseNaviLayout.focusLightTop;
        mFocusLightLayout.setLayoutParams(layoutParamsLayout);
        Log.i("mFocusLightLayout", "mDefaulBgParams:" + mDefaulBgParams.width
                + "; " + mDefaulBgParams.height
                + "; " + mFocusLightPamas.width
                + "; " + mFocusLightPamas.height);

        // The duration grows with the layout width at 600 ms per 384 scaled design pixels and is
        // clamped to 600–1000 ms; e.g. a width equal to scaleDesignPx(576) gives 900 ms.
        mTranDuration = mDefaulBgParams.width * 600 / ScreenAdapter.scaleDesignPx(384);
        if (mTranDuration > 1000) {
            mTranDuration = 1000;
        }
        if (mTranDuration < 600) {
            mTranDuration = 600;
        }
        // Uses the larger of the layout width and the light width, so the slide in
        // startFocusLightAnim clears both.
        if (mDefaulBgParams.width > mFocusLightPamas.width) {
            mTranSize = mDefaulBgParams.width;
        } else {
            mTranSize = mFocusLightPamas.width;
        }
    }

}
