/*
 * Keeps one process-wide header map for home requests: init copies an external map in, then
 * patches it. fixMac restores a usable MAC and fixSize fills the panel size. System properties add
 * the open id and area code, and fixExternalIds copies stored account ids. Because init copies the
 * external map first, each later step overrides external values. The map is shared by reference,
 * so later setAppId or updateAreaCode calls reach every holder of it.
 */
package home.header;

import android.os.SystemProperties;
import android.text.TextUtils;

import app.cheese.base.AppConfig;
import app.cheese.base.CheeseLog;
import home.helper.HomeUtil;
import app.storage.SharedPrefsUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomeHeaderConfig {

    /**
     * Concurrent map, so every value put here must be non-null; a null value makes put throw.
     */
    public static Map<String, String> headers = new ConcurrentHashMap<>();

    private static final String MAC_TAG = "MAC";
    /**
     * 我们自己对外的id
     */
    public static final String OPEN_ID = "cOpenId";
    /**
     * 地区编码
     */
    public static final String AREA_CODE = "cAreaCode";
    /**
     * Panel size from the first non-empty lookup, reused so later fixSize calls skip
     * HomeUtil.getPanelSize.
     */
    public static String cachedSize = null;

    //保存进首页的mac
    private static final String HOME_SAVED_MAC = "home_saved_mac";

    //当前生存期只保存一次mac
    public static boolean macSaved = false;

    //补全或保存上报的mac
    public static void fixMac(Map<String, String> external) {
        // Inside init this already equals the incoming value when external has a MAC key, since
        // putAll runs first. So an incoming "0" also makes the memory copy "0", and only the saved
        // value can restore it.
        String macInMemory = headers.get(MAC_TAG);
        String incomingMac = external == null ? null : external.get(MAC_TAG);

        //如果mac不能获取,就使用内存中或已保存的mac
        if (TextUtils.isEmpty(incomingMac) || "0".equals(incomingMac)) {
            if (!TextUtils.isEmpty(macInMemory) && !"0".equals(macInMemory)) {
                //使用内存中的MAC
                headers.put(MAC_TAG, macInMemory);
            } else {
                //保存的mac
                String savedMac = SharedPrefsUtil.getHomeString(HOME_SAVED_MAC, "");
                if (!TextUtils.isEmpty(savedMac)) {
                    CheeseLog.debug("HomeHeader", "fix mac with saved : " + savedMac);
                    headers.put(MAC_TAG, savedMac);
                }
            }
            // A valid incoming MAC needs no header write here, because init has already copied it
            // into headers.
            return;
        }

        //mac有效时保存下来
        if (!macSaved) {
            //每个生存期只保存一次mac
            if (!SharedPrefsUtil.containsHomeKey(MAC_TAG)) {
                //已经有MAC的标记时不需要再进行保存
                SharedPrefsUtil.putHomeString(HOME_SAVED_MAC, incomingMac);
                CheeseLog.debug("HomeHeader", "save mac to : " + incomingMac);
                // macSaved is set only when a write happened. If the home prefs already hold a
                // "MAC" key, nothing is written and the check repeats on each call.
                macSaved = true;
            }
        }
    }

    public static void init(Map<String, String> external) {
        headers.putAll(external);
        fixMac(external);
        fixSize();
        // An open id from this system property overrides any external one and is also handed to
        // AppConfig.pendingTag; an empty property leaves both untouched.
        String openId = SystemProperties.get("persist.sys.open_id");
        if (!TextUtils.isEmpty(openId)){
            headers.put(OPEN_ID, openId);
            AppConfig.pendingTag = openId;
        }
        String areaCode = SystemProperties.get("persist.sys.area_code");
        if (!TextUtils.isEmpty(areaCode)) {
            CheeseLog.debug("HomeHeader", "areaCode = " + areaCode);
            headers.put(AREA_CODE, areaCode);
        }
        reserved();
        fixExternalIds();
    }

    public static Map<String, String> getHeaders() {
        return headers;
    }


    public static void setAppId(String appId) {
        CheeseLog.debug("HomeHeader", "setAppId : " + appId);
        // A null or empty id falls back to "12", so vAppID always gets a non-null value.
        if (TextUtils.isEmpty(appId)) {
            appId = "12";
        }
        headers.put("vAppID", appId);
    }

    public static void reserved() {
    }

    public static void fixSize(){
        // Runs only when cSize is absent or empty. If the panel size lookup also returns empty,
        // cSize stays unset and cachedSize stays null, so the next call tries again.
        if (TextUtils.isEmpty(headers.get("cSize"))){
            if (!TextUtils.isEmpty(cachedSize)){
                headers.put("cSize", cachedSize);
            }else {
                String size = HomeUtil.getPanelSize();
                if (!TextUtils.isEmpty(size)){
                    CheeseLog.debug("HomeHeader", "update cSize : " + size);
                    cachedSize = size;
                    headers.put("cSize", size);
                }

            }
        }
    }
    public static void fixExternalIds() {
        String externalId = SharedPrefsUtil.getHomeString("home_external_id", "");
        String vuserId = SharedPrefsUtil.getHomeString("home_vuserid", "");
        // Always overwrites both keys, writing "" when nothing is stored, so ids from the external
        // map are replaced.
        headers.put("external_id", externalId);
        headers.put("vuserid", vuserId);
        CheeseLog.debug("HomeAccount", "fixExternalIdAndCuserId, external_id=" + externalId + "; vuserid:" + vuserId);
    }
    public static void updateAreaCode(String areaCode){
        CheeseLog.debug("HomeHeader","updateAreaCode : "+areaCode);
        // areaCode must be non-null, because the concurrent map rejects null values.
        headers.put(AREA_CODE,areaCode);
    }
}
