/*
 * Issues the SDK's network requests and orders the returned ads. authenticate sends an encrypted
 * device description, and AuthentCallback stores the reply's tid in AdSdk.tid. fetchCityCode fills
 * AdSdk.ip and the region ids through CityCodeCallback. requestAds sends those globals with the
 * space ids and hands the reply to AdsResponseCallback, which filters it through filterAdsByType.
 */
package cn.braletor.sdk.advert;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.braletor.sdk.advert.Listener.AdInitCallback;
import cn.braletor.sdk.advert.Listener.AdLoadCallback;
import cn.braletor.sdk.advert.helper.AdLogger;
import cn.braletor.sdk.advert.tools.StringEncryptor;
import cn.braletor.sdk.advert.tools.SystemPropertyReader;
import cn.braletor.sdk.advert.config.AdSdk;
import cn.braletor.sdk.advert.config.ApiUrls;
import cn.braletor.sdk.advert.bean.AdInfoBean;
import cn.braletor.sdk.advert.bean.AdspaceBean;
import cn.braletor.sdk.advert.bean.AuthentBean;
import cn.braletor.sdk.advert.bean.SortBySeq;
import cn.braletor.sdk.advert.utils.HttpUtils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequester {

    /**
     * Static bridge that lets AdsResponseCallback reach the private filter; the raw List types are
     * passed through unchecked.
     */
    public static List filterAds(AdRequester requester, List adsJson, List list, int adType) {
        return requester.filterAdsByType(adsJson, list, adType);
    }

    /**
     * Keeps the ads whose type equals adType in server order, then groups them by space. Spaces
     * are visited in list order and matched by comparing String.valueOf of the space id with the
     * ad's id. Spaces without ads are skipped and ads of unlisted spaces are dropped, so spaces
     * [7, 3] and ads [3a, 7b, 9c] give [7b, 3a]. A space listed twice adds its ads twice.
     */
    private List<AdInfoBean> filterAdsByType(List<AdInfoBean> adsJson, List<AdspaceBean> list, int adType) {

        List<AdInfoBean> sortedAds = new ArrayList<AdInfoBean>();

        if(adsJson == null) return sortedAds;

        for (int j = 0; j < adsJson.size(); j++) { //按类型把广告从广告列表过滤到sortedAds
            AdInfoBean ad = adsJson.get(j);
            if (ad.getAdType() == adType) {
                sortedAds.add(ad);
            }
        }

        if(list!=null){ //广告位排序
            List<AdInfoBean> resultAds = new ArrayList<AdInfoBean>();
            for (AdspaceBean space : list) {
                List<AdInfoBean> adsList = new ArrayList<AdInfoBean>();
                for (AdInfoBean item : sortedAds) {
                    if (String.valueOf(space.getAdSpaceId()).equals(item.getAdSpaceId())) {
                        adsList.add(item);
                    }
                }
                if (adsList.size() == 0) {
                    continue;
                }

                // Only playType 2 spaces are reordered by SortBySeq; other spaces keep the server
                // order.
                if ((space.getPlayType() == 2)) { //按照顺序播放
                    Collections.sort(adsList, new SortBySeq()); //实现比较器做排序
                }
                resultAds.addAll(adsList);
            }
            sortedAds = resultAds;
        } else { //没有广告位信息
            // Without space info, the whole filtered list is ordered by SortBySeq.
            Collections.sort(sortedAds, new SortBySeq()); //实现比较器做排序
        }

        return sortedAds;
    }


    public void authenticate(Context ctx, final AdInitCallback callback) {
        AuthentBean entity = new AuthentBean(ctx);
        entity.setHid(AdSdk.hid);
        entity.setChnid(AdSdk.chnId);
        entity.setAppid(AdSdk.appId);
        entity.setProjid(AdSdk.projId);
        entity.setDevicemodel(Build.MODEL);
        entity.setOs("Android");
        entity.setOsver(Build.VERSION.RELEASE);
        entity.setManufact(Build.BRAND);
        entity.setDevicename(Build.ID);
        entity.setTermtype("1");
        entity.setVerno(AdSdk.version + "");
        try {
            // If the property read fails, brand is left unset and the request still goes out.
            entity.setBrand(new SystemPropertyReader().getProperty("ro.board.platform", ""));
        } catch (IOException e) {
            e.printStackTrace();
        }

        String json = JSON.toJSONString(entity);
        AdLogger.logInfo("authent: json-" + json);

        String encryStr = "";
        try {
            // On encryption failure, the empty string is posted as the body.
            encryStr = StringEncryptor.encrypt(json , "YOUR_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils.getInstance().postString(ApiUrls.authentUrl, encryStr, new AuthentCallback(this, callback));
    }

    public void fetchCityCode(final AdInitCallback callback) {
        HttpUtils.getInstance().getJson(ApiUrls.cityCodeUrl, new CityCodeCallback(this, callback));
    }

    public void requestAds(String adSpaceId, int adType, AdLoadCallback listener) {
        // chnid, ip and tid are read from AdSdk at call time, so they hold whatever authenticate
        // and fetchCityCode have stored so far.
        Map<String, String> params = new HashMap<String, String>();
        params.put("chnid", AdSdk.chnId);
        params.put("ip", AdSdk.ip);
        params.put("tid", AdSdk.tid);
        params.put("adSpaceId", adSpaceId);
        HttpUtils.getInstance().getJson(ApiUrls.adListUrl, params, new AdsResponseCallback(this, listener, adType));
    }

    public void requestAdsForSpaces(List<AdspaceBean> list, int adType, AdLoadCallback listener) {
        // Joins the space ids with commas, so ids 5 and 8 give "5,8"; an empty list sends an empty
        // adSpaceId.
        String ids = "";
        for(AdspaceBean space: list) {
            if(TextUtils.isEmpty(ids)) {
                ids += space.getAdSpaceId();
            } else {
                ids += ","+ space.getAdSpaceId();
            }
        }

        // The space list is not forwarded, so the reply is filtered by type and SortBySeq only,
        // not grouped by space.
        requestAds(ids, adType, listener);
    }
}
