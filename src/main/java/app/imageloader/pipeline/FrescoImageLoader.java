/*
 * Implements IImageLoader on top of the Fresco pipeline with a fluent builder. with() takes one
 * shared DisplayOptions under a wait/notify lock, the chained setters fill it, and into() or
 * getBitmap() copy it and release it so the next caller can start. When into() is called on the
 * main thread, it hands the copy to a worker looper and tracks it per view in pendingRequests.
 * applyRequest builds the Fresco image request off the main thread, then posts every hierarchy
 * change and the controller swap back to the main looper in order. Several setters store their
 * values in DisplayOptions fields whose names differ from how applyRequest reads them.
 */
package app.imageloader.pipeline;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bolts.Task;
import bolts.TaskExt;

import app.cheese.base.device.DeviceInfo;
import app.thread.ThreadManager;
import app.imageloader.BorderParams;
import app.imageloader.DisplayOptions;
import app.imageloader.ImageProcessor;

import com.facebook.common.logging.FLog;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obbetia.util.imageloader.FinalCallback;
import com.obbetia.util.imageloader.IImageLoader;
import com.obbetia.util.imageloader.OnBitmapLoadListener;
import com.obbetia.util.imageloader.fresco.GenericDraweeView;

import java.util.HashMap;
import java.util.Map;

public class FrescoImageLoader implements IImageLoader {

    /**
     * Static-image decode options shared by every instance; built by the first applyRequest that
     * has animation turned off and reused after that.
     */
    public static ImageDecodeOptions defaultOptions;
    /**
     * Once init has run, this always holds an application context, never the activity or other
     * context passed in.
     */
    public Context context;

    @Override
    public void init(Context context) {
        PipelineFactory.initialize(context);
        DeviceInfo.initMetrics(context);
        // Only on API 20 and below. The first GC tick comes after twice the interval, which is 48
        // s with the default 24 s; periodicGc then re-posts itself every interval.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            workerHandler.postDelayed(periodicGc, gcIntervalMillis * 2);
        }
        // An Application is stored as is; any other context is replaced by its application
        // context.
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
    }


    @Override
    public void destroy() {
        // Drops a builder left open by with() before the pipeline is torn down, so any with()
        // callers waiting on lock wake up.
        releaseRequest();
        PipelineFactory.destroy();
    }

    @Override
    public IImageLoader wrapContent() {
        // Stored as the progressive flag. applyRequest reads it only to attach FinalImageListener,
        // whose SizeUpdater then sizes the view to the loaded image.
        request.setProgressive(true);
        return this;
    }

    @Override
    public IImageLoader showFade(boolean fadeIn) {
        // The fade flag travels in the memory-cache field. applyRequest uses the stored duration
        // when it is true and a fade of 0 otherwise.
        request.setMemoryCacheEnabled(fadeIn);
        return this;
    }

    @Override
    public IImageLoader showFade(boolean fadeIn, int fadeTime) {
        // fadeTime is in milliseconds and only takes effect when fadeIn is true.
        request.setMemoryCacheEnabled(fadeIn);
        request.setDurationMs(fadeTime);
        return this;
    }

    @Override
    public IImageLoader finalCallback(FinalCallback callback) {
        // FinalImageListener invokes the callback when the final image is set or the load fails. A
        // non-null callback is also what makes applyRequest attach that listener.
        request.setCallback(callback);
        return this;
    }

    @Override
    public IImageLoader showAnimation(boolean animation) {
        // The animation flag travels in the disk-cache field. When it is false, applyRequest
        // forces a static decode and zeroes the fade before the fade post runs.
        request.setDiskCacheEnabled(animation);
        return this;
    }

    @Override
    public IImageLoader load(int drawableRes) {
        // The resource id goes in the error-res field. applyRequest turns any non-zero value into
        // a resource URI that replaces a URI set by load(Uri) or load(String), whichever order the
        // calls came in.
        request.setErrorRes(drawableRes);
        return this;
    }

    @Override
    public IImageLoader load(final Uri url) {
        request.setUri(url);
        return this;
    }

    @Override
    public IImageLoader load(final String url) {
        loadByUrl(url);
        return this;
    }

    @Override
    public IImageLoader loadByUrl(final String url) {
        // A null or empty string leaves the URI null, so applyRequest returns without touching the
        // view.
        if (TextUtils.isEmpty(url)) {
            request.setUri(null);
        } else {
            request.setUri(Uri.parse(url));
        }
        return this;
    }

    @Override
    public IImageLoader transform(ImageProcessor processor) {
        // Applied as a postprocessor only if shouldProcess() returns true when the request is
        // applied.
        request.setProcessor(processor);
        return this;
    }

    @Override
    public IImageLoader resize(int width, int height) {
        // into() needs both values non-zero, and getBitmap() needs both greater than zero;
        // otherwise no resize is requested. For example, resize(0, 200) decodes at full size.
        request.setReqWidth(width);
        request.setReqHeight(height);
        return this;
    }

    @Override
    public IImageLoader circle(BorderParams borderParams) {
        // If isEnabled() is true the image becomes a full circle; otherwise getRadius() rounds all
        // four corners. This is posted after the per-corner radii, so it overrides them.
        request.setBorderParams(borderParams);
        return this;
    }

    @Override
    public IImageLoader originalSize() {
        // Stored in the circle field, which applyRequest and getBitmap read as a request for
        // maximal resize limits rather than as a shape.
        request.setCircle(true);
        return this;
    }

    @Override
    public IImageLoader setPlaceHolder(int drawableRes) {
        // Both placeholder forms may be set. The drawable form is applied after the resource form
        // on the main thread, so the drawable wins.
        request.setLoadingRes(drawableRes);
        return this;
    }

    @Override
    public IImageLoader setPlaceHolder(Drawable placeHolder) {
        request.setPlaceholderDrawable(placeHolder);
        return this;
    }

    @Override
    public IImageLoader setScaleType(ImageView.ScaleType scaleType) {
        request.setScaleType(scaleType);
        return this;
    }

    @Override
    public IImageLoader small(Uri smallImageUri) {
        // Sent as a low-resolution request that Fresco shows until the main image arrives.
        request.setFallbackUri(smallImageUri);
        return this;
    }

    @Override
    public IImageLoader setRightBottomCorner(float cornerSize) {
        // The bottom-right field is passed third to fromCornersRadii, which is Fresco's
        // bottom-right slot.
        request.setBottomRightRadius(cornerSize);
        return this;
    }

    @Override
    public IImageLoader setLeftBottomCorner(float cornerSize) {
        // The left-bottom value is kept in the top-right field. applyRequest passes that field
        // fourth to fromCornersRadii, which is Fresco's bottom-left slot, so the rounded corner
        // matches this method's name.
        request.setTopRightRadius(cornerSize);
        return this;
    }

    @Override
    public IImageLoader setRightTopCorner(float cornerSize) {
        // The right-top value is kept in the bottom-left field. applyRequest passes that field
        // second, which is Fresco's top-right slot.
        request.setBottomLeftRadius(cornerSize);
        return this;
    }

    @Override
    public IImageLoader setLeftTopCorner(float cornerSize) {
        // The top-left field is passed first to fromCornersRadii, which is Fresco's top-left slot.
        request.setTopLeftRadius(cornerSize);
        return this;
    }

    @Override
    public IImageLoader setAnimLoopCount(int loopCount) {
        // The loop count travels in the placeholder-res field. FinalImageListener wraps an
        // animated result with LoopCountBackend when the count is non-zero, but that listener is
        // only attached if wrapContent or finalCallback is also used.
        request.setPlaceholderRes(loopCount);
        return this;
    }

    @Override
    public IImageLoader setColorFilter(ColorFilter colorFilter) {
        // Passed to the hierarchy even when null, so leaving the filter unset clears one left on a
        // reused view.
        request.setColorFilter(colorFilter);
        return this;
    }

    @Override
    public void setDebugMode(boolean debug) {
        // 2 and 5 are the android.util.Log levels VERBOSE and WARN.
        FLog.setMinimumLoggingLevel(debug ? 2 : 5);
    }

    @Override
    public void clearCache(String url) {
        // Like the other non-builder calls, this releases any open builder first, so a chain such
        // as with(ctx).clearCache(url) frees the builder for the next with().
        releaseRequest();
        if (!PipelineFactory.isInitialized()) {
            return;
        }

        ImagePipeline imagePipeline = PipelineFactory.getImagePipeline();
        if (imagePipeline != null) {
            // evictFromCache removes the URI from both the memory and disk caches.
            imagePipeline.evictFromCache(Uri.parse(url));
        }
    }

    @Override
    public void clearCacheFromMemory(String url) {
        releaseRequest();
        if (!PipelineFactory.isInitialized()) {
            return;
        }

        ImagePipeline imagePipeline = PipelineFactory.getImagePipeline();
        if (imagePipeline != null) {
            // Removes the URI from the memory caches only; the disk copy stays.
            imagePipeline.evictFromMemoryCache(Uri.parse(url));
        }
    }

    @Override
    public void startAnimation(View imageView) {

        // Releases the pending builder first. Nothing happens unless the view is a
        // GenericDraweeView whose controller has an animatable.
        releaseRequest();

        if (!PipelineFactory.isInitialized()) {
            return;
        }
        if (imageView instanceof GenericDraweeView) {
            GenericDraweeView view = (GenericDraweeView) imageView;
            if (view.getController() != null && view.getController().getAnimatable() != null)
                view.getController().getAnimatable().start();
        }
    }

    @Override
    public void stopAnimation(View imageView) {

        releaseRequest();
        if (!PipelineFactory.isInitialized()) {
            return;
        }
        if (imageView instanceof GenericDraweeView) {
            GenericDraweeView view = (GenericDraweeView) imageView;
            // Has no effect on other view types, or before a controller with an animatable has
            // been set.
            if (view.getController() != null && view.getController().getAnimatable() != null)
                view.getController().getAnimatable().stop();
        }
    }

    @Override
    public void reset(View imageView) {

        releaseRequest();
        if (!PipelineFactory.isInitialized()) {
            return;
        }

        // removeMessages matches the message obj by identity, so only the queued request whose
        // DisplayOptions is mapped to this view is cancelled.
        synchronized (pendingRequests) {
            if (pendingRequests.containsKey(imageView)) {
                workerHandler.removeMessages(RequestHandler.REQUEST, pendingRequests.get(imageView));
                pendingRequests.remove(imageView);
            }
        }

        if (imageView instanceof GenericDraweeView) {
            GenericDraweeView view = (GenericDraweeView) imageView;
            // Detaching the controller leaves hierarchy settings, such as rounding and
            // placeholders, as they were last applied.
            view.setController(null);
        } else {
            throw new RuntimeException("the view must be GenericDraweeView in fresco");
        }

    }

    @Override
    public IImageLoader with(Context context) {

        synchronized (lock) {
            // Blocks for as long as request is non-null, until releaseRequest clears it. Each wait
            // is capped at 10 s, and the loop then checks again.
            while (request != null) {
                try {
                    lock.wait(1000 * 10);
                } catch (InterruptedException e) {
                    // An interrupt is printed and the loop keeps waiting.
                    e.printStackTrace();
                }
            }
            // Set under the lock, so of the callers woken together only one takes the builder.
            request = new DisplayOptions();
            request.setContext(context);
        }
        return this;
    }

    @Override
    public void into(View imageView) {
        if (!PipelineFactory.isInitialized()) {
            releaseRequest();
            return;
        }

        // Copies the builder before releasing it, so the applied request keeps its own snapshot
        // and the next with() can start immediately.
        final DisplayOptions realRequest = new DisplayOptions(request);
        realRequest.targetView = imageView;
        releaseRequest();

        if (imageView instanceof GenericDraweeView) {

            // On the main thread the work is queued to the worker looper and recorded per view so
            // that reset can cancel it. On any other thread, applyRequest runs inline on the
            // calling thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                synchronized (pendingRequests) {
                    pendingRequests.put(imageView, realRequest);
                }
                Message message = workerHandler.obtainMessage(RequestHandler.REQUEST);
                message.obj = realRequest;
                workerHandler.sendMessage(message);
            } else {
                applyRequest(realRequest);
            }
        } else {
            // Reached only with an initialized pipeline. Without one, getView hands out plain
            // ImageViews, and into() has already returned above.
            throw new RuntimeException("the view must be GenericDraweeView in fresco");
        }

    }

    @Override
    public View getView(Context context) {
        // Without an initialized pipeline a plain ImageView is returned; calling into() on it then
        // only releases the builder.
        if (!PipelineFactory.isInitialized()) {
            return new ImageView(context);
        }
        return new GenericDraweeView(context);
    }

    @Override
    public View getView(Context context, boolean isGifView) {

        if (!PipelineFactory.isInitialized()) {
            return new ImageView(context);
        }

        Log.i("ImageLoader", "getView original:" + isGifView);
        // A true isGifView selects the GenericDraweeView constructor that takes the flag.
        if (isGifView) {
            return new GenericDraweeView(context, isGifView);
        } else {
            return new GenericDraweeView(context);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }


    /**
     * Runs queued requests on the looper from TaskExt.HANDLER_THREAD_LOOPER.
     */
    public class RequestHandler extends Handler{
        public static final int REQUEST = 1;//请求

        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // obj is the DisplayOptions snapshot that into() built for one view.
            applyRequest((DisplayOptions) msg.obj);
        }
    }

    /**
     * 24 * 1000 ms is 24 s between GC ticks.
     */
    private static final long DEFAULT_GC_INTERVAL_MILLIS = 24 * 1000;
    /**
     * The single open builder between with() and its terminal call; a non-null value makes other
     * with() callers wait.
     */
    public DisplayOptions request = null;
    /**
     * Monitor shared by with()'s wait and releaseRequest's notifyAll.
     */
    public Object lock = new Object();
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * All queued applyRequest calls and the periodic GC tick run on this looper.
     */
    public Handler workerHandler = new RequestHandler(TaskExt.HANDLER_THREAD_LOOPER);

    public long gcIntervalMillis = DEFAULT_GC_INTERVAL_MILLIS;

    /**
     * Guarded by synchronizing on the map itself. An entry lives from into() until applyRequest
     * has posted its UI work.
     */
    public Map<View,DisplayOptions> pendingRequests = new HashMap<>();

    public Runnable periodicGc = new Runnable() {
        @Override
        public void run() {
            // Looper.myQueue() returns the queue of the thread running this, which is the worker
            // looper, because the getMainLooper() results are unused. Removing before adding keeps
            // the idle handler registered at most once.
            Looper.getMainLooper();
            Looper.myQueue().removeIdleHandler(gcIdleHandler);
            Looper.getMainLooper();
            Looper.myQueue().addIdleHandler(gcIdleHandler);
            workerHandler.postDelayed(periodicGc, gcIntervalMillis);
        }
    };

    public MessageQueue.IdleHandler gcIdleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            // Returning false unregisters the handler after one run, so each tick causes at most
            // one System.gc(), when that queue next goes idle.
            System.gc();
            return false;
        }
    };

    public final void releaseRequest() {
        // notifyAll wakes every with() caller blocked in lock.wait.
        if (request != null) {
            request = null;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }


    public final void applyRequest(final DisplayOptions request) {

        // The non-zero resource id is turned into a URI, which overrides any URI already set.
        if (request.getErrorRes() != 0) {
            request.setUri(Uri.parse(PipelineFactory.buildResUriForContext(request.getContext(), request.getErrorRes())));
        }

        // With no URI, nothing is posted and the view keeps whatever it showed before.
        if (request.getUri() == null) {
            return;
        }

        // The cast holds because into() throws for any other view type before queuing or calling
        // this.
        final GenericDraweeView view = (GenericDraweeView) request.targetView;
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(request.getUri());

        // 不播放动画
        if (!request.isDiskCacheEnabled()) {
            // Hierarchy changes are posted to the main thread. mainHandler runs posts in order, so
            // the fade post below runs after this one and sets the final fade.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.getHierarchy().setFadeDuration(0);
                }
            });
            // Built once and then kept in the static field for later calls.
            if (defaultOptions == null) {
                ImageDecodeOptionsBuilder optionsBuilder = ImageDecodeOptions.newBuilder();
                optionsBuilder.setForceStaticImage(true);
                defaultOptions = new ImageDecodeOptions(optionsBuilder);
            }
            builder.setImageDecodeOptions(defaultOptions);
        }

        // 淡入效果
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses getDurationMs() only when the fade flag from showFade is true, for example
                // 300 ms; otherwise images appear without a fade.
                if (request.isMemoryCacheEnabled()) {
                    view.getHierarchy().setFadeDuration(request.getDurationMs());
                } else {
                    view.getHierarchy().setFadeDuration(0);
                }
            }
        });

        // 原始尺寸
        if (request.isCircle()) {
            // The circle field takes priority over resize(). Width and height limits of
            // Integer.MAX_VALUE keep the pipeline from downsampling to a target size.
            builder.setResizeOptions(new ResizeOptions(Integer.MAX_VALUE, Integer.MAX_VALUE,
                    2.1474836E09F));
        } else if (request.getReqWidth() != 0 && request.getReqHeight() != 0){
            builder.setResizeOptions(new ResizeOptions(request.getReqWidth(), request.getReqHeight()));
        }

        // 图片变换
        if (request.getProcessor() != null && request.getProcessor().shouldProcess()) {
            builder.setPostprocessor(request.getProcessor());
        }

        // setOldController lets Fresco reuse the view's current controller where it can, instead
        // of building a new one.
        AbstractDraweeControllerBuilder imagePipeline = PipelineFactory.getImagePipelineSafely(request.getContext());
        imagePipeline.setOldController(view.getController());
        final PipelineDraweeControllerBuilder draweeBuilder = (PipelineDraweeControllerBuilder) imagePipeline;

        // 小图
        if (request.getFallbackUri() != null) {
            ImageRequest lowResImageRequest = ImageRequest.fromUri(request.getFallbackUri());
            // The low-resolution image is shown until the main request delivers its result.
            draweeBuilder.setLowResImageRequest(lowResImageRequest);
        }

        draweeBuilder.setImageRequest(builder.build());


        // 自适应尺寸与结果回调
        if (request.isProgressive() || request.getCallback() != null) {
            // Attached only when the view should be sized to the image, or a callback is set. This
            // also means a loop count alone never takes effect.
            draweeBuilder.setControllerListener(new FinalImageListener(request, view));
        }

        // 四角圆角
        if (request.getTopLeftRadius() != 0 || request.getTopRightRadius() != 0 || request.getBottomLeftRadius() != 0 || request.getBottomRightRadius() != 0) {
            // Fresco's argument order is topLeft, topRight, bottomRight, bottomLeft. Here those
            // slots are filled from the topLeft, bottomLeft, bottomRight and topRight fields; the
            // corner setters show how each field is filled.
            final RoundingParams radius = RoundingParams.fromCornersRadii(request.getTopLeftRadius(), request.getBottomLeftRadius(),
                    request.getBottomRightRadius(),
                    request.getTopRightRadius());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.getHierarchy().setRoundingParams(radius);
                }
            });
        }

        // 圆形
        if (request.getBorderParams() != null) {
            // Runs after the corner post, so when both are set, the border params decide the final
            // rounding.
            final RoundingParams roundingParams = request.getBorderParams().isEnabled() ? RoundingParams.asCircle() :
                    RoundingParams.fromCornersRadius(request.getBorderParams().getRadius());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.getHierarchy().setRoundingParams(roundingParams);
                }
            });
        }

        // Posted last, so the controller is built and attached only after the fade and rounding
        // posts above have run on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.getHierarchy().setActualImageColorFilter(request.getColorFilter());
                if (request.getScaleType() != null)
                    view.getHierarchy().setActualImageScaleType(toFrescoScaleType(request.getScaleType()));

                if (request.getLoadingRes() != 0)
                    view.getHierarchy().setPlaceholderImage(request.getLoadingRes());

                if (request.getPlaceholderDrawable() != null)
                    view.getHierarchy().setPlaceholderImage(request.getPlaceholderDrawable());
                // Builds from the shared controller builder with the image request, low-res
                // request and listener set above.
                AbstractDraweeController controller = draweeBuilder.build();
                view.setController(controller);
            }
        });

        // Removes the view's entry as soon as the UI work is posted, before that work runs.
        synchronized (pendingRequests) {
            pendingRequests.remove(request.targetView);
        }
    }

    @Override
    public void updateThreadPriority(int threadPriority) {
        // Any exception from the factory is printed and ignored.
        try {
            PipelineFactory.applyThreadPriority(threadPriority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getBitmap(final OnBitmapLoadListener listener) {
        if (!PipelineFactory.isInitialized()) {
            releaseRequest();
            return;
        }


        try {

            // Snapshots the builder. request itself stays held until releaseRequest at the end, so
            // the catch block can still read its URI.
            final DisplayOptions realRequest = new DisplayOptions(request);

            ImagePipeline imagePipeline = PipelineFactory.getImagePipeline();
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(realRequest.getUri());
            // 原始尺寸
            if (realRequest.isCircle()) {
                builder.setResizeOptions(new ResizeOptions(Integer.MAX_VALUE, Integer.MAX_VALUE,
                        2.1474836E09F));
            } else if (realRequest.getReqWidth() > 0 && realRequest.getReqHeight() > 0) {
                int width = realRequest.getReqWidth();
                int height = realRequest.getReqHeight();
                builder.setResizeOptions(new ResizeOptions(width, height));
            }

            // Always forces a static decode, so an animated source yields a single Bitmap.
            ImageDecodeOptionsBuilder optionsBuilder = ImageDecodeOptions.newBuilder();
            optionsBuilder.setForceStaticImage(true);
            builder.setImageDecodeOptions(new ImageDecodeOptions(optionsBuilder));
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(builder.build(), realRequest.getContext());

            // Without a listener the fetch still starts, but nothing subscribes to its result.
            if (listener != null) {
                dataSource.subscribe(new BaseBitmapDataSubscriber() {

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        listener.loadFailed(realRequest.getUri().toString());
                    }

                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {
                        // The Bitmap comes from BaseBitmapDataSubscriber and is only valid during
                        // this call, because the data source closes its reference afterwards.
                        listener.loadSuccess(bitmap, realRequest.getUri().toString());
                    }

                }, ThreadManager.getInstance().executor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // Falls back to an empty string when no URI was set. The failure is reported
                // through ThreadManager instead of inline.
                final String url = request.getUri() != null ? request.getUri().toString() : "";
                ThreadManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadFailed(url);
                    }
                });
            }
        }
        releaseRequest();
    }

    /**
     * Carries one applied request's loop count, view sizing and final callback, and reacts when
     * Fresco sets the final image or fails.
     */
    public class FinalImageListener extends BaseControllerListener<ImageInfo> {

        private final DisplayOptions options;
        private final GenericDraweeView view;

        public FinalImageListener(DisplayOptions options, GenericDraweeView view) {
            this.options = options;
            this.view = view;
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

            // A non-zero value in the placeholder-res field is the loop count from
            // setAnimLoopCount; only animated results are wrapped.
            if (options.getPlaceholderRes() != 0 && animatable instanceof AnimatedDrawable2) {
                AnimatedDrawable2 gifDrawable = (AnimatedDrawable2) animatable;
                gifDrawable.setAnimationBackend(new LoopCountBackend(gifDrawable.getAnimationBackend(), options.getPlaceholderRes()));
            }

            super.onFinalImageSet(id, imageInfo, animatable);

            if (options.isProgressive()) {
                // Posted through the view so that the layout change runs on the main thread.
                view.post(new SizeUpdater(this,imageInfo));
            }

            if (options.getCallback() != null) {
                // Reports the image's own width and height as given in ImageInfo.
                options.getCallback().onFinal(id, imageInfo.getWidth(), imageInfo.getHeight());
            }

        }

        class SizeUpdater implements Runnable{
            final ImageInfo info;
            final FinalImageListener listener;

            public SizeUpdater(FinalImageListener listener, ImageInfo info) {
                this.listener =listener;
                this.info = info;
            }

            @Override
            public void run() {
                // The view gets the image's width and height, each converted by DeviceInfo.dpToPx.
                // If the view has no layout params, new ViewGroup.LayoutParams are created.
                ViewGroup.LayoutParams layoutParams = listener.view.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(DeviceInfo.dpToPx(info.getWidth()), DeviceInfo.dpToPx(info.getHeight()));
                } else {
                    layoutParams.height = DeviceInfo.dpToPx(info.getHeight());
                    layoutParams.width = DeviceInfo.dpToPx(info.getWidth());
                }
                listener.view.setLayoutParams(layoutParams);
            }
        }
        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            if (options.getCallback() != null) {
                // Called after the base listener handles the failure, with the same id and
                // throwable.
                options.getCallback().onFailed(id, throwable);
            }

        }
    }

    public ScalingUtils.ScaleType toFrescoScaleType(final ImageView.ScaleType scaleType) {
        // FIT_END and MATRIX have no case here, so they map to CENTER.
        switch (scaleType) {
            case FIT_XY:
                return ScalingUtils.ScaleType.FIT_XY;
            case FIT_START:
                return ScalingUtils.ScaleType.FIT_START;
            case FIT_CENTER:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case CENTER:
                return ScalingUtils.ScaleType.CENTER;
            case CENTER_CROP:
                return ScalingUtils.ScaleType.CENTER_CROP;
            case CENTER_INSIDE:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            default:
                break;
        }
        return ScalingUtils.ScaleType.CENTER;
    }
}
