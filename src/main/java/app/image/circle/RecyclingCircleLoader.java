/*
 * Loads the circular image through a bitmap instead of loading it straight into the view. The
 * listener converts the fetched bitmap into a circle, stores it on the loader and posts a
 * main-thread task that wraps it in a drawable, sets it on the view and reports its size. reset
 * and that task both run on the main thread and share the bitmap field, so the task checks for
 * recycling before using it.
 */
package app.image.circle;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.imageloader.BorderParams;
import app.imageloader.ImageLoaderManager;
import app.setting.server.ServerAddressManager;
import home.helper.MainThreadRunner;

import com.rentator.view.block.poster.CircleBlockPosterHelper;
import com.obbetia.util.imageloader.FinalCallback;
import com.obbetia.util.imageloader.OnBitmapLoadListener;

/**
 * Fetches the bitmap itself, makes it circular and sets it on the view, so this class owns that
 * bitmap and recycles it in reset.
 */
public class RecyclingCircleLoader extends CircleImageLoader {
    /**
     * Set in loadSuccess and not nulled after recycling, so readers must check isRecycled.
     */
    private Bitmap bitmap;
    private BitmapDrawable drawable;

    public RecyclingCircleLoader(View imageView) {
        super(imageView);
    }

    @Override
    public void load(final String url, final FinalCallback finalCallback) {
        if (TextUtils.isEmpty(url)) {
            finalCallback.onFailed("", new RuntimeException("empty url..."));
            return;
        }
        this.url = url;
        if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
            this.url = ServerAddressManager.getInstance().replaceImgHost(url, ServerAddressManager.getInstance().getImageServerUrl());
        }
        if (width == 0 || height == 0) {
            width = imageView.getLayoutParams().width;
            height = imageView.getLayoutParams().height;
        }
        // No target view or scale type is given; the result returns as a bitmap to
        // BitmapLoadListener, which does the view work itself.
        ImageLoaderManager.getImageLoader().with(imageView.getContext())
                .load(this.url)
                .resize(width, height)
                .circle(new BorderParams(true))
                .getBitmap(new BitmapLoadListener(this, finalCallback));
    }

    @Override
    public void reset() {
        // The parent first clears the cache entry and resets the view in the image loader; the
        // drawable and bitmap are then dropped on the main thread.
        super.reset();
        try {
            MainThreadRunner.runOnMain(
                    new Runnable() {
                        @Override
                        public void run() {
                            ((ImageView) imageView).setImageDrawable(null);
                            if (drawable != null) {
                               drawable = null;
                            }
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                                System.gc();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class BitmapLoadListener implements OnBitmapLoadListener {
        private final FinalCallback callback;
        private final RecyclingCircleLoader loader;

        public BitmapLoadListener(RecyclingCircleLoader loader, FinalCallback callback) {
            this.loader = loader;
            this.callback = callback;
        }

        @Override
        public void loadFailed(String rawUrl) {
            // The caller gets the URL the image loader passes back, together with a new exception.
            callback.onFailed(rawUrl, new RuntimeException("load bitmap Failed..."));
        }

        @Override
        public void loadSuccess(Bitmap bitmap, String rawUrl) {
            try {
                // If the conversion or the posting throws, the error is only printed and the
                // callback never fires.
                loader.bitmap = CircleBlockPosterHelper.toCircle(bitmap);
                MainThreadRunner.runOnMain(new ApplyDrawableTask(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class ApplyDrawableTask implements Runnable {
            private final BitmapLoadListener listener;

            public ApplyDrawableTask(BitmapLoadListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                // reset may recycle the bitmap between loadSuccess and this task. In that case
                // nothing is set on the view and no callback fires.
                if (loader.bitmap != null && !loader.bitmap.isRecycled()) {
                    loader.drawable = new BitmapDrawable(loader.bitmap);
                    ((ImageView) loader.imageView).setImageDrawable(loader.drawable);
                    // The reported size is the drawable's intrinsic size, taken after it is set on
                    // the view.
                    callback.onFinal(loader.url, loader.drawable.getIntrinsicWidth(), loader.drawable.getIntrinsicHeight());
                }
            }
        }
    }
}
