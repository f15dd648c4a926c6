/*
 * Sends ad play events for one reporter instance. reportStart adds the ad to a batched report,
 * fills placeholder macros in the ad's tracking URLs and fires them, then posts a "start" log.
 * reportEnd posts the matching "end" log with the same dispid, and flushReport posts the batch
 * built since the last flush. Device and location fields come from the AdSdk globals through a
 * shared BaseDataBean built on first use. Every post passes a null callback.
 */
package cn.braletor.sdk.advert;

import android.os.Build;
import android.text.TextUtils;

import util.digest.Md5Utils;
import cn.braletor.sdk.advert.config.AdSdk;
import cn.braletor.sdk.advert.config.ApiUrls;
import cn.braletor.sdk.advert.bean.AdInfoBean;
import cn.braletor.sdk.advert.bean.AdLogBean;
import cn.braletor.sdk.advert.bean.AdReportBean;
import cn.braletor.sdk.advert.bean.BaseDataBean;
import cn.braletor.sdk.advert.utils.HttpUtils;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdReporter {

    /**
     * Built and filled once, on the first reportStart or reportEnd, so it keeps the AdSdk values
     * present at that moment and every later log shares it.
     */
    public BaseDataBean baseData;
    /**
     * Batch that collects each ad passed to reportStart; it lives until flushReport posts it and
     * sets it back to null.
     */
    public AdReportBean reportData;

    /**
     * Ad of the current start, used by reportEnd when it is called with null, and cleared after
     * the end log is sent.
     */
    public AdInfoBean adInfo;
    public AdLogBean logData;
    /**
     * Milliseconds of the last reportStart; it is also the dispid of both the start and end logs,
     * so the two can be paired.
     */
    public long startTime;
    /**
     * Set through setReportIds and copied into every log built afterwards; adSpaceType is replaced
     * on each reportStart.
     */
    public String cid, sid, ctype, adSpaceType;

    /**
     * Each tracking URL is handled only when non-empty: placeholders are replaced in the string,
     * the result is written back into logData, and a GET is fired with no callback.
     */
    private void reportTrackingUrls(AdLogBean logData) {
        if(!TextUtils.isEmpty(logData.getMiaozhenurl())) {
            String miaoZhenUrl = logData.getMiaozhenurl();
            miaoZhenUrl = miaoZhenUrl.replace("__IP__", AdSdk.ip);
            miaoZhenUrl = miaoZhenUrl.replace("__TDT__", android.os.Build.MODEL);
            if(! TextUtils.isEmpty(AdSdk.mac)) {
                miaoZhenUrl = miaoZhenUrl.replace("__M6O__" , AdSdk.mac);
            }
            // Writing the URL back before reportStart serializes logData means the posted log
            // carries the filled-in URL.
            logData.setMiaozhenurl(miaoZhenUrl);
            HttpUtils.getInstance().getJson(miaoZhenUrl , null);
        }
        if(!TextUtils.isEmpty(logData.getAdmasterurl())) {
            String admasterurl = logData.getAdmasterurl();
            admasterurl = admasterurl.replace("__IP__" , AdSdk.ip);
            if(! TextUtils.isEmpty(AdSdk.mac)) {
                // The MAC is uppercased and stripped of colons before hashing, so
                // aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF, and its MD5 replaces the placeholder.
                admasterurl = admasterurl.replace("__MACR__" , Md5Utils.md5(AdSdk.mac.toUpperCase().replaceAll(":","")));
            }
            admasterurl = admasterurl.replace("__OS__" , "0");
            // Whole seconds by integer division, so 123456 ms gives "123".
            admasterurl = admasterurl.replace("__TS__" , ""+System.currentTimeMillis()/1000);
            try {
                // If encoding fails, the exception is only printed and the placeholder stays in
                // the URL.
                admasterurl = admasterurl.replace("__TERM__" , URLEncoder.encode(Build.MODEL,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            logData.setAdmasterurl(admasterurl);
            HttpUtils.getInstance().getJson(admasterurl , null);

        }
    }

    private void fillBaseData() {
        baseData.setTermid(AdSdk.termId);
        baseData.setChnid(AdSdk.chnId);
        // An empty or null hid is sent as "-1".
        baseData.setHid(TextUtils.isEmpty(AdSdk.hid) ? "-1" : AdSdk.hid);
        baseData.setIp(AdSdk.ip);
        baseData.setMac(AdSdk.mac);
        baseData.setTerm(Build.MODEL);
        baseData.setTid(AdSdk.tid);
        baseData.setProjid(AdSdk.projId);
        baseData.setAppver(AdSdk.version+"");
        baseData.setCountryid(AdSdk.countryId);
        baseData.setProvid(AdSdk.provId);
        baseData.setCityid(AdSdk.cityId);
        baseData.setAppid(AdSdk.appId);
    }

    public void  flushReport() {
        // Nothing is posted when no reportStart happened since the last flush.
        if(reportData == null) return;

        HttpUtils.getInstance().postJson(ApiUrls.reportUrl, JSON.toJSONString(reportData), null); //TODO 异常处理
        // Clearing the batch makes the next reportStart begin a new one.
        reportData = null;
    }

    public void reportEnd(AdInfoBean bean) {
        if(baseData == null) {
            baseData = new BaseDataBean();
            fillBaseData();
        }

        // With no ad given, this falls back to the one stored by reportStart; if that was already
        // cleared, nothing is sent.
        if(bean == null) {
            bean = adInfo;
        }

        if(bean == null) {
            return;
        }

        logData = new AdLogBean(baseData, bean);
        logData.setAdspacetype(adSpaceType);
        logData.setCid(cid);
        logData.setSid(sid);
        logData.setCtype(ctype);
        logData.setDispevent("end");
        logData.setDispid(""+startTime);

        // Elapsed whole seconds since reportStart by integer division: a start at 10000 ms and an
        // end at 17900 ms give "7". A non-empty playtime on the bean overrides this value.
        logData.setPlaytime(""+(System.currentTimeMillis() - startTime)/1000);
        if(!TextUtils.isEmpty(bean.getPlaytime()))
        logData.setPlaytime(bean.getPlaytime());

        HttpUtils.getInstance().postJson(ApiUrls.logUrl, JSON.toJSONString(logData), null); //TODO 异常处理
        logData = null;
        // Clearing adInfo makes a second reportEnd(null) send nothing.
        adInfo = null;
    }

    public void reportStart(AdInfoBean adInfo, String adSpaceType) {
        if(baseData == null) {
            baseData = new BaseDataBean();
            fillBaseData();
        }

        if(reportData == null) {
            reportData = new AdReportBean(baseData);
        }

        reportData.addContent(adInfo);
        this.adInfo = adInfo;
        this.adSpaceType = adSpaceType;

        // startTime is set before the log is built, so dispid and actiontime carry the same value.
        startTime = System.currentTimeMillis();
        logData = new AdLogBean(baseData, adInfo);
        logData.setAdspacetype(adSpaceType);
        logData.setCid(cid);
        logData.setSid(sid);
        logData.setCtype(ctype);
        logData.setDispevent("start");
        logData.setDispid(""+startTime);
        logData.setActiontime(""+startTime);

        // Tracking URLs are filled before the log post, so the posted log holds the substituted
        // URLs.
        reportTrackingUrls(logData);

        HttpUtils.getInstance().postJson(ApiUrls.logUrl, JSON.toJSONString(logData), null); //TODO 异常处理
        logData = null;
    }

    public void setReportIds(String courseId, String sectionId, String ctype) {
        cid = courseId;
        sid = sectionId;
        this.ctype = ctype;
    }
}
