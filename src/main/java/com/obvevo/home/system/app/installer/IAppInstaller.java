package com.obvevo.home.system.app.installer;

import android.content.Context;

/**
 * 自定义APP应用安装的接口
 */
public interface IAppInstaller {

    /**
     * 静默安装，根据路径进行安装
     * @param context 上下文
     * @param filePath apk本地路径
     * @return 是否安装成功
     */
    int installSilent(Context context, String filePath);

    /**
     * 静默卸载
     * @param packageName 包名
     * @return 是否卸载成功
     */
    int uninstallSilent(String packageName);
}
