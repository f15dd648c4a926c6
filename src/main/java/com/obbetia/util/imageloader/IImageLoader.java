package com.obbetia.util.imageloader;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.imageloader.BorderParams;
import app.imageloader.ImageProcessor;

/**
 * Configuration methods return IImageLoader so calls can be chained. into, getBitmap and the other
 * void methods cannot be chained, so they end a chain.
 */
public interface IImageLoader {

    /**
     * 设置默认图（jpeg,png质量高）
     *
     * @param resId
     * @return
     */
    IImageLoader load(int resId);

    /**
     * 设置默认图（jpeg,png质量高）
     *
     * @param uri
     * @return
     */
    @Deprecated
    IImageLoader load(Uri uri);

    /**
     * 设置默认图（jpeg质量高，png质量差）
     *
     * @param uri
     * @return
     */
    IImageLoader small(Uri uri);

    /**
     * 图片路径加载
     *
     * @param url
     * @return
     */
    IImageLoader load(String url);

    /**
     * 图片路径加载
     *
     * @param url
     * @return
     */
    IImageLoader loadByUrl(String url);

    /**
     * 重置（取消加载，释放内存，但保留 View 和 动画状态）
     *
     * @param view
     */
    void reset(View view);

    /**
     * 每次加载前，释放View相关资源，销毁动画
     */
    void destroy();

    /**
     * 设置是否渐入+渐出（默认不显示动画）
     *
     * @param fadeIn
     * @param fadeOut
     * @return
     */
    IImageLoader showFade(boolean fadeIn, int fadeOut);

    /**
     * 设置是否渐入+渐出，使用默认配置
     *
     * @param flag
     * @return
     */
    IImageLoader showFade(boolean flag);

    /**
     * 设置图片大小
     *
     * @param width
     * @param height
     * @return
     */
    IImageLoader resize(int width, int height);

    /**
     * 设置图片处理
     *
     * @param processor
     * @return
     */
    IImageLoader transform(ImageProcessor processor);

    /**
     * 显示动画
     *
     * @param show
     * @return
     */
    IImageLoader showAnimation(boolean show);

    /**
     * 设置图片为圆角
     *
     * @param borderParams
     * @return
     */
    IImageLoader circle(BorderParams borderParams);

    /**
     * Sets the FinalCallback that receives onFinal or onFailed for the load being configured.
     */
    IImageLoader finalCallback(FinalCallback cb);

    /**
     * 原图尺寸
     *
     * @return
     */
    IImageLoader originalSize();

    /**
     * 显示宽高均为WRAP_CONTENT
     */
    IImageLoader wrapContent();

    /**
     * 初始化（请在程序入口调用）
     *
     * @param context
     */
    void init(Context context);

    /**
     * 是否输出debug日志
     *
     * @param debug
     */
    void setDebugMode(boolean debug);

    /**
     * 获取当前上下文
     *
     * @return
     */
    Context getContext();

    /**
     * 设置上下文，表示应用上下文
     *
     * @param context
     */
    IImageLoader with(Context context);

    /**
     * 设置上下文，会根据不同Activity 或 Fragment 绑定资源
     *
     * @param context
     * @param isNeedAttachedFragmentOrActivity
     * @return
     */
    View getView(Context context, boolean isNeedAttachedFragmentOrActivity);

    /**
     * 获取ImageView节点对象
     *
     * @return
     */
    View getView(Context context);

    IImageLoader setColorFilter(ColorFilter colorFilter);

    IImageLoader setScaleType(ImageView.ScaleType scaleType);

    /**
     * Two overloads take the placeholder either as a ready Drawable or as a resource id.
     */
    IImageLoader setPlaceHolder(Drawable defaultPlaceHolderDrawable);

    IImageLoader setPlaceHolder(int resId);

    IImageLoader setAnimLoopCount(int playCount);

    /**
     * Each corner radius has its own setter, so different corners can take different values.
     */
    IImageLoader setLeftTopCorner(float mLeftTopCorner);

    IImageLoader setRightTopCorner(float mRightTopCorner);

    IImageLoader setLeftBottomCorner(float mLeftBottomCorner);

    IImageLoader setRightBottomCorner(float mRightBottomCorner);

    /**
     * Returns void, so nothing chains after it. It is the call that hands the configured load to
     * holderView.
     */
    void into(View holderView);

    /**清除缓存：在主界面onDestroy中清除，或者其他地方*/
    void clearCache(String url);

    /**清除大图内存缓存*/
    void clearCacheFromMemory(String url);

    /**启动动画*/
    void startAnimation(View holderView);

    /**停止动画*/
    void stopAnimation(View holderView);

    /**获取bitmap*/
    void getBitmap(OnBitmapLoadListener mOnBitmapLoadListener);

    /**更新线程优先级,动画*/
    void updateThreadPriority(int priority);
}
