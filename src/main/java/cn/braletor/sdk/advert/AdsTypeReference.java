/*
 * Captures the generic type ResultBean<AdInfoBean> so fastjson parses ad-list replies into typed
 * beans; owner holds the creating callback.
 */
package cn.braletor.sdk.advert;

import cn.braletor.sdk.advert.bean.AdInfoBean;
import cn.braletor.sdk.advert.bean.ResultBean;

import com.alibaba.fastjson.TypeReference;

public class AdsTypeReference extends TypeReference<ResultBean<AdInfoBean>> {
    public final AdsResponseCallback owner;

    public AdsTypeReference(AdsResponseCallback owner) {
        super();
        this.owner = owner;
    }
}
