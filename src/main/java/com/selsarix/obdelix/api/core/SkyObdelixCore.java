/*
 * Configuration surface of the statistics core. Each with... setter and setCommonHeader return
 * SkyObdelixCore so calls can be chained before create, and the getters read the settings back:
 * SkyObdelix.logger checks isDebugMode and getLogSwitch, and the event data binders read the
 * context, product ID, channel and system connecter. The connecter has to be set before event data
 * is bound, because the binders call its getters without a null check.
 */
package com.selsarix.obdelix.api.core;

import android.content.Context;

import com.selsarix.obdelix.api.ccc.SelsarixSystemConnecter;

import java.util.Map;

public interface SkyObdelixCore {

    /**
     * 设置上下文{@link android.content.Context}
     */
    SkyObdelixCore withContext(Context context);

    /**
     * 设置渠道ID
     */
    SkyObdelixCore withChannel(String channel);

    /**
     * 设置产品ID
     */
    SkyObdelixCore withProductID(String productID);

    /**
     * 设置公参请求头
     */
    SkyObdelixCore setCommonHeader(Map<String, String> commonHeaders);

    /**
     * 设置是否默认服务器
     */
    SkyObdelixCore withDefaultServer(boolean server);

    /**
     * 设置自定义url
     */
    SkyObdelixCore withCustomUrl(String customUrl);

    /**
     * 创建
     */
    void create();

    /**
     * 使用指定的异常处理器创建
     */
    void create(Thread.UncaughtExceptionHandler handler);

    /**
     * 是否已经create
     */
    boolean isCreated();

    /**
     * 设置ccc接口连接器
     */
    SkyObdelixCore withSelsarixSystemConnecter(SelsarixSystemConnecter cccConnecter);

    /**
     * 设置日志开关
     */
    SkyObdelixCore withLogSwitch(boolean onoff);

    /**
     * 及时上报模式
     */
    SkyObdelixCore withTimelySubmitMode(boolean timelySubmitMode);

    /**
     * 设置调试模式
     */
    SkyObdelixCore withDebugMode(boolean debugMode);

    /**
     * 是否单key打点
     */
    boolean isSingleKey();

    /**
     * 是否及时上报
     */
    boolean isTimelySubmitMode();

    /**
     * 是否调试模式
     */
    boolean isDebugMode();

    /**
     * 获取日志开关
     */
    boolean getLogSwitch();

    /**
     * 是否默认服务器
     */
    boolean isDefaultServer();

    /**
     * 获取系统连接器
     */
    SelsarixSystemConnecter getSelsarixSystemConnecter();

    /**
     * 获取上下文
     */
    Context getContext();

    /**
     * 获取产品ID
     */
    String getProductID();

    /**
     * 获取渠道ID
     */
    String getChannel();

    /**
     * 获取公参头
     */
    Map<String, String> getCommonHeader();

}
