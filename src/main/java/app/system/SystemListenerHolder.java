/*
 * Holds one system listener in a public field; setListener replaces any earlier one, accepts null
 * and always returns true.
 */
package app.system;

import com.elraro.tv.api.system.SkyTvSystemAndroidListener;

/**
 * 仅保存一个监听，再次设置时直接覆盖
 */
public abstract class SystemListenerHolder {
    public SkyTvSystemAndroidListener.ISkyTvSystemAndroidListener listener;

    public boolean setListener(SkyTvSystemAndroidListener.ISkyTvSystemAndroidListener listener){
        this.listener = listener;
        return true;
    }

}
