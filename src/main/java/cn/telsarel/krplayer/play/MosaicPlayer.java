/*
 * Overlays a pixelated patch on a playing video: it grabs a tiny frame from the host's TextureView
 * renderer, crops the mosaic region from it and stretches it into an ImageView. attach stores the
 * list and host, reads the view size, resets and calls prepareMosaics, which drops invalid entries
 * and may pin one that has no times. start drives a main-looper handler loop: message 0 runs
 * captureFrame on a worker thread and reposts itself after 200 ms, and the worker posts message 1
 * with the bitmap and rectangle. updateTime picks the active mosaic by playback second; stop,
 * reset and release end the loop.
 */
package cn.telsarel.krplayer.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telsarel.common.WeakHandler;
import cn.telsarel.krplayer.bean.MosaicBean;
import cn.telsarel.krplayer.view.VideoMosaicView;
import cn.telsarel.playerbase.render.IRender;

import java.util.Iterator;
import java.util.List;

public class MosaicPlayer implements VideoMosaicView.MosaicSizeListener {

    /**
     * Created lazily on the first getInstance call, after which every call returns the same
     * object, so attach and release affect all users.
     */
    private static MosaicPlayer instance;

    private Context context;

    /**
     * Held by reference, so prepareMosaics removes invalid entries from the caller's own list.
     */
    private List<MosaicBean> mosaics;
    /**
     * Size of the mosaic view in pixels, from attach or onSizeChanged, used to place the overlay
     * within the playing area.
     */
    private int width, height;
    /**
     * Created by initHandler on the main looper and set to null by release; start and stop
     * recreate it through initHandler if needed.
     */
    private WeakHandler<Context> handler;
    private MosaicHost host;

    /**
     * Mosaic currently shown; null means nothing to draw, and both handler cases then clear the
     * image.
     */
    private MosaicBean currentBean;
    /**
     * Gates updateTime and both handler cases; STOP makes any queued message clear the image
     * instead of drawing.
     */
    private PlayState state = PlayState.STOP;
    private int currentSecond;// 根据视频进度记录变化
    private boolean found;// 当视频没有开始和结束时间时，位置固定，只要找到一个就行

    /**
     * No locking is done here, so the first call decides which instance all later callers share.
     */
    public static MosaicPlayer getInstance() {
        if (instance == null) {
            instance = new MosaicPlayer();
        }
        return instance;
    }

    /**
     * Passing null clears the overlay; silently does nothing without a host or image view.
     */
    private void updateMosaicImage(final Bitmap bitmap) {
        if (host == null) {
            return;
        }
        VideoMosaicView view = host.getMosaicView(this);
        final ImageView imageView = view != null ? view.getMosaicImageView() : null;
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Runs off the main thread so reading the frame does not block the UI; results reach the view
     * only through message 1 on the handler.
     */
    private void captureFrame(final TextureView textureView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context == null || textureView == null) {
                        release();
                        return;
                    }
                    // Copied into a local so a concurrent updateTime or reset cannot swap the bean
                    // halfway through the math; a null here ends the run with no message.
                    final MosaicBean currentBean = MosaicPlayer.this.currentBean;
                    if (currentBean == null) {
                        return;
                    }
                    if (textureView.getWidth() <= 0 || textureView.getHeight() <= 0) {
                        return;
                    }
                    // Only 1/40 of the view size is grabbed, e.g. 1920x1080 becomes 48x27, which
                    // both speeds up the copy and produces the pixelation once it is stretched
                    // back up.
                    Bitmap newBitmap = Bitmap.createBitmap(context.getResources()
                            .getDisplayMetrics(), textureView.getWidth() / 40,
                            textureView.getHeight() / 40, Bitmap.Config.ARGB_8888);
                    Bitmap bitmap = textureView.getBitmap(newBitmap);
                    if (bitmap == null) {
                        return;
                    }
                    int bW = bitmap.getWidth();
                    int bH = bitmap.getHeight();
                    // 按缩小后的画面尺寸截取马赛克区域
                    float bitmapScale = bW * 1.0f / currentBean.getWidth();
                    // Bean coordinates are in a frame bean.getWidth() wide; for a 1920-wide bean
                    // and a 48-pixel bitmap the scale is 0.025, so startX 960 and endX 1440 give x
                    // 24 and w 12.
                    int x = (int) (currentBean.getStartX() * bitmapScale);
                    int y = (int) (currentBean.getStartY() * bitmapScale);
                    int w = (int) ((currentBean.getEndX() - currentBean.getStartX()) * bitmapScale);
                    int h = (int) ((currentBean.getEndY() - currentBean.getStartY()) * bitmapScale);
                    // Clamps keep the crop inside the bitmap, and width or height 0 after
                    // truncation is raised to 1 below because createBitmap needs a positive size.
                    x = Math.min(x, bW - 1);
                    y = Math.min(y, bH - 1);
                    if (w > bW - x) {
                        w = bW - x;
                    }
                    if (h > bH - y) {
                        h = bH - y;
                    }
                    bitmap = Bitmap.createBitmap(bitmap, x, y, w == 0 ? 1 : w, h == 0 ? 1 : h, null, false);

                    // 计算马赛克视图在播放区域中的位置和大小
                    if (bW * 1.0f / bH > (width * 1.0f / height)) {
                        // 画面按宽度铺满，上下居中
                        int w2 = width;
                        // Frame wider than the view: it fills the width and is letterboxed
                        // vertically. For a 48x27 frame in a 1280x800 view, h2 is 720, so 40
                        // pixels are added to y below.
                        int h2 = (int) (width * bH * 1.0f / bW);
                        float scale = w2 * 1.0f / currentBean.getWidth();
                        x = (int) (currentBean.getStartX() * scale);
                        y = (int) (currentBean.getStartY() * scale);
                        w = (int) ((currentBean.getEndX() - currentBean.getStartX()) * scale);
                        h = (int) ((currentBean.getEndY() - currentBean.getStartY()) * scale);
                        // Centres vertically by adding half the unused height to the top margin.
                        y = y + (height - h2) / 2;
                    } else {
                        // 画面按高度铺满，左右居中
                        int w2 = (int) (height * bW * 1.0f / bH);
                        int h2 = height;
                        float scale = w2 * 1.0f / currentBean.getWidth();
                        x = (int) (currentBean.getStartX() * scale);
                        y = (int) (currentBean.getStartY() * scale);
                        w = (int) ((currentBean.getEndX() - currentBean.getStartX()) * scale);
                        h = (int) ((currentBean.getEndY() - currentBean.getStartY()) * scale);
                        // Frame narrower or equal in aspect: it fills the height. For 48x27 in
                        // 1280x720, w2 is 1280, scale for a 1920-wide bean is about 0.667, startX
                        // 960 maps to x 640 and the offset is 0.
                        x = x + (width - w2) / 2;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("width", w);
                    bundle.putInt("height", h);
                    bundle.putInt("marginLeft", x);
                    bundle.putInt("marginTop", y);
                    bundle.putParcelable("bitmap", bitmap);
                    // Message 1 carries the crop and its rectangle back to the main thread, where
                    // the view is updated.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.setData(bundle);
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Only the first call creates the handler; later calls keep the existing one and its queued
     * messages.
     */
    private void initHandler() {
        if (handler != null) {
            return;
        }
        handler = new WeakHandler<Context>(context, Looper.getMainLooper()) {
            @Override
            public void handleRefMessage(Context context, Message message) {
                if (host == null) {
                    return;
                }
                VideoMosaicView view = host.getMosaicView(MosaicPlayer.this);
                ImageView imageView = view != null ? view.getMosaicImageView() : null;
                switch (message.what) {
                    // The capture loop: each run starts one worker capture and reschedules itself,
                    // so it stops only when state is STOP, the bean is null, or the renderer is
                    // not a TextureView.
                    case 0:
                        if (state == PlayState.STOP || currentBean == null) {
                            updateMosaicImage(null);
                            break;
                        }
                        IRender render = null;
                        if (host != null) {
                            render = host.getRender();
                        }
                        if (render instanceof TextureView) {
                            captureFrame((TextureView) render);
                            // A fresh worker thread is started on each tick, so captures may
                            // overlap if one takes longer than 200 ms.
                            sendEmptyMessageDelayed(0, 200);
                        }
                        break;
                    // Applies a finished capture; state is checked again because stop or reset may
                    // have run while the worker was busy.
                    case 1:
                        if (state == PlayState.STOP || currentBean == null) {
                            updateMosaicImage(null);
                            break;
                        }
                        if (imageView != null) {
                            // The image view must sit in a RelativeLayout, since its layout params
                            // are cast to that type.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            Bundle bundle = message.getData();
                            if (layoutParams == null || bundle == null) {
                                break;
                            }
                            int width = bundle.getInt("width");
                            int height = bundle.getInt("height");
                            int top = bundle.getInt("marginTop");
                            int left = bundle.getInt("marginLeft");
                            Bitmap bitmap = bundle.getParcelable("bitmap");
                            // Layout is requested and the host notified only when the rectangle
                            // actually moved or resized, so steady frames only swap the bitmap.
                            if (layoutParams.width != width
                                    || layoutParams.height != height
                                    || layoutParams.topMargin != top
                                    || layoutParams.leftMargin != left) {
                                layoutParams.width = width;
                                layoutParams.height = height;
                                layoutParams.topMargin = top;
                                layoutParams.leftMargin = left;
                                imageView.requestLayout();
                                host.onMosaicUpdated();
                            }
                            updateMosaicImage(bitmap);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Must run after initHandler, because it ends by calling start, which posts to the handler.
     */
    private void prepareMosaics() {
        if (mosaics == null || mosaics.size() == 0) {
            return;
        }
        Iterator<MosaicBean> iterator = mosaics.iterator();
        while (iterator.hasNext()) {
            MosaicBean bean = iterator.next();
            if (bean == null) {
                continue;
            }
            // Entries with no reference size, negative origin or empty area are removed, since the
            // crop math divides by width and needs a positive region.
            if (bean.getWidth() <= 0
                    || bean.getHeight() <= 0
                    || bean.getStartX() < 0 || bean.getStartY() < 0
                    || bean.getEndX() - bean.getStartX() <= 0
                    || bean.getEndY() - bean.getStartY() <= 0) {
                iterator.remove();
                continue;
            }
            // The first valid entry with neither time set is pinned, and the loop stops there, so
            // entries after it are not validated.
            if (bean.getStartTime() <= 0 && bean.getEndTime() <= 0 && !found) {
                found = true;
                currentBean = bean;
                break;
            }
        }
        start();
    }

    /**
     * Expected to be called repeatedly with the player position; it is ignored unless the player
     * is started.
     */
    public void updateTime(int positionMS) {
        // 不处于播放中，直接返回
        if (state != PlayState.START) {
            return;
        }
        // 没有马赛克，停止capture
        if (mosaics == null || mosaics.size() == 0) {
            reset();
            return;
        }
        // 有一个没有开始和结束时间，马赛克位置已经确定
        if (found) {
            start();
            return;
        }
        // 计算当前时间，如果和上一次计算的结果一样，也直接返回
        int second = positionMS / 1000;
        if (second == currentSecond) {
            return;
        }
        currentSecond = second;
        // 根据时间变化获取要展示的mosaic，切换mosaic视图
        currentBean = null;
        for (int i = 0; i < mosaics.size(); i++) {
            MosaicBean bean = mosaics.get(i);
            if (bean == null) {
                continue;
            }
            if (bean.getStartTime() <= 0 && bean.getEndTime() <= 0) {
                found = true;
                currentBean = bean;
                // 找到了直接跳出
                break;
            } else if (second > bean.getStartTime() && second < bean.getEndTime()) {
                // Bounds are strict: with start 10 and end 15, only seconds 11 to 14 match.
                currentBean = bean;
                // 找到了直接跳出
                break;
            } else if (second > bean.getStartTime() && bean.getEndTime() <= 0) {
                // An entry that has started and has no end time is treated as permanent, so found
                // stops further per-second lookups.
                found = true;
                currentBean = bean;
                // 找到了直接跳出
                break;
            }
        }
        // 确保展示
        start();
    }

    /**
     * Called through the mosaic view listener; a real size change restarts capture so the overlay
     * is repositioned.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            start();
        }
    }

    /**
     * The application context is kept rather than the one passed in. Without a host or mosaic
     * view, only the fields are set and no capture is prepared.
     */
    public void attach(Context context, List<MosaicBean> mosaicList, MosaicHost host) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.mosaics = mosaicList;
        this.host = host;
        if (host == null) {
            return;
        }
        VideoMosaicView mosaicView = host.getMosaicView(this);
        if (mosaicView == null) {
            return;
        }
        width = mosaicView.getMeasuredWidth();
        height = mosaicView.getMeasuredHeight();
        reset();
        initHandler();
        prepareMosaics();
    }

    /**
     * State becomes START even with no bean, so a later updateTime can still choose one. The
     * pending tick is removed first, so repeated calls never queue two loops.
     */
    public void start() {
        state = PlayState.START;
        if (currentBean == null) {
            return;
        }
        initHandler();
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    /**
     * Removes only the pending tick; an in-flight message 1 will see STOP and clear the image.
     */
    public void stop() {
        state = PlayState.STOP;
        initHandler();
        handler.removeMessages(0);
    }

    /**
     * Also clears found so the next updateTime searches again, and drops queued capture and
     * display messages.
     */
    public void reset() {
        state = PlayState.STOP;
        found = false;
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
        updateMosaicImage(null);
        currentBean = null;
    }

    /**
     * After this the handler and mosaic list are gone; attach must be called again before the
     * player can show anything.
     */
    public void release() {
        reset();
        if (handler != null) {
            handler.clear();
            handler = null;
        }
        mosaics = null;
    }

    /**
     * Supplied by the caller to provide the renderer and overlay view and to hear when the
     * overlay's layout changed.
     */
    public interface MosaicHost {

        IRender getRender();

        /**
         * Receives this player as listener, so size changes of the returned view reach
         * onSizeChanged.
         */
        VideoMosaicView getMosaicView(VideoMosaicView.MosaicSizeListener listener);

        void onMosaicUpdated();

    }

    public enum PlayState {
        START,
        STOP
    }

}
