/*
 * Listener for named environment changes delivered as a key and a value.
 */
package com.obvevo.home.system.env;

/**
 * 首页接收通知的类
 */
public interface IHomeEnvReceiver {

    void onEnvChangeReceived(String key, String value);
}
