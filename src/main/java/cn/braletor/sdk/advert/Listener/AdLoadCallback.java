package cn.braletor.sdk.advert.Listener;

import java.util.List;

import cn.braletor.sdk.advert.bean.AdInfoBean;

/** Result of an ad list request. */
public interface AdLoadCallback {
    void onAdSuccess(List<AdInfoBean> adList);

    void onAdFailed(int errorCode);
}
