package cn.braletor.sdk.advert;

import cn.braletor.sdk.advert.Listener.AdLoadCallback;
import cn.braletor.sdk.advert.Listener.HttpCallback2;
import cn.braletor.sdk.advert.bean.AdInfoBean;
import cn.braletor.sdk.advert.bean.ResultBean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class AdsResponseCallback extends HttpCallback2 {

    public final AdRequester manager;
    public final AdLoadCallback listener;
    public final int adType;

    public AdsResponseCallback(AdRequester manager, AdLoadCallback listener, int adType) {
        super();
        this.manager = manager;
        this.listener = listener;
        this.adType = adType;
    }

    /**
     * Passes no space list, so ads are only filtered by type and sorted by SortBySeq. A missing
     * body or data calls onAdSuccess(null), not onAdFailed, so listeners must accept null.
     */
    @Override
    public void onSuccess(String response) {
        ResultBean<AdInfoBean> result = JSON.parseObject(response, new AdsTypeReference(this));
        if(result != null && result.getData() != null) {
            List<AdInfoBean> ads = AdRequester.filterAds(manager, result.getData(), null, adType);
            listener.onAdSuccess(ads);
        } else {
            listener.onAdSuccess(null);
        }
    }

    /**
     * Every network failure reaches the listener as code 3010.
     */
    @Override
    public void onError(String error) {
        super.onError(error);
        listener.onAdFailed(3010);
    }
}
