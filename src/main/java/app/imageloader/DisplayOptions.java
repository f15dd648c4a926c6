/*
 * Carries the settings for one image request: source and fallback URIs, requested size, per-corner
 * radii or a circle flag, border, placeholder, loading and error resources, cache switches, color
 * filter, postprocessor, scale type and callback. Fields are public and also have plain getters
 * and setters, so callers can fill an instance either way. A copy constructor lets a configured
 * instance serve as a template that is duplicated and then adjusted without changing the original.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.obbetia.util.imageloader.FinalCallback;

public class DisplayOptions {

    public int reqWidth = 0;
    public int reqHeight = 0;

    /**
     * Each corner has its own radius, so a shape with only the top rounded can be described (top
     * radii 8, bottom radii 0); all four start at 0.
     */
    public float topLeftRadius = 0;
    public float topRightRadius = 0;
    public float bottomLeftRadius = 0;
    public float bottomRightRadius = 0;

    public void setTopRightRadius(float r) {
        topRightRadius = r;
    }

    public void setTopLeftRadius(float r) {
        topLeftRadius = r;
    }
    public void setBottomRightRadius(float r) {
        bottomRightRadius = r;
    }
    public void setBottomLeftRadius(float r) {
        bottomLeftRadius = r;
    }

    /**
     * Null means no border object is attached; a copied instance shares this same BorderParams
     * rather than a new one.
     */
    public BorderParams borderParams = null;
    /**
     * Starts false by Java default and is stored apart from the corner radii, so a caller can set
     * both at once.
     */
    public boolean circle;
    public int placeholderRes = 0;

    public Uri uri = null;
    public Uri fallbackUri;
    public int errorRes = 0;
    /**
     * A fresh instance has disk caching on and memory caching off, and durationMs starts at 500.
     */
    public boolean diskCacheEnabled = true;
    public boolean memoryCacheEnabled = false;
    public int durationMs = 500;
    public ColorFilter colorFilter;
    public View targetView = null;
    /**
     * Shared by reference when options are copied, so a copy and its source report to the same
     * callback object.
     */
    public FinalCallback callback = null;
    public boolean progressive = false;
    public ImageView.ScaleType scaleType = null;
    public Context context = null;
    public ImageProcessor processor = null;
    public int loadingRes = 0;
    public Drawable placeholderDrawable = null;

    public Context getContext() {
        return context;
    }
    public int getDurationMs() {
        return durationMs;
    }

    public int getReqHeight() {
        return reqHeight;
    }
    public int getErrorRes() {
        return errorRes;
    }
    public float getTopRightRadius() {
        return topRightRadius;
    }
    public float getTopLeftRadius() {
        return topLeftRadius;
    }
    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }
    public int getLoadingRes() {
        return loadingRes;
    }
    public float getBottomRightRadius() {
        return bottomRightRadius;
    }
    public float getBottomLeftRadius() {
        return bottomLeftRadius;
    }
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }
    public Uri getFallbackUri() {
        return fallbackUri;
    }
    public ImageProcessor getProcessor() {
        return processor;
    }
    public Uri getUri() {
        return uri;
    }
    public int getReqWidth() {
        return reqWidth;
    }
    public boolean isCircle() {
        return circle;
    }
    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }
    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }
    public boolean isProgressive() {
        return progressive;
    }

    public void setBorderParams(BorderParams borderParams) {
        this.borderParams = borderParams;
    }
    public void setDiskCacheEnabled(boolean diskCacheEnabled) {
        this.diskCacheEnabled = diskCacheEnabled;
    }
    public BorderParams getBorderParams() {
        return borderParams;
    }

    public void setErrorRes(int errorRes) {
        this.errorRes = errorRes;
    }

    public void setLoadingRes(int id) {
        this.loadingRes = id;
    }
    public void setReqWidth(int reqWidth) {
        this.reqWidth = reqWidth;
    }
    public void setCallback(FinalCallback callback) {
        this.callback = callback;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }
    public void setMemoryCacheEnabled(boolean memoryCacheEnabled) {
        this.memoryCacheEnabled = memoryCacheEnabled;
    }

    public void setProgressive(boolean progressive) {
        this.progressive = progressive;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public FinalCallback getCallback() {
        return callback;
    }

    public void setReqHeight(int reqHeight) {
        this.reqHeight = reqHeight;
    }

    public ColorFilter getColorFilter() {
        return colorFilter;
    }
    public void setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }
    public void setUri(Uri uri) {
        this.uri = uri;
    }
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }
    /**
     * Keeps the application context instead of the one passed whenever it exists, so a long-lived
     * options object does not keep a shorter-lived context reachable. A null argument, or a
     * context without an application context, is stored as given.
     */
    public void setContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
    }
    public void setProcessor(ImageProcessor processor) {
        this.processor = processor;
    }
    public void setFallbackUri(Uri fallbackUri) {
        this.fallbackUri = fallbackUri;
    }
    public void setPlaceholderDrawable(Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
    }

    public DisplayOptions() {
    }

    /**
     * Copies field values one by one through the setters; object-valued fields are reference
     * copies, so the new instance and the source point at the same objects.
     */
    public DisplayOptions(DisplayOptions options) {
        setReqWidth(options.getReqWidth());
        setReqHeight(options.getReqHeight());
        setUri(options.getUri());
        // Passing through setContext applies the application-context rule again to the copied
        // value.
        setContext(options.getContext());
        setFallbackUri(options.getFallbackUri());
        setProcessor(options.getProcessor());
        setScaleType(options.getScaleType());
        setLoadingRes(options.getLoadingRes());
        setPlaceholderDrawable(options.getPlaceholderDrawable());
        setProgressive(options.isProgressive());
        setCallback(options.getCallback());
        setTopLeftRadius(options.getTopLeftRadius());
        setTopRightRadius(options.getTopRightRadius());
        setBottomLeftRadius(options.getBottomLeftRadius());
        setBottomRightRadius(options.getBottomRightRadius());
        setErrorRes(options.getErrorRes());
        setDiskCacheEnabled(options.isDiskCacheEnabled());
        setMemoryCacheEnabled(options.isMemoryCacheEnabled());
        setDurationMs(options.getDurationMs());
        // BorderParams, processor, placeholder drawable and color filter are shared with the
        // source, so mutating one of these objects later affects both instances.
        setBorderParams(options.getBorderParams());
        setCircle(options.isCircle());
        setColorFilter(options.getColorFilter());

        setPlaceholderRes(options.getPlaceholderRes());
    }

}
