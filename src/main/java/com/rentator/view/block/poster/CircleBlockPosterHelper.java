/*
 * Poster helper that shows the image cropped to a circle. load fetches the bitmap at the view's
 * current size; toCircle masks a square of the shorter side with a circle on a canvas enlarged by
 * BORDER_WIDTH; the result is then set on the view on its UI thread and reported through the
 * callback. The drawable and bitmap are kept in fields so release can clear the view and recycle
 * the bitmap.
 */
package com.rentator.view.block.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;
import app.setting.server.ServerAddressManager;

import com.obbetia.util.ImageUtils;
import com.obbetia.util.imageloader.FinalCallback;
import com.obbetia.util.imageloader.OnBitmapLoadListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 圆形海报显示逻辑
 *
 */
public class CircleBlockPosterHelper extends BlockPosterHelper {


    public static final int BORDER_WIDTH = ScreenAdapter.scaleDesignPx(4);


    public BitmapDrawable drawable;
    public Bitmap bitmap;


    public CircleBlockPosterHelper(Context context) {
        super(context);
    }


    @Override
    public void load(final FinalCallback callback) {
        // Unlike the base load, layoutParams is not required; the size comes from view.getWidth()
        // and getHeight(), which are 0 before the view has been laid out.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // The rewritten URL is stored back into imageUrl, so the callback and release's cache
        // eviction see that form.
        if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
            imageUrl = ServerAddressManager.getInstance().replaceImgHost(imageUrl, ServerAddressManager.getInstance().getImageServerUrl());
        }
        ImageLoaderManager.getImageLoader().with(context).load(imageUrl).resize(view.getWidth(), view.getHeight())
                .getBitmap(new OnBitmapLoadListener() {
                    @Override
                    public void loadSuccess(Bitmap bmp, String path) {
                        try {
                            // Conversion happens in the loader's callback, and the view is updated
                            // through post so the change runs on the UI thread.
                            bitmap = toCircle(bmp);
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    // toCircle returns null when drawing fails; in that case
                                    // nothing is shown and the callback is not called.
                                    if (bitmap != null) {
                                        drawable = new BitmapDrawable(bitmap);
                                        ((ImageView) view).setImageDrawable(drawable);
                                        callback.onFinal(imageUrl, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void loadFailed(String path) {
                        // A failed fetch is reported to the callback with a generic
                        // RuntimeException.
                        callback.onFailed(path, new RuntimeException("load bitmap Failed..."));
                    }

                });

    }

    @Override
    public void release() {
        try {
            super.release();
            ((ImageView) view).setImageDrawable(null);
            if (drawable != null) {
                drawable = null;
            }
            // The isRecycled check keeps the bitmap from being recycled twice when release is
            // called again.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换为圆形图片
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        // The shorter side sets the circle's diameter: a 300x200 bitmap gives 200 and a result of
        // (200 + BORDER_WIDTH) square.
        int size = 0;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            size = bitmap.getHeight();
        } else {
            size = bitmap.getWidth();
        }
        Bitmap result = null;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        try {
            Bitmap sizeBitmap = scaleBitmap(bitmap, size, size);

            // An alpha config keeps the area outside the circle transparent.
            result = Bitmap.createBitmap(size + BORDER_WIDTH, size + BORDER_WIDTH, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(result);
            // The circle is centred with a BORDER_WIDTH/2 margin on each side; SRC_IN then paints
            // the bitmap only where the circle has already been drawn.
            canvas.drawCircle(size / 2 + BORDER_WIDTH / 2, size / 2 + BORDER_WIDTH / 2, size / 2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(sizeBitmap, BORDER_WIDTH / 2, BORDER_WIDTH / 2, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按比例缩放图片
     *
     * @return 新的bitmap
     */
    public static Bitmap scaleBitmap(Bitmap origin, int destWidth, int destHeight) {
        // The bitmap is re-encoded as JPEG so BitmapFactory can decode it again with sampling;
        // JPEG keeps no alpha.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        origin.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());


        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        // The first pass reads only the dimensions, which the sample size calculation needs.
        opts.inJustDecodeBounds = true;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        BitmapFactory.decodeStream(isBm, null, opts);
        // Rewinds the byte stream to its start so the second pass decodes the full image.
        isBm.reset();
        opts.inSampleSize = ImageUtils.calculateInSampleSize(opts, destWidth, destHeight);
        opts.inJustDecodeBounds = false;
        Bitmap ret = BitmapFactory.decodeStream(isBm, null, opts);
        return ret;
    }
}
