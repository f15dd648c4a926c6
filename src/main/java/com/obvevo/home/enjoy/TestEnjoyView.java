/*
 * Builds a fixed grid of four focusable image tiles for D-pad navigation: three in a top row and
 * one wide bar beneath them. The constructor creates each tile through createView, which attaches
 * the shared key, click and focus listeners. onShow and onHide then load and release each tile's
 * image using its paired URL. When a directional key would leave the grid, the key listener passes
 * it to the registered EnjoyBoundaryListener instead of the default focus search.
 */
package com.obvevo.home.enjoy;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;
import com.obvevo.home.R;

public class TestEnjoyView extends FrameLayout {

    public String url1;
    public String url2;
    public String url3;
    public String url4;
    public View focusView;
    public View v1;
    public View v2;
    public View v3;
    public View v4;

    public TestEnjoyView(Context context) {
        super(context);
        // Clipping is turned off so children may draw past this layout's bounds.
        setClipChildren(false);
        setClipToPadding(false);

        url1 = "http://images.example/tvos6_imgs_master/20200228/20200228144953078455_860*300.jpg";
        url2 = "http://images.example/tvos6_imgs_master/20200228/20200228145005927559_410*300.png";
        url3 = "http://images.example/tvos6_imgs_master/20200228/20200228145005532114_410*300.png";
        url4 = "http://images.example/tvos6_imgs_master/20180823/20180823112003347988_1622x100.jpg";

        // The listener fields that createView attaches are already set at this point, because Java
        // runs field initializers before the rest of the constructor body.
        v1 = createView();
        // For tiles that are not TextViews, each tag is the text the click toast shows.
        v1.setTag("1111111111111111");
        LayoutParams params1 = new LayoutParams(ScreenAdapter.scaleDesignPx(860), ScreenAdapter.scaleDesignPx(300));
        v1.setLayoutParams(params1);
        addView(v1);

        v2 = createView();
        v2.setTag("22222222222222");
        LayoutParams params2 = new LayoutParams(ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(300));
        // v2 starts after v1's width plus a 40 gap, so 860 + 40 = 900 before scaling.
        params2.leftMargin = params1.width + ScreenAdapter.scaleDesignPx(40);
        v2.setLayoutParams(params2);
        addView(v2);

        v3 = createView();
        v3.setTag("333333333333333");
        LayoutParams params3 = new LayoutParams(ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(300));
        // v3 starts at 860 + 40 + 410 + 40 = 1350 before scaling, so the row ends at 1760, which
        // matches v4's width.
        params3.leftMargin = params1.width + ScreenAdapter.scaleDesignPx(40) + params2.width+ ScreenAdapter.scaleDesignPx(40);
        v3.setLayoutParams(params3);
        addView(v3);

        v4 = createView();
        v4.setTag("44444444444444");
        LayoutParams params4 = new LayoutParams(ScreenAdapter.scaleDesignPx(1760), ScreenAdapter.scaleDesignPx(110));
        // v4 fills the row below, starting 300 + 40 = 340 down from the top.
        params4.topMargin = params1.height + ScreenAdapter.scaleDesignPx(40);
        v4.setLayoutParams(params4);
        addView(v4);


        // It is added last, so it draws above the tiles, and it starts hidden.
        focusView = new View(getContext());
        focusView.setBackgroundResource(R.drawable.a_1);
        focusView.setVisibility(View.GONE);
        addView(focusView);
    }


    /**
     * Every tile comes from the image loader's view factory and shares one set of listeners, so
     * the handlers below tell tiles apart only by identity against v1 to v4.
     */
    private View createView() {
        View returnView = ImageLoaderManager.getImageLoader().getView(getContext());
        returnView.setFocusable(true);
        returnView.setFocusableInTouchMode(true);
        returnView.setOnKeyListener(onKeyListener);
        returnView.setOnClickListener(onClickListener);
        returnView.setOnFocusChangeListener(onFocusChangeListener);
        return returnView;
    }

    /**
     * Loads the URL into the tile, center-cropped to fill it.
     */
    private void loadImg(View v, String url) {
        ImageLoaderManager.getImageLoader()
                .with(getContext())
                .load(url)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .into(v);
    }

    /**
     * Resets the tile and evicts the URL's image from the loader's memory cache, undoing loadImg.
     */
    private void clearImg(View v, String url) {
        ImageLoaderManager.getImageLoader().reset(v);
        ImageLoaderManager.getImageLoader().clearCacheFromMemory(url);
    }


    public EnjoyBoundaryListener boundaryListener;

    /**
     * All four tiles share this listener, and it compares the source view against v1 to v4 to work
     * out which grid edges that tile touches.
     */
    public OnKeyListener onKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled, so each press is reported once and key-up always
            // falls through to false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case  KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left leaves the grid from v1 or v4, the leftmost tiles; other tiles fall
                        // through so the system's focus search can move within the grid.
                        if(boundaryListener!=null && (v==v1 || v==v4)){
                            // The listener's result becomes this handler's return value, so true
                            // consumes the key and false lets default focus handling continue.
                            return boundaryListener.onLeftBoundary(v);
                        }
                        break;
                    case  KeyEvent.KEYCODE_DPAD_RIGHT:
                        // The right edge is formed by v3 and v4; up covers the whole top row, and
                        // down applies only to v4.
                        if(boundaryListener!=null && (v==v3 || v==v4)){
                            return boundaryListener.onRightBoundary(v);
                        }
                        break;
                    case  KeyEvent.KEYCODE_DPAD_UP:
                        if(boundaryListener!=null && (v==v1 || v==v2 || v==v3)){
                            return boundaryListener.onTopBoundary(v);
                        }
                        break;
                    case  KeyEvent.KEYCODE_DPAD_DOWN:
                        if(boundaryListener!=null && v==v4){
                            return boundaryListener.onBottomBoundary(v);
                        }
                        break;
                }
            }

            // The key is not consumed, and with no boundary listener set, edge keys also go to the
            // default focus search.
            return false;
        }
    };

    /**
     * TextView tiles report their text, and other tiles report the tag set in the constructor.
     */
    public OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v instanceof TextView){
                Toast.makeText(getContext(), "点击了 ："+((TextView)v).getText().toString(),Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getContext(), "点击了 ："+v.getTag(),Toast.LENGTH_SHORT).show();
            }


        }
    };

    public OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Switches between the selected and normal corner drawables and runs the press
            // animation when focus is gained and when it is lost.
            v.setBackgroundResource(hasFocus?R.drawable.test_drawable_enjoy_service_corner_select:R.drawable.test_drawable_enjoy_service_corner_normal);
            ScreenAdapter.animatePress(v, hasFocus);
        }
    };


    public View getTopFirstView(){
        return v1;
    }

    /**
     * Returns whether v1 actually took focus; this is false, for example, when it is not focusable
     * or not visible.
     */
    public boolean obtainFocus(){
        return v1.requestFocus();
    }

    public void refresh(){

    }

    public void resetDefaultScrollState(){

    }

    /**
     * Releases all four images; it pairs with onShow, which reloads them from the same URLs.
     */
    public void onHide(){
        clearImg(v1,url1);
        clearImg(v2,url2);
        clearImg(v3,url3);
        clearImg(v4,url4);
    }

    public void onShow(){
        loadImg(v1,url1);
        loadImg(v2,url2);
        loadImg(v3,url3);
        loadImg(v4,url4);
    }

    /**
     * Passing null turns off boundary callbacks, leaving every edge key to default focus handling.
     */
    public void setBoundaryListener(EnjoyBoundaryListener boundaryListener){
        this.boundaryListener = boundaryListener;
    }
}
