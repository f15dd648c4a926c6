/*
 * Focusable block layout stacking a focus background, an optional backup image and title, and a
 * rotated light that sweeps across the block on focus. setLayoutParams derives everything from the
 * requested size: the focus view layout, the backup background params, the light size, and the
 * sweep distance and duration. refreshBackupBg reads those params, so layout params must come
 * first. setFocus plays or resets the sweep and raises the focus layers.
 */
package com.rentator.view.Reference;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;
import app.setting.server.ServerAddressManager;
import app.settings2.AppSettings;

import com.rentator.R;
import com.rentator.view.IView;
import com.rentator.view.block.NewBlockFocusView;

public class BaseReferenceLayout extends FrameLayout implements IView {

    public static final String TAG = "BaseReferenceLayout";

    public static int FOCUS_TOP_SEC = 19;
    public static int FOCUS_BOTTOM_SEC = 74;
    public static int FOCUS_LEFT_SEC = 15;
    public static int FOCUS_RIGHT_SEC = 15;
    
    public NewBlockFocusView mFocusBgView;
    public FrameLayout focusLightContainer;
    public FrameLayout mFocusLightLayout ;
    public ImageView mFocusLightView;

    public View mBackupBgView;
    public TextView mBackupTitleView;
    /**
     * Null until setLayoutParams runs; 10 scaled px larger than the block and offset by -5, so the
     * backup background overhangs each edge by 5.
     */
    public FrameLayout.LayoutParams mDefaulBgParams;
    public float scale = 1;
    public FrameLayout.LayoutParams mFocusLightPamas;
    /**
     * The focus animation moves the light by twice this distance.
     */
    public int mTranSize = 0;
    public long mTranDuration = 600;

    public BaseReferenceLayout(Context context) {
        super(context);

        // Unclipped children let the backup background's negative margins draw outside the block.
        setClipChildren(false);
        setClipToPadding(false);
        mFocusBgView = new NewBlockFocusView(context);
        mFocusBgView.applyFocusShape(false);
        mFocusBgView.setFocus(false);
        addView(mFocusBgView);

        focusLightContainer = new FrameLayout(getContext());
        focusLightContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(focusLightContainer);


        mFocusLightLayout = new FrameLayout(context);
        // This inner layout clips, so the rotated light never spills beyond the block's area.
        mFocusLightLayout.setClipChildren(true);
        mFocusLightLayout.setClipToPadding(true);
        mFocusLightView = new ImageView(context);
        mFocusLightView.setBackgroundResource(R.drawable.block_focus_light);
        mFocusLightView.setVisibility(View.GONE);
        mFocusLightPamas = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mFocusLightLayout.addView(mFocusLightView,mFocusLightPamas);
        focusLightContainer.addView(mFocusLightLayout);
    }

    /**
     * The container matches the block size with zero margins, which fixes the clip region.
     */
    private void setFocusLightSize(int width, int height) {
        FrameLayout.LayoutParams focusLightContainerParams = (LayoutParams) focusLightContainer.getLayoutParams();
        focusLightContainerParams.width = width;
        focusLightContainerParams.height = height;
        focusLightContainerParams.leftMargin = 0;
        focusLightContainerParams.topMargin = 0;
        focusLightContainer.setLayoutParams(focusLightContainerParams);
    }
    
    /**
     * On focus the light waits 300 ms, shows, slides right from its negative left margin and hides
     * when done. On blur the sweep is cancelled and translation is reset to 0, which is needed
     * because translationX animates to an absolute target.
     */
    private void startFocusLightAnim(boolean isFocus) {
        if (isFocus) {
            mFocusLightView.animate().translationX( mTranSize * 2)
                .setDuration(mTranDuration)
                .setInterpolator(new AccelerateInterpolator())
                .setStartDelay(300)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mFocusLightView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        
                        mFocusLightView.setVisibility(View.VISIBLE);
                    }
                    
                });
        } else {
            if (mFocusLightView.animate() != null) {
                mFocusLightView.animate().cancel();
            }
            mFocusLightView.setTranslationX(0);
            mFocusLightView.setVisibility(View.GONE);
        }
    }
    
    public int div(int pix) {
        return ScreenAdapter.scaleDesignPx(pix);
    }

    public int dpi(int pix) {
        return ScreenAdapter.dpToPx(pix);
    }

    /**
     * The view is created once and later calls only reapply params; the default drawable shows
     * until loading ends, and the host is swapped when an image server is configured.
     */
    public void refreshBackupBg(String imgUrl) {
        if (mBackupBgView == null) {
            mBackupBgView = ImageLoaderManager.getImageLoader().getView(getContext());
            addView(mBackupBgView, mDefaulBgParams);
        } else {
            mBackupBgView.setLayoutParams(mDefaulBgParams);
        }
        mBackupBgView.setBackgroundResource(R.drawable.defaultbg);

        String imgUri = imgUrl;
        if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
            imgUri = ServerAddressManager.getInstance().replaceImgHost(imgUrl,
                    ServerAddressManager.getInstance().getImageServerUrl());
        }
        // Subtracting 10 scaled px requests the block's own size: a 384x216 block has 394x226
        // params and loads at 384x216 when div(10) is 10.
        ImageLoaderManager.getImageLoader().with(getContext())
                .load(Uri.parse(imgUri))
                .resize(mDefaulBgParams.width - div(10), mDefaulBgParams.height - div(10))
                .into(mBackupBgView);
    }

    /**
     * Created and placed bottom-left once; later calls only replace the text.
     */
    public void refreshBackupTitle(String title) {
        if (mBackupTitleView == null) {
            mBackupTitleView = new TextView(getContext());
            mBackupTitleView.setTextSize(dpi(36));
            mBackupTitleView.setTextColor(Color.WHITE);
            LayoutParams plp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            plp.gravity = Gravity.BOTTOM;
            plp.leftMargin = div(20);
            plp.bottomMargin = div(10);
            addView(mBackupTitleView, plp);
        }
        mBackupTitleView.setText(title);
    }

    /**
     * A subclass returning false drops the sweep but keeps the focus background.
     */
    public boolean needFocusLight() {
        return true;
    }

    /**
     * The sweep also needs the global enableFocus flag. Raising the background before the light
     * container draws the light on top, with both above the backup image and title.
     */
    @Override
    public void setFocus(boolean isFocus) {
        if (AppSettings.enableFocus) {
            if (needFocusLight()) {
                startFocusLightAnim(isFocus);
            }
        }
        mFocusBgView.setFocus(isFocus);
        if (isFocus) {
            mFocusBgView.bringToFront();
            focusLightContainer.bringToFront();
        }
    }

    @Override
    public void setClick() {

    }

    @Override
    public void refrehsUI() {

    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        // Width and height are used as pixels, so exact sizes are expected, not MATCH_PARENT.
        int width = params.width;
        int height = params.height;

        if (mFocusBgView != null) {
            mFocusBgView.layoutFocus(width, height);
        }

        mDefaulBgParams = new FrameLayout.LayoutParams(div(10) + width, div(10) + height);
        mDefaulBgParams.leftMargin = -div(5);
        mDefaulBgParams.topMargin = -div(5);
        setFocusLightSize(width, height);
        // For the shorter backup side s the light is 2s wide when s is at most div(160), else
        // 1.5s; 394x226 gives s=226 and a width of 339 when div(160) is 160.
        int lightWidth = mDefaulBgParams.width > mDefaulBgParams.height ? (mDefaulBgParams.height <= div(160) ? 2 * mDefaulBgParams.height : (int)(mDefaulBgParams.height * 1.5F))
                            : (mDefaulBgParams.width <= div(160) ? 2 * mDefaulBgParams.width : (int)(mDefaulBgParams.width * 1.5F));

        int lightHeight = mDefaulBgParams.width > mDefaulBgParams.height ? 3 * mDefaulBgParams.height
                            : 3 * mDefaulBgParams.width;
        mFocusLightPamas.width = lightWidth;
        mFocusLightPamas.height = lightHeight;
        mFocusLightPamas.leftMargin= -lightWidth;
        // The light is three times s tall, so this centres it: -(678-226)/2 = -226.
        mFocusLightPamas.topMargin = -(lightHeight - mDefaulBgParams.height) / 2;
        mFocusLightView.setRotation(30F);
        mFocusLightView.setLayoutParams(mFocusLightPamas);
        // 600 ms per div(384) of width, clamped to 600..1000; 394 wide gives 615 ms when div(384)
        // is 384.
        mTranDuration = (mDefaulBgParams.width * 600) / div(384);
        if (mTranDuration > 1000) {
            mTranDuration = 1000;
        }
        if(mTranDuration < 600){
            mTranDuration = 600;
        }
        // The larger width makes the doubled travel carry the light from fully left of the block
        // past its right edge.
        mTranSize = mDefaulBgParams.width > mFocusLightPamas.width ? mDefaulBgParams.width : mFocusLightPamas.width;
    }

    /**
     * Equal values are ignored; otherwise the current params are reapplied to recompute every
     * derived size.
     */
    public void setScale(float scale) {
        if (this.scale != scale) {
            this.scale = scale;
            if (getLayoutParams() != null) {
                setLayoutParams(getLayoutParams());
            }
        }
    }
}
