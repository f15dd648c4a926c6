package cn.braletor.sdk.advert.Listener;

/** What the host hears of one ad session. */
public interface CIBNAdCallBack {
    void onAdPrepared();

    void onAdStart();

    void onAdFinish();

    void onError(int errorCode);
}
