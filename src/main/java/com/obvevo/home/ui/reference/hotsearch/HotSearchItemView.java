/*
 * A full-width frame that stacks an image-loader icon view over a bold, two-line, end-ellipsized
 * title. The title is padded with leading spaces so its first line starts after the icon. Callers
 * set the icon by URL and the title text separately.
 */
package com.obvevo.home.ui.reference.hotsearch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

public class HotSearchItemView extends FrameLayout {
    public View iconView;
    public TextView titleView;

    public HotSearchItemView(Context context) {
        super(context);
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT) );
        initView();
    }

    private void initView(){
        iconView = ImageLoaderManager.getImageLoader().getView(getContext());
        // The icon box is 70 by 28 design pixels, scaled to the screen, and sits 7 scaled pixels
        // below the top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(70), ScreenAdapter.scaleDesignPx(28));
        params.topMargin = ScreenAdapter.scaleDesignPx(7);
        addView(iconView,params);

        titleView = new TextView(getContext());
        titleView.setTextSize(ScreenAdapter.dpToPx(28));
        // ARGB white with alpha 0xcc, which is 204 of 255 or about 80 percent opaque.
        titleView.setTextColor(0xccffffff);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(titleView,params1);

    }

    public String iconUrl;
    public void setIconView( String iconUrl) {
        // An unchanged URL skips a reload, including null against null. An empty URL leaves both
        // the old icon and the stored URL as they were.
        if (TextUtils.equals(iconUrl,this.iconUrl)){
            return;
        }
        if (!TextUtils.isEmpty(iconUrl)){
            this.iconUrl = iconUrl;
            Uri avatarUri = Uri.parse(iconUrl);
            // The decode size matches the 70 by 28 icon box set in initView.
            ImageLoaderManager.getImageLoader().with(getContext())
                    .load(avatarUri)
                    .resize(ScreenAdapter.scaleDesignPx(70), ScreenAdapter.scaleDesignPx(28))
                    .showAnimation(false)
                    .into(iconView);
        }
    }

    public void updateTitle(String title){
        // leading spaces leave room for the icon drawn over the title
        titleView.setText("           "+title);
    }

}
