package cn.braletor.sdk.advert.helper;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.braletor.sdk.advert.CIBNAd;
import cn.braletor.sdk.advert.bean.AdInfoBean;
import cn.braletor.sdk.advert.bean.SplashPicItem;
import cn.braletor.sdk.advert.bean.SplashPicList;
import cn.braletor.sdk.advert.cache.AdCache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Splash pictures: kept as SplashPicList JSON in the ad cache, pictures downloaded beside it. */
public class SplashJsonParser {

    /** The pictures of a cached list that are on disk; null for bad JSON. */
    public static List<SplashPicItem> parse(String json) {
        SplashPicList list;
        try {
            list = JSON.parseObject(json, SplashPicList.class);
        } catch (Exception e) {
            AdLogger.logError("splash json: " + e);
            return null;
        }
        List<SplashPicItem> items = new ArrayList<>();
        if (list != null && list.getPics() != null) {
            for (SplashPicItem item : list.getPics()) {
                if (item.getPath() != null && new File(item.getPath()).exists()) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** The picture ads (type 1) of a list. */
    public static SplashPicList build(List<AdInfoBean> ads) {
        if (ads == null) {
            return null;
        }
        List<SplashPicItem> pics = new ArrayList<>();
        for (AdInfoBean ad : ads) {
            if (ad.getAdType() == 1 && ad.getSourceUrl() != null) {
                SplashPicItem item = new SplashPicItem();
                item.setUrl(ad.getSourceUrl());
                item.setTime(ad.getTimeLen());
                pics.add(item);
            }
        }
        SplashPicList list = new SplashPicList();
        list.setPics(pics);
        return list;
    }

    /** Downloads each picture into the cache directory and stores the list with the local paths. */
    public static void save(SplashPicList list) {
        AdCache cache = CIBNAd.getCache();
        File dir = AdCache.getFileCache(cache).directory;
        OkHttpClient client = new OkHttpClient();
        for (SplashPicItem item : list.getPics()) {
            File file = new File(dir, "splash_" + Integer.toHexString(item.getUrl().hashCode()));
            try (Response response = client.newCall(new Request.Builder().url(item.getUrl()).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) continue;
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
                item.setPath(file.getPath());
            } catch (Exception e) {
                AdLogger.logError("splash download: " + e);
            }
        }
        cache.put("splash_advert_new", JSON.toJSONString(list));
    }
}
