/*
 * Builds a focusable rounded pill button whose content is put together by calling one of the init
 * methods. The content is an animated like, collect or follow icon with a label, a loaded image
 * with a label, a resource icon with a label, a bare image, or text alone. The constructor sets up
 * the shared background drawable and padding, and the init methods then fill the shared fields
 * name, mIconView, icon and contentLayout that the later setters read. Focus changes flow through
 * onFocusChange into setItemFocusState, which swaps the background fill and border, retints
 * whichever icon exists and recolors the label. Image buttons load their picture through
 * updateUrlImg and release it in onDestroy.
 */
package com.obvevo.movie.subpage.videolist.button.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevo.movie.R;

import app.setting.server.ServerAddressManager;
import app.ui.likeview.LikeView;
import app.ScreenAdapter;
import app.imageloader.BorderParams;
import app.imageloader.ImageLoaderManager;

import com.obbetia.ui.api.widget.CCFocusDrawable;
import com.obbetia.util.imageloader.FinalCallback;

public class ButtonItem extends FrameLayout implements View.OnFocusChangeListener {
    /**
     * Background shared by every layout; its border shows and its fill turns opaque only while
     * focused, as set in setItemFocusState.
     */
    public CCFocusDrawable bgDrawable;
    /**
     * Plain image view created by initIcon, either initIconAndName or initNewAdButton;
     * updateUrlImg and onDestroy work on it, so one of those must run first.
     */
    public View icon;
    /**
     * Animated state icon from the like, collect and follow layouts; when it is non-null it takes
     * precedence over icon for focus tinting.
     */
    public LikeView mIconView;
    /**
     * Last image address given to updateUrlImg, after any host replacement; onDestroy releases the
     * image only when this is non-empty.
     */
    public String mUrl;
    public TextView name;
    public LinearLayout contentLayout;
    /**
     * Drawable id that setItemFocusState retints on each focus change; -1 means no retint, and
     * only initNewAdButton sets it.
     */
    public int iconId = -1;

    public ButtonItem(Context context) {
        super(context);
        setFocusable(true);
        setClickable(true);
        // Lets children draw past the item's own bounds.
        setClipChildren(false);
        // The item listens to its own focus, so the look set in setItemFocusState follows focus
        // without outside wiring.
        setOnFocusChangeListener(this);

        bgDrawable = new CCFocusDrawable(getContext(), false);
        bgDrawable.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
        bgDrawable.setBorderColor(getResources().getColor(R.color.color_212121));
        bgDrawable.setGapWidth(ScreenAdapter.scaleDesignPx(2));
        // Translucent fill while unfocused; setItemFocusState switches between this and opaque
        // white.
        bgDrawable.setSolidColor(0x1affffff);
        // The border stays hidden until the item gains focus.
        bgDrawable.setBorderVisible(false);
        bgDrawable.setSolidVisible(true);
        bgDrawable.setRadius(ScreenAdapter.scaleDesignPx(37));
        // Inset of 6 design px on each side; initIconAndName and initNewAdButton turn off
        // clipToPadding so their content is not clipped at this inset.
        setPadding(ScreenAdapter.scaleDesignPx(6), ScreenAdapter.scaleDesignPx(6), ScreenAdapter.scaleDesignPx(6), ScreenAdapter.scaleDesignPx(6));
        setBackground(bgDrawable);
    }

    /**
     * Returns the label text, or null when no label was created, as after initIcon alone or before
     * any init method.
     */
    public String getTextValue() {
        if (name != null) {
            return name.getText().toString();
        }
        return null;
    }

    /**
     * Like icon and label centered as one group with no side margins, always at the compact sizes
     * (34 icon, 28 text, 10 gap); the LikeView argument 0 is the same one initLike passes.
     */
    public void initCenterLike() {
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.contentLayout.setClipChildren(false);
        this.mIconView = new LikeView(getContext(), 0);
        this.mIconView.setSize(ScreenAdapter.scaleDesignPx(34), ScreenAdapter.scaleDesignPx(34));
        this.mIconView.loadBitmaps(R.drawable.ic_like_empty, R.drawable.ic_like_full);
        this.mIconView.setDuration(500L);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(34), ScreenAdapter.scaleDesignPx(34));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.mIconView, layoutParams);
        this.name = new TextView(getContext());
        this.name.setTextSize(ScreenAdapter.dpToPx(28));
        this.name.setTextColor(-855638017);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(10);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.name, layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER;
        addView(this.contentLayout, layoutParams3);
    }

    /**
     * compact picks the smaller sizes: icon 34, text 28, gap 10 and side margins 30. Otherwise they
     * are 36, 32, 14 and 32.
     */
    public void initCollect(boolean compact) {
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.contentLayout.setClipChildren(false);
        // Collect icon with its own bitmaps; unlike the like layouts, no animation duration is set
        // here.
        this.mIconView = new LikeView(getContext(), 1);
        int scaleDesignPx = compact ? ScreenAdapter.scaleDesignPx(34) : ScreenAdapter.scaleDesignPx(36);
        this.mIconView.setSize(scaleDesignPx, scaleDesignPx);
        this.mIconView.loadBitmaps(R.drawable.ic_collect_empty, R.drawable.ic_collect_full);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scaleDesignPx, scaleDesignPx);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.mIconView, layoutParams);
        this.name = new TextView(getContext());
        if (compact) {
            this.name.setTextSize(ScreenAdapter.dpToPx(28));
        } else {
            this.name.setTextSize(ScreenAdapter.dpToPx(32));
        }
        this.name.setTextColor(-855638017);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (compact) {
            layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(10);
        } else {
            layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(14);
        }
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.name, layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The group is only vertically centered, so its horizontal place comes from the side
        // margins; for example, compact gives a width of content plus 2 × 30 margin plus 2 × 6
        // padding design px.
        layoutParams3.gravity = Gravity.CENTER_VERTICAL;
        if (compact) {
            layoutParams3.leftMargin = ScreenAdapter.scaleDesignPx(30);
            layoutParams3.rightMargin = ScreenAdapter.scaleDesignPx(30);
        } else {
            layoutParams3.leftMargin = ScreenAdapter.scaleDesignPx(32);
            layoutParams3.rightMargin = ScreenAdapter.scaleDesignPx(32);
        }
        addView(this.contentLayout, layoutParams3);
    }

    /**
     * Follow layout: the icon gets no bitmaps here, the label stays on one line, and the side
     * margins are narrower than in collect (20 compact, 22 otherwise); the other sizes match
     * initCollect.
     */
    public void initFollow(boolean compact) {
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.contentLayout.setClipChildren(false);
        this.mIconView = new LikeView(getContext(), 2);
        int scaleDesignPx = compact ? ScreenAdapter.scaleDesignPx(34) : ScreenAdapter.scaleDesignPx(36);
        this.mIconView.setSize(scaleDesignPx, scaleDesignPx);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scaleDesignPx, scaleDesignPx);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.mIconView, layoutParams);
        this.name = new TextView(getContext());
        if (compact) {
            this.name.setTextSize(ScreenAdapter.dpToPx(28));
        } else {
            this.name.setTextSize(ScreenAdapter.dpToPx(32));
        }
        this.name.setTextColor(-855638017);
        this.name.setSingleLine();
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (compact) {
            layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(10);
        } else {
            layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(14);
        }
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.name, layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER_VERTICAL;
        if (compact) {
            layoutParams3.leftMargin = ScreenAdapter.scaleDesignPx(20);
            layoutParams3.rightMargin = ScreenAdapter.scaleDesignPx(20);
        } else {
            layoutParams3.leftMargin = ScreenAdapter.scaleDesignPx(22);
            layoutParams3.rightMargin = ScreenAdapter.scaleDesignPx(22);
        }
        addView(this.contentLayout, layoutParams3);
    }

    /**
     * size is used as raw pixels, not scaled, for both width and height. The image view is
     * centered and has no text.
     */
    public void initIcon(int size) {
        // The view comes from the image loader so that updateUrlImg can load into it.
        this.icon = ImageLoaderManager.getImageLoader().getView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        addView(this.icon, layoutParams);
    }

    /**
     * Loaded image plus label: the image is 54 design px when compact and 60 otherwise, and the
     * label is one line, ellipsized past 112 design px. The outer margins are 3 on the left and 30
     * or 32 on the right. Call updateUrlImg afterward to fill the image.
     */
    public void initIconAndName(boolean compact) {
        // Turned off so content reaching beyond the padding edge is drawn rather than clipped.
        setClipToPadding(false);
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.icon = ImageLoaderManager.getImageLoader().getView(getContext());
        int scaleDesignPx = compact ? ScreenAdapter.scaleDesignPx(54) : ScreenAdapter.scaleDesignPx(60);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scaleDesignPx, scaleDesignPx);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.icon, layoutParams);
        this.name = new TextView(getContext());
        if (compact) {
            this.name.setTextSize(ScreenAdapter.dpToPx(28));
        } else {
            this.name.setTextSize(ScreenAdapter.dpToPx(32));
        }
        this.name.setTextColor(-855638017);
        this.name.setMaxWidth(ScreenAdapter.scaleDesignPx(112));
        this.name.setSingleLine();
        this.name.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (compact) {
            layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(10);
        } else {
            layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(14);
        }
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.name, layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER_VERTICAL;
        layoutParams3.leftMargin = ScreenAdapter.scaleDesignPx(3);
        if (compact) {
            layoutParams3.rightMargin = ScreenAdapter.scaleDesignPx(30);
        } else {
            layoutParams3.rightMargin = ScreenAdapter.scaleDesignPx(32);
        }
        addView(this.contentLayout, layoutParams3);
    }

    /**
     * Like icon and label centered inside the group; the icon size follows compact (34 or 36),
     * while its layout box is 34 in both cases.
     */
    public void initLike(boolean compact) {
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setGravity(Gravity.CENTER);
        this.contentLayout.setClipChildren(false);
        this.mIconView = new LikeView(getContext(), 0);
        if (compact) {
            this.mIconView.setSize(ScreenAdapter.scaleDesignPx(34), ScreenAdapter.scaleDesignPx(34));
        } else {
            this.mIconView.setSize(ScreenAdapter.scaleDesignPx(36), ScreenAdapter.scaleDesignPx(36));
        }
        this.mIconView.loadBitmaps(R.drawable.ic_like_empty, R.drawable.ic_like_full);
        this.mIconView.setDuration(500L);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(34), ScreenAdapter.scaleDesignPx(34));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.mIconView, layoutParams);
        this.name = new TextView(getContext());
        if (compact) {
            this.name.setTextSize(ScreenAdapter.dpToPx(28));
        } else {
            this.name.setTextSize(ScreenAdapter.dpToPx(32));
        }
        this.name.setTextColor(-855638017);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (compact) {
            layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(10);
        } else {
            layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(14);
        }
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.name, layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER_VERTICAL;
        if (compact) {
            layoutParams3.leftMargin = ScreenAdapter.scaleDesignPx(30);
            layoutParams3.rightMargin = ScreenAdapter.scaleDesignPx(30);
        } else {
            layoutParams3.leftMargin = ScreenAdapter.scaleDesignPx(32);
            layoutParams3.rightMargin = ScreenAdapter.scaleDesignPx(32);
        }
        addView(this.contentLayout, layoutParams3);
    }

    /**
     * iconRes is a drawable resource id, also kept in iconId so focus changes retint it. iconSize
     * is the icon size in raw pixels. nameMaxWidth is the name's maximum width in raw pixels.
     */
    public void initNewAdButton(int iconRes, int iconSize, int nameMaxWidth) {
        // Stored first so that setItemFocusState retints this resource; the icon is shown as a
        // background, which setIcomDrawable and the retint both replace.
        this.iconId = iconRes;
        setClipToPadding(false);
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.icon = new ImageView(getContext());
        this.icon.setBackgroundResource(iconRes);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The 20 px left margin here and the 20 px right margin on the name form the button's
        // insets, since the outer group gets no margins.
        layoutParams.leftMargin = ScreenAdapter.scaleDesignPx(20);
        this.contentLayout.addView(this.icon, layoutParams);
        this.name = new TextView(getContext());
        this.name.setTextSize(ScreenAdapter.dpToPx(28));
        this.name.setTextColor(-855638017);
        this.name.setMaxWidth(nameMaxWidth);
        this.name.setSingleLine();
        this.name.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(10);
        layoutParams2.rightMargin = ScreenAdapter.scaleDesignPx(20);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.name, layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER_VERTICAL;
        addView(this.contentLayout, layoutParams3);
    }

    /**
     * Label only, 30 design px from each side; with no icon, a focus change only recolors the text
     * and background.
     */
    public void initText() {
        this.name = new TextView(getContext());
        this.name.setTextSize(ScreenAdapter.dpToPx(28));
        this.name.setTextColor(-855638017);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = ScreenAdapter.scaleDesignPx(30);
        layoutParams.rightMargin = ScreenAdapter.scaleDesignPx(30);
        addView(this.name, layoutParams);
    }

    /**
     * Acts only after updateUrlImg has stored a non-empty address. It issues a request for mUrl
     * with a null final callback, resets the icon view and drops mUrl from the memory cache.
     */
    public void onDestroy() {
        if (!TextUtils.isEmpty(this.mUrl)) {
            ImageLoaderManager.getImageLoader().with(getContext()).load(this.mUrl).finalCallback(null);
            ImageLoaderManager.getImageLoader().reset(this.icon);
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(this.mUrl);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        setItemFocusState(view, hasFocus);
    }

    /**
     * Replaces the single corner radius of 37 design px with the per-corner radii the drawable
     * takes.
     */
    public void setBgRadius(float[] radii) {
        this.bgDrawable.setRadius(radii);
    }

    /**
     * isCollect chooses between setting the burst state, passing animate, and resetting. The tint
     * is then reapplied from current focus, so a state change while focused keeps the icon black.
     */
    public void setCollectState(boolean isCollect, boolean animate) {
        if (this.mIconView != null) {
            if (isCollect) {
                this.mIconView.setBurstState(animate);
            } else {
                this.mIconView.resetState();
            }
            this.mIconView.setTintDrawable(hasFocus() ? Color.BLACK : Color.WHITE);
        }
    }

    /**
     * isFollow true sets the deactivated state, otherwise the activated state, each passing
     * animate. The tint is reapplied from current focus afterward.
     */
    public void setFollowState(boolean isFollow, boolean animate) {
        if (this.mIconView != null) {
            if (isFollow) {
                this.mIconView.setDeactivatedState(animate);
            } else {
                this.mIconView.setActivatedState(animate);
            }
            this.mIconView.setTintDrawable(hasFocus() ? Color.BLACK : Color.WHITE);
        }
    }

    /**
     * Sets the icon background; if iconId is set and there is no mIconView, the next focus change
     * replaces it with the retinted iconId drawable.
     */
    public void setIcomDrawable(int iconRes) {
        if (this.icon != null) {
            this.icon.setBackgroundResource(iconRes);
        }
    }

    /**
     * Retints only mIconView and, unlike the other setters, does not check it for null, so it
     * needs a like, collect or follow layout first.
     */
    public void setIconViewState(boolean curFocus) {
        mIconView.setTintDrawable(curFocus ? Color.BLACK : Color.WHITE);
    }

    /**
     * While focused, the border shows, the fill is opaque white and the drawable is started;
     * otherwise the fill is translucent and the drawable is stopped. The icon tint is black on
     * focus and white off it, and mIconView is preferred; the plain icon is retinted only when
     * iconId is set. The label turns black, or returns to the unfocused color.
     */
    public void setItemFocusState(View view, boolean curFocus) {
        bgDrawable.setBorderVisible(curFocus);
        bgDrawable.setSolidColor(curFocus ? 0xffffffff : 0x1affffff);
        if(curFocus){
            bgDrawable.start();
        }else{
            bgDrawable.stop();
        }
        if (this.mIconView != null) {
            this.mIconView.setTintDrawable(curFocus ? Color.BLACK : Color.WHITE);
        } else if (this.icon != null && this.iconId != -1) {
            // A fresh drawable is loaded from the resource id and tinted on each call, rather than
            // tinting the current background.
            Drawable tintDrawable = ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(this.iconId), curFocus ? Color.BLACK : Color.WHITE);
            this.icon.setBackground(tintDrawable);
        }
        ScreenAdapter.setViewFocus(view, curFocus);
        if (this.name != null) {
            this.name.setTextColor(!curFocus ? -855638017 : Color.BLACK);
        }
    }

    /**
     * isLike sets the selected state, passing animate; false clears the selection. The tint is
     * reapplied from current focus afterward.
     */
    public void setLikeState(boolean isLike, boolean animate) {
        if (this.mIconView != null) {
            if (isLike) {
                this.mIconView.setSelectedState(animate);
            } else {
                this.mIconView.clearSelection();
            }
            this.mIconView.setTintDrawable(hasFocus() ? Color.BLACK : Color.WHITE);
        }
    }

    /**
     * Does nothing when no label exists.
     */
    public void setNameText(CharSequence charSequence) {
        if (this.name != null) {
            this.name.setText(charSequence);
        }
    }

    /**
     * Needs icon from initIcon or an initIconAndName variant, because the load and both callbacks
     * use it.
     */
    public void updateUrlImg(String path) {
        this.mUrl = path;
        // When an image server address is configured, the host of path is replaced with it;
        // otherwise path is used as given.
        if(!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())){
            this.mUrl = ServerAddressManager.getInstance().replaceImgHost(path, ServerAddressManager.getInstance().getImageServerUrl());
        }
        // Loads a 54 design px circular image with a border. On failure the view's background
        // shows the default icon; on success the background is cleared so only the loaded image
        // shows.
        ImageLoaderManager.getImageLoader().with(getContext()).load(this.mUrl).
                resize(ScreenAdapter.scaleDesignPx(54), ScreenAdapter.scaleDesignPx(54)).
                circle(new BorderParams(true)).
                finalCallback(new FinalCallback() {
                    @Override
                    public void onFailed(String uri, Throwable t) {
                        icon.setBackgroundResource(R.drawable.icon_default);
                    }

                    @Override
                    public void onFinal(String uri, int resType, int size) {
                        icon.setBackgroundResource(0);
                    }
                }).into(this.icon);
    }

    /**
     * Same as initIconAndName(boolean), except the name's maximum width is nameMaxWidth in raw
     * pixels instead of 112 design px.
     */
    public void initIconAndName(boolean compact, int nameMaxWidth) {
        setClipToPadding(false);
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.icon = ImageLoaderManager.getImageLoader().getView(getContext());
        int scaleDesignPx = compact ? ScreenAdapter.scaleDesignPx(54) : ScreenAdapter.scaleDesignPx(60);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scaleDesignPx, scaleDesignPx);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.icon, layoutParams);
        this.name = new TextView(getContext());
        if (compact) {
            this.name.setTextSize(ScreenAdapter.dpToPx(28));
        } else {
            this.name.setTextSize(ScreenAdapter.dpToPx(32));
        }
        this.name.setTextColor(-855638017);
        // nameMaxWidth is applied as given, with no design-px scaling.
        this.name.setMaxWidth(nameMaxWidth);
        this.name.setSingleLine();
        this.name.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (compact) {
            layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(10);
        } else {
            layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(14);
        }
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.name, layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER_VERTICAL;
        layoutParams3.leftMargin = ScreenAdapter.scaleDesignPx(3);
        if (compact) {
            layoutParams3.rightMargin = ScreenAdapter.scaleDesignPx(30);
        } else {
            layoutParams3.rightMargin = ScreenAdapter.scaleDesignPx(32);
        }
        addView(this.contentLayout, layoutParams3);
    }
}
