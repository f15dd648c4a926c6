/*
 * Shows the first loaded ad as a pause image inside the presenter's pause container. onAdSuccess
 * stores the ad list on the presenter. When the first ad has a source URL, a container exists and
 * the presenter is not stopped, it shows the container, sets the current ad, reuses or adds an
 * ImageView, reports the start with space type "4" and loads the image with Glide. Failures leave
 * the view unchanged.
 */
package cn.braletor.sdk.advert;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.braletor.sdk.advert.Listener.AdLoadCallback;
import cn.braletor.sdk.advert.helper.AdLogger;
import cn.braletor.sdk.advert.helper.DensityUtil;
import cn.braletor.sdk.advert.bean.AdInfoBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 加载暂停图片广告的代理listener类
 */
public class ImageAdListener implements AdLoadCallback {
    /**
     * Presenter whose state is read and written through AdPresenter2's static accessors.
     */
    public final AdPresenter2 sdk;
    public final Context context;

    public ImageAdListener(AdPresenter2 sdk , Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public void onAdSuccess(List<AdInfoBean> ads) {

        // The list is stored even when null or empty, so the presenter always holds the latest
        // load result.
        AdPresenter2.setAdList(sdk, ads);
        // Only the first ad is considered; if any check fails, nothing is shown or reported.
        if(AdPresenter2.getAdList(sdk) != null && AdPresenter2.getAdList(sdk).size() > 0
            && AdPresenter2.getAdList(sdk).get(0) != null && AdPresenter2.getAdList(sdk).get(0).getSourceUrl() != null
                && AdPresenter2.getPauseContainer(sdk) != null && !AdPresenter2.isStopped(sdk)) {
            AdPresenter2.getPauseContainer(sdk).setVisibility(View.VISIBLE);
            AdPresenter2.setCurrentAd(sdk, AdPresenter2.getAdList(sdk).get(0));

            // Reuses the view already tagged with pauseViewId so repeated loads do not stack
            // images. Otherwise it adds a centered, CENTER_INSIDE image of DensityUtil.dpToPx(1000)
            // in both directions.
            View view = AdPresenter2.getPauseContainer(sdk).findViewById(sdk.pauseViewId);

            ImageView imageView = null;
            if(view != null) {
                imageView = (ImageView)view;
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView = new ImageView(context);
                imageView.setId(sdk.pauseViewId);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(1000), DensityUtil.dpToPx(1000));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                AdPresenter2.getPauseContainer(sdk).addView(imageView, params);
            }

            // The start is reported before the image request is made, so startTime marks the load
            // request rather than the moment the image appears.
            AdPresenter2.getAdLoader(sdk).reportStart(AdPresenter2.getCurrentAd(sdk), "4");

            Glide.with(context).load(AdPresenter2.getCurrentAd(sdk).getSourceUrl()).into(imageView);
            AdLogger.logInfo("getSourceUrl:"+AdPresenter2.getCurrentAd(sdk).getSourceUrl());
        }
    }

    /**
     * Failures are ignored; the container keeps whatever it already showed.
     */
    @Override
    public void onAdFailed(int errCode) {

    }
}
