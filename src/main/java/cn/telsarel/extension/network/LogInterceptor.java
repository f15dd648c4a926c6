/*
 * Callback that decides, per request, whether RequestExecutor reports responses and failures.
 */
package cn.telsarel.extension.network;

public interface LogInterceptor {

    boolean isLog();
}
