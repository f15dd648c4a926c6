/*
 * Loads an image URL into a view as a center-cropped circle at a stored width and height, and
 * reset drops that image's callback, its memory-cache entry and the view's image again.
 */
package app.image.circle;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.imageloader.BorderParams;
import app.imageloader.ImageLoaderManager;
import app.setting.server.ServerAddressManager;

import com.obbetia.util.imageloader.FinalCallback;

/**
 * desc   :圆角图处理工具
 */
public class CircleImageLoader{
    public View imageView;
    public String url;
    public int width;
    public int height;

    public CircleImageLoader(View imageView) {
        this.imageView = imageView;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void load(String url, final FinalCallback finalCallback) {
        // An empty or null URL fails at once through the callback with an empty URL, so
        // finalCallback must not be null here, and nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            finalCallback.onFailed("", new RuntimeException("empty url..."));
            return;
        }
        // The layout params are read only while a side is still 0; the values are then kept, so
        // later loads reuse them unless setSize is called.
        if (width == 0 || height == 0) {
            width = imageView.getLayoutParams().width;
            height = imageView.getLayoutParams().height;
        }
        this.url = url;
        // With an image server address configured, the URL's host is swapped for it; the stored
        // url is the rewritten one, and reset later uses that.
        if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
            this.url = ServerAddressManager.getInstance().replaceImgHost(url, ServerAddressManager.getInstance().getImageServerUrl());
        }

        ImageLoaderManager.getImageLoader().with(imageView.getContext())
                .load(this.url)
                .resize(width, height)
                .circle(new BorderParams(true))
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .finalCallback(finalCallback)
                .into(imageView);
    }

    /**
     * Does nothing for the URL if load never stored one, but still resets the view in the image
     * loader.
     */
    public void reset() {
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderManager.getImageLoader().with(imageView.getContext())
                    .load(url)
                    .finalCallback(null);
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(url);
        }
        if (null != this.imageView) {
            ImageLoaderManager.getImageLoader().reset(this.imageView);
        }
    }
}
