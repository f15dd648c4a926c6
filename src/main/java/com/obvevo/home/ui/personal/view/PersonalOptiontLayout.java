/*
 * A block tile showing an option's icon, description and count, bound from a container whose
 * content object is a MyOptionReference. setBlockData rebuilds the child tree: focus background,
 * optional focus light, then a container-sized inner frame holding the text views, with the icon
 * added last directly to the tile. Focus recolours the description and swaps the icon between a
 * black-tinted local drawable and the image at reference.uri. The last image address loaded is
 * kept in mUri, so onLayoutHide and onDestroy can drop it from the memory cache and onLayoutShow
 * can load it again.
 */
package com.obvevo.home.ui.personal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;
import app.setting.server.ServerAddressManager;

import com.obvevo.home.R;
import com.obvevo.home.ui.personal.data.MyOptionReference;
import com.rentator.model.Container;
import com.rentator.view.block.BlockLayout;
import com.obbetia.util.imageloader.FinalCallback;

@SuppressWarnings("deprecation")
public class PersonalOptiontLayout extends BlockLayout {
    public Drawable bgDrawable = null;
    public View mIcon;
    public TextView mDescView, mCountView;
    public FrameLayout mTempLayout;
    public MyOptionReference reference;

    public PersonalOptiontLayout(Context context) {
        super(context);
        // Uses the rounded background when the image loader reports round corners as enabled, and
        // the square one otherwise.
        bgDrawable = context.getResources().getDrawable(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.b_3a_round : R.drawable.b_3a);
        setBackground(bgDrawable);
    }

    /**
     * Must run after setBlockData has created mTempLayout, since both text views are added to it.
     */
    private void addChild() {
        if (mIcon == null) {
            // The icon view comes from the image loader so that setIcon(Uri) can load into it.
            mIcon = ImageLoaderManager.getImageLoader().getView(getContext());
        }

        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(80), ScreenAdapter.scaleDesignPx(80));
        iconLp.gravity = Gravity.CENTER_HORIZONTAL;
        iconLp.topMargin = ScreenAdapter.scaleDesignPx(53);
        // The icon goes on the tile itself, added after the inner frame, so it draws above the
        // text frame; it is 80 by 80 units, 53 units from the top.
        if (mIcon != null && mIcon.getParent() != null)
            removeView(mIcon);
        addView(mIcon, iconLp);

        if (mDescView == null) {
            mDescView = new TextView(getContext());
            mDescView.setTextColor(Color.parseColor("#CCFFFFFF"));
            mDescView.setIncludeFontPadding(false);
            mDescView.setSingleLine(true);
            mDescView.setTextSize(ScreenAdapter.dpToPx(30));
            mDescView.setEllipsize(TextUtils.TruncateAt.END);
            mDescView.setGravity(Gravity.CENTER_HORIZONTAL);
            mDescView.getPaint().setFakeBoldText(true);
        }

        FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        textLp.gravity = Gravity.CENTER_HORIZONTAL;
        // Description and count share the inner frame, at top margins of 148 and 160 units.
        textLp.topMargin = ScreenAdapter.scaleDesignPx(148);
        if (mDescView != null && mDescView.getParent() != null)
            ((ViewGroup) mDescView.getParent()).removeView(mDescView);
        mTempLayout.addView(mDescView, textLp);

        if (mCountView == null) {
            mCountView = new TextView(getContext());
            mCountView.setTextColor(Color.parseColor("#66ffffff"));
            mCountView.setIncludeFontPadding(false);
            mCountView.setSingleLine(true);
            // Shows 0 until setNumber or refrehsUI gives a value.
            mCountView.setText("0");
            mCountView.setTextSize(ScreenAdapter.dpToPx(20));
            mCountView.setEllipsize(TextUtils.TruncateAt.END);
            mCountView.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        FrameLayout.LayoutParams countLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        countLp.gravity = Gravity.CENTER_HORIZONTAL;
        countLp.topMargin = ScreenAdapter.scaleDesignPx(160);
        if (mCountView != null && mCountView.getParent() != null)
            ((ViewGroup) mCountView.getParent()).removeView(mCountView);
        mTempLayout.addView(mCountView, countLp);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUri is set only by setIcon(Uri), so null means nothing was loaded through the loader
        // and there is nothing to clear.
        if (mUri != null) {
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(mUri.toString());
            ImageLoaderManager.getImageLoader().reset(mIcon);
            mIcon.setBackground(null);
        }
    }

    public void onLayoutHide() {
        if (mUri != null) {
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(mUri.toString());
            ImageLoaderManager.getImageLoader().reset(mIcon);
            mIcon.setBackground(null);
        }
    }

    public void onLayoutShow() {
        // Reloads the image that onLayoutHide cleared from memory, using the saved address.
        if (mUri != null)
            setIcon(mUri);

    }

    @Override
    public void refrehsUI() {
        // mBlock must be a MyOptionReference, or the cast throws ClassCastException.
        setNumber(((MyOptionReference) mBlock).number);
    }

    @Override
    public void setBlockData(Container c) {
        // Failures in the superclass binding are printed and swallowed so the tile still builds
        // its views.
        try {
            super.setBlockData(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With any other content type, reference keeps its previous value.
        if (c.contentObject instanceof MyOptionReference) {
            reference = (MyOptionReference) c.contentObject;
        }
        // Clearing all children makes repeated calls start from an empty tile. Reused views such
        // as mTempLayout are re-added below with fresh layout params.
        removeAllViews();
        addView(mFocusBgView);
        // The focus light is added only when no focus image URL is set.
        if (focusLightView != null && TextUtils.isEmpty(mFocusUrl)) {
            focusLightView.setSize(c.width, c.height);
            addView(focusLightView);
        }

        if (mTempLayout == null) {
            mTempLayout = new FrameLayout(getContext());
        }
        addView(mTempLayout, new FrameLayout.LayoutParams(c.width, c.height));

        addChild();
    }

    public void setDesc(String desc) {
        if (mDescView != null) {
            mDescView.setText(desc);
        }
    }

    @Override
    public void setFocus(final boolean focus) {
        super.setFocus(focus);
        mFocusBgView.applyFocusShape(focus);
        if (mDescView != null) {
            mDescView.setTextColor(Color.parseColor(focus ? "#FF000000" : "#CCFFFFFF"));
        }
        if (reference != null) {
            // Posting to mIcon runs the swap on the view's thread after the current focus change;
            // focus is captured as final for the posted code.
            mIcon.post(new Runnable() {
                @Override
                public void run() {
                    // A focused tile with a local icon id shows that drawable tinted black and
                    // resets the loader on the view. Every other case loads reference.uri, and a
                    // null uri falls back to the packaged default address.
                    if (reference.iconId > 0 && focus) {
                        mIcon.setAlpha(focus ? 1.0f : 0.8f);
                        mIcon.setBackground(ScreenAdapter.getInstance().tintDrawable(PersonalOptiontLayout.this.getResources().getDrawable(reference.iconId), 0xFF000000));
                        ImageLoaderManager.getImageLoader().reset(mIcon);
                    } else {
                        setIcon(reference.uri);
                    }
                }
            });
        }
    }

    public void setIcon(int resId) {
        // A zero id means no icon and is replaced by the default avatar drawable.
        if (resId == 0) {
            resId = R.drawable.avatar_no_login;
        }
        mIcon.setBackground(this.getResources().getDrawable(resId));
        // Full opacity when focused, 0.8 otherwise.
        mIcon.setAlpha(hasFocus() ? 1.0f : 0.8f);
    }

    public void setNumber(String number) {
        if (mCountView != null)
            mCountView.setText(number);
    }

    public Uri mUri;

    public void setIcon(Uri uri) {
        if (uri == null) {
            // A null uri is replaced by a fixed resource address under this app's package, so mUri
            // is never null after this call.
            mUri = Uri.parse("res://" + getContext().getPackageName() + "/2131099730");
        } else {
            mUri = uri;
            // When an image server is configured, the address is passed through replaceImgHost
            // with that server URL before loading.
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl()))
                mUri = Uri.parse(ServerAddressManager.getInstance().replaceImgHost(mUri.toString(), ServerAddressManager.getInstance().getImageServerUrl()));
        }

        // Loads into mIcon without animation. The success callback does nothing, and a failed load
        // falls back to the default avatar background.
        ImageLoaderManager.getImageLoader().with(getContext()).load(mUri.toString()).showAnimation(false).finalCallback(new FinalCallback() {
            @Override
            public void onFinal(String url, int w, int h) {
            }

            @Override
            public void onFailed(String url, Throwable e) {
                mIcon.setBackgroundResource(R.drawable.avatar_no_login);
            }
        }).into(mIcon);
    }
}
