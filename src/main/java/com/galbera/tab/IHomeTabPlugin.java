package com.galbera.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galbera.IHomeTabPluginVideoCallback;

import java.util.Map;

/**
 * 主页单个 tab 页面接口
 */
public interface IHomeTabPlugin extends IHomeTabPluginLifeCycle, IHomeTabPluginLogger{
    /**
     * 返回此 tab 所需的最小主版本号
     */
    int minHostVersion();
    /**
     * 返回 plugin 版本号
     */
    int pluginVersion();

    /**
     *  返回插件 context
     */
    Context getPluginContext();
    /**
     * hostContext 宿主页面的上下文
     * pluginContext 插件的上下文
     */
    IHomeTabPlugin setContext(Context hostContext, Context pluginContext);
    /**
     *  interact with host
     */
    IHomeTabPlugin setPluginBoundaryCallback(IHomeTabPluginBoundaryCallback callback);

    /**
     *  interact with host
     */
    IHomeTabPlugin setPluginCallback(IHomeTabPluginCallback callback);
    /**
     *  set video callback
     */
    IHomeTabPlugin setPluginVideoCallback(IHomeTabPluginVideoCallback callback);
    /**
     *  use params to setup surface
     */
    IHomeTabPlugin setParams(HomeTabPluginParams params);

    /**
     *  the params given by setParams
     */
    HomeTabPluginParams getParams();

    /**
     * 设置请求使用的 header
     *
     * @param headers header 键值
     */
    IHomeTabPlugin setHeader(Map<String, String> headers);
    /**
     *  UI 布局
     */
    void initUI();
    /**
     *  UI 数据
     */
    void initData();
    /**
     * 返回内容区布局
     */
    ViewGroup getView();
    /**
     * 返回最上层first itemview
     */
    View getTopFirstView();

    /**
     *  返回键处理
     */
    boolean onLayoutBack();

    /**
     * 切换到其他tab
     * @param immediately 是否需要马上生效(不等动画)
     */
    void onLayoutHide(boolean immediately);

    /**
     * tab显示
     */
    void onLayoutShow();

    /**
     * 插件获取焦点
     * @return 返回true 表示插件内部自己处理，返回false，交给宿主框架处理
     */
    boolean obtainFocus();

    /**
     * 本tab是否显示中
     *
     * @return true表示本tab显示中
     */
    boolean isShow();

    /**
     * 重置默认滚动状态
     */
    boolean resetDefaultScrollState();

    /**
     * 刷新
     */
    void refresh();
}
