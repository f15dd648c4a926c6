package cn.braletor.sdk.advert.Listener;

/** Result of the ad SDK's setup (city code and authentication). */
public interface AdInitCallback {
    void onInitSuccess();

    void onInitError();
}
