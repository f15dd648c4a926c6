/*
 * Builds, once per process, a table from MSType names to server addresses and offers lookups that
 * can swap the host at run time. The enum constructor calls initAddr, which picks one of three
 * address sets from the "ro.skyserver.address" property or the app meta-data, then lets test
 * system properties override single entries. getServiceAddr reads the table as it is, while
 * getServiceAddrWithCfg and resetHost rewrite the host through cfgServerMap or cfgServerMap2,
 * which updateHostCfg and updateHostCfg2 fill. The cfg_on switch, set by setCfgOn, gates
 * resetHost2 and the APP_SETTING address but not getServiceAddrWithCfg.
 */
package com.elraro.media.api;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public enum MovieServerAddrUtil {
	INSTANCE;

	/**
	 * Keyed by MSType.toString(); values are either full URLs or bare host names. An entry is
	 * absent when the package lookup in initAddr fails, and null when the meta-data lacks its key.
	 */
	public HashMap<String, String> map = new HashMap<String, String>();

	// 是否使用cfg下发的服务器参数
	public boolean cfg_on = false;

	// cfg下发的服务器参数缓存
	public Map<String, String> cfgServerMap = new HashMap<String, String>();

	// cfg下发的服务器参数缓存2
	public Map<String, String> cfgServerMap2 = new HashMap<String, String>();

	/**
	 * Fixed list handed out by getHostList; final fixes only the reference, so a caller holding
	 * the array can change its elements.
	 */
	public final String[] hosts = { "movie.tc.vendor-one.example", "passport.vendor-two.example", "pay.vendor-two.example",
			"business.video.tc.vendor-one.example", "api.home.vendor-one.example", "movie-tc.vendor-one.example", "qr.vendor-two.example",
			"rpc.tc.vendor-one.example", "tc.vendor-one.example", "api.mall.vendor-one.example", "api.app.vendor-one.example", "webapp.vendor-one.example",
			"api-rpc-order.vendor-one.example", "api-business.vendor-one.example", "pay.vendor-three.example", "active.tc.vendor-one.example", "push.tc.vendor-one.example" };
	
	public String[] getHostList(){
		return hosts;
	}
	
	/**
	 * The constant names are the keys of map, and in the meta-data branch also the keys of some
	 * meta-data entries.
	 */
	public static enum MSType {
		HISTORY_RECOMMEND_URL, FILL_ACCOUNT_URL, DEFAULT_URL, CARD_URL, VIPCENTER_URL, AUTH_URL, SERVER_POINT, PUSH_URL, HISTORY_URL, WEB_ACTIVITY_URL, TP_TOKEN_URL, PAY_URL, NEW_DETAIL_URL_TEST, TICKET_URL, RELATIVE_VIDEO_LIST, APP_SETTING, MOVIE_QR_URL, RPC_AUTH_URL, MOVIE_AD_SWITCH_URL, YK_TOKEN_URL, SHORT_VIDEO_URL, SHORT_VIDEO_LIKE_URL, WECHAT_API_URL ;
	};

	/**
	 * Runs once, when INSTANCE is first used, so later changes to the system properties or the
	 * meta-data are not seen.
	 */
	private MovieServerAddrUtil() {
		initAddr();
	}

	/**
	 * Returns the replacement for a host, or the argument itself when none is registered, so the
	 * result is never null for a non-null argument.
	 */
	private String	 getCfgHost(String url) {
		if(cfgServerMap.size() > 0){
			synchronized (cfgServerMap) {
				if(cfgServerMap.containsKey(url)){
					return cfgServerMap.get(url);
				}
			}
		}
		return url;
	}

	/**
	 * Unlike getCfgHost, returns "" rather than the argument when nothing matches.
	 */
	private String getCfgHost2(String url) {
		String host = "";
		if(cfgServerMap2.size() > 0){
			synchronized (cfgServerMap2) {
				if(cfgServerMap2.containsKey(url)){
					host = cfgServerMap2.get(url);
				}
			}
		}
		return host;
	}
	
	/**
	 * 从url中取出host，解析失败则原样返回
	 */
	public static String getHost(String src) {
		URL oldUrl = null;
		try {
			// A string without a scheme, such as a bare host "a.b", throws here, so the whole
			// string is returned and serves directly as the lookup key in getCfgHost.
			oldUrl = new URL(src);
		} catch (MalformedURLException e) {
		}
		if(oldUrl!=null){
			return oldUrl.getHost();
		}
		return src;
	}
		
	private void initAddr() {
		// Branch order matters: "jscn" is checked before "ocn", and any other or empty value falls
		// through to the app meta-data.
		if (isJSCN()) {
			map.put(MSType.HISTORY_RECOMMEND_URL.toString(), "http://movie.tc.operator-one.example/v2/extend/getRecommendPanel");
			map.put(MSType.FILL_ACCOUNT_URL.toString(), "https://webapp.operator-one.example/movie/phone/index.html");
			map.put(MSType.DEFAULT_URL.toString(), "business.video.tc.operator-one.example");
			map.put(MSType.CARD_URL.toString(), "https://js-pay.vendor-two.example");
			map.put(MSType.VIPCENTER_URL.toString(), "https://api-business.operator-one.example/v3/web/vipCenter/index.html");
			map.put(MSType.AUTH_URL.toString(), "https://api-rpc-order.operator-one.example");
			map.put(MSType.SERVER_POINT.toString(), "movie.tc.operator-one.example");
			map.put(MSType.PUSH_URL.toString(), "push.tc.operator-one.example");
			map.put(MSType.HISTORY_URL.toString(), "tc.operator-one.example");
			map.put(MSType.WEB_ACTIVITY_URL.toString(), "active.tc.operator-one.example");
			map.put(MSType.TP_TOKEN_URL.toString(), "https://js-passport.vendor-two.example/api/user/exchange-tp-token?");
			map.put(MSType.PAY_URL.toString(), "https://js-pay.vendor-two.example");
			map.put(MSType.NEW_DETAIL_URL_TEST.toString(), "http://movie.tc.operator-one.example");
			map.put(MSType.TICKET_URL.toString(), "http://business.video.tc.operator-one.example");
			map.put(MSType.RELATIVE_VIDEO_LIST.toString(), "http://api.home.operator-one.example");
			map.put(MSType.APP_SETTING.toString(), "movie.tc.operator-one.example");
			map.put(MSType.MOVIE_QR_URL.toString(), "qr.operator-one.example");
			map.put(MSType.RPC_AUTH_URL.toString(), "http://rpc.tc.operator-one.example");
			map.put(MSType.MOVIE_AD_SWITCH_URL.toString(), "http://api.home.vendor-one.example/v1");
			map.put(MSType.YK_TOKEN_URL.toString(), "https://passport.vendor-two.example");
			map.put(MSType.SHORT_VIDEO_URL.toString(), "http://api.home.vendor-one.example/v1");
			map.put(MSType.SHORT_VIDEO_LIKE_URL.toString(), "http://tc.vendor-one.example");
			map.put(MSType.WECHAT_API_URL.toString(), "https://wx.vendor-two.example");

			
		}else if (isOCN()){
			map.put(MSType.HISTORY_RECOMMEND_URL.toString(), "http://movie.tc.operator-two.example/v2/extend/getRecommendPanel");
			map.put(MSType.FILL_ACCOUNT_URL.toString(), "https://webapp.operator-two.example/movie/phone/index.html");
			map.put(MSType.DEFAULT_URL.toString(), "business.video.tc.operator-two.example");
			map.put(MSType.CARD_URL.toString(), "https://ocn-pay.vendor-two.example");
			map.put(MSType.VIPCENTER_URL.toString(), "https://api-business.operator-two.example/v3/web/vipCenter/index.html");
			map.put(MSType.AUTH_URL.toString(), "https://api-rpc-order.operator-two.example");
			map.put(MSType.SERVER_POINT.toString(), "movie.tc.operator-two.example");
			map.put(MSType.PUSH_URL.toString(), "push.operator-two.example");
			map.put(MSType.HISTORY_URL.toString(), "tc.operator-two.example");
			map.put(MSType.WEB_ACTIVITY_URL.toString(), "active.tc.operator-two.example");
			map.put(MSType.TP_TOKEN_URL.toString(), "https://ocn-passport.vendor-two.example/api/user/exchange-tp-token?");
			map.put(MSType.PAY_URL.toString(), "https://ocn-pay.vendor-two.example");
			map.put(MSType.NEW_DETAIL_URL_TEST.toString(), "http://movie.tc.operator-two.example");
			map.put(MSType.TICKET_URL.toString(), "http://business.video.tc.operator-two.example");
			map.put(MSType.RELATIVE_VIDEO_LIST.toString(), "http://api.home.operator-two.example");
			map.put(MSType.APP_SETTING.toString(), "movie-tc.operator-two.example");
			map.put(MSType.MOVIE_QR_URL.toString(), "qr.vendor-two.example");
			map.put(MSType.RPC_AUTH_URL.toString(), "http://rpc.tc.operator-two.example");
			map.put(MSType.MOVIE_AD_SWITCH_URL.toString(), "http://api.home.vendor-one.example/v1");
			map.put(MSType.YK_TOKEN_URL.toString(), "https://passport.vendor-two.example");
			map.put(MSType.SHORT_VIDEO_URL.toString(), "http://api.home.vendor-one.example/v1");
			map.put(MSType.SHORT_VIDEO_LIKE_URL.toString(), "http://tc.vendor-one.example");
			map.put(MSType.WECHAT_API_URL.toString(), "https://wx.vendor-two.example");
		} else {
			try {
				// If the package lookup throws, nothing from this branch is stored, so every type
				// stays null unless a test property fills it below.
				Bundle bundle = SkyContext.getContext().getPackageManager()
						.getApplicationInfo(SkyContext.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
				map.put(MSType.HISTORY_RECOMMEND_URL.toString(), bundle.getString(MSType.HISTORY_RECOMMEND_URL.toString()));
				map.put(MSType.FILL_ACCOUNT_URL.toString(), bundle.getString(MSType.FILL_ACCOUNT_URL.toString()));
				// Several meta-data keys differ from the enum names: DEFAULT_URL is read from
				// "VIP_CENTER_URL" and CARD_URL from "VIP_CARD_URL".
				map.put(MSType.DEFAULT_URL.toString(), bundle.getString("VIP_CENTER_URL"));
				map.put(MSType.CARD_URL.toString(), bundle.getString("VIP_CARD_URL"));
				map.put(MSType.VIPCENTER_URL.toString(), bundle.getString("WEBVIP_CENTER_URL"));
				map.put(MSType.AUTH_URL.toString(), bundle.getString("AUTH_URL"));
				map.put(MSType.PUSH_URL.toString(), bundle.getString("PUSH_SERVER"));
				map.put(MSType.HISTORY_URL.toString(), bundle.getString("HISTORY_SERVER"));
				map.put(MSType.WEB_ACTIVITY_URL.toString(), bundle.getString("WEB_ACTIVITY_URL"));

				// The remaining types take fixed values rather than meta-data.
				map.put(MSType.SERVER_POINT.toString(), "movie.tc.vendor-one.example");
				map.put(MSType.NEW_DETAIL_URL_TEST.toString(), "http://movie.tc.vendor-one.example");
				map.put(MSType.TP_TOKEN_URL.toString(), "https://passport.vendor-two.example/api/user/exchange-tp-token?");
				map.put(MSType.PAY_URL.toString(), "https://pay.vendor-two.example");
				map.put(MSType.TICKET_URL.toString(), "http://business.video.tc.vendor-one.example");
				map.put(MSType.RELATIVE_VIDEO_LIST.toString(), "http://api.home.vendor-one.example");
				map.put(MSType.APP_SETTING.toString(), "movie-tc.vendor-one.example");
				map.put(MSType.MOVIE_QR_URL.toString(), "qr.vendor-two.example");
				map.put(MSType.RPC_AUTH_URL.toString(), "http://rpc.tc.vendor-one.example");
				map.put(MSType.MOVIE_AD_SWITCH_URL.toString(), "http://api.home.vendor-one.example/v1");
				map.put(MSType.YK_TOKEN_URL.toString(), "https://passport.vendor-two.example");
				map.put(MSType.SHORT_VIDEO_URL.toString(), "http://api.home.vendor-one.example/v1");
				map.put(MSType.SHORT_VIDEO_LIKE_URL.toString(), "http://tc.vendor-one.example");
				map.put(MSType.WECHAT_API_URL.toString(), "https://wx.vendor-two.example");

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		// 测试环境使用系统属性中的配置覆盖
		if(isTest()){
			// For each type, a non-empty property "third.get." plus the name replaces whatever the
			// branch above stored; for example, "third.get.PAY_URL" overrides PAY_URL.
			for(MSType msType : MSType.values()){
				String  getHostServer = SystemProperties.get("third.get."+msType.toString());
				if(!TextUtils.isEmpty(getHostServer)){
					map.put(msType.toString(), getHostServer);
				}
			}
		}
		for(MSType msType : MSType.values()){
			// Prints the final table, null entries included.
			System.out.println("MOVIE-SERVER :"+msType.toString()+" --> "+map.get(msType.toString()));
		}
	}
	
	private boolean isJSCN() {
		String address = SystemProperties.get("ro.skyserver.address");
		// The match ignores case, so "JSCN" also selects this set.
		if(!TextUtils.isEmpty(address) && address.toLowerCase().equals("jscn")){
			return true;
		}
		return false;
	}
	
	public boolean isTest(){
		String state = SystemProperties.get("third.get.movie.test");
		// Only the exact value "1" enables test mode.
		if(!TextUtils.isEmpty(state) && state.toLowerCase().equals("1")){
			return true;
		}
		return false;
	}
	
	private boolean isOCN() {
		String address = SystemProperties.get("ro.skyserver.address");
		if(!TextUtils.isEmpty(address) && address.toLowerCase().equals("ocn")){
			return true;
		}
		return false;
	}
	

	/**
	 * Returns the raw table entry with no host replacement, or null if that type was never filled.
	 */
	public String getServiceAddr(MSType serviceType) {
		if (serviceType == MSType.APP_SETTING) {
			if (cfg_on) {
				// While cfg_on is set, APP_SETTING ignores the table and always returns this fixed
				// address.
				return "https://pfg.vendor-one.example/";
			} else {
				return map.get(serviceType.toString());
			}
		} else {
			return map.get(serviceType.toString());
		}

	}

	/**
	 * Applies cfgServerMap whether or not cfg_on is set.
	 */
	public String getServiceAddrWithCfg(MSType serviceType){
		String url = map.get(serviceType.toString());
		if (url == null) {
			return null;
		}
		String server = getHost(url);
		String serverCfg = getCfgHost(server);
		String newUrl = replaceDomainAndPort(serverCfg, null, url);
		Log.i("CfgHost", "getServiceAddrWithCfg : " + "type = "+serviceType.name() + " ; result = " + newUrl );
		return newUrl;
	}

	/**
	 *  替换字符串，domain and port
	 * @param host
	 * @param port
	 * @param url
	 */
	public static String replaceDomainAndPort(String host,String port,String url){
		// For a url without "//", the result is only the host plus the optional port, and the rest
		// of url is dropped.
		String url_bak = host+(port != null ? ":"+port:"");
		if (url.indexOf("//")!=-1) {
			String urlfenge[] = url.split("//");
			String t= urlfenge[0]+"//";
			url_bak=t+host+(port != null ? ":"+port:"");

			if (urlfenge.length >=1&& (urlfenge[1].indexOf("/") !=-1)) {
				// The first segment is the old host with any port; the remaining segments are
				// appended back one by one, each after a "/".
				String str_domain[]=urlfenge[1].split("/");
				if (str_domain.length >1) {
					//填充没有动域名的剩余部分
					for (int i=1 ; i<str_domain.length; i++) {
						url_bak = url_bak +"/"+ str_domain[i];
					}
				}
				System.out.println("url_bak:"+url_bak);
			} else {
				System.out.println("url_bak:"+url_bak);
			}
		}
		return url_bak;
	}

	/**
	 *  替换字符串，domain and port2
	 * @param host
	 * @param url
	 */
	public static String replaceDomainAndPort2(String host, String url){
		String url_bak =  host;
		if (url.indexOf("//")!=-1) {
			String urlfenge[] = url.split("//");

			if (urlfenge.length >=1&& (urlfenge[1].indexOf("/") !=-1)) {
				String str_domain[]=urlfenge[1].split("/");
				if (str_domain.length >1) {
					//填充没有动域名的剩余部分
					for (int i=1 ; i<str_domain.length; i++) {
						url_bak = url_bak +"/"+ str_domain[i];
					}
				}
				System.out.println("url_bak:"+url_bak);
			} else {
				System.out.println("url_bak:"+url_bak);
			}
		}
		return url_bak;
	}



	/**
	 * 更新 host地址
	 *
	 * @param oldHost
	 * @param newHost
	 */
	public void updateHostCfg(String oldHost, String newHost){
		Log.i("CfgHost", "update host cfg , old host : " + oldHost + "; new host : " + newHost);
		synchronized (cfgServerMap){
			// A later call with the same old host replaces the earlier mapping.
			cfgServerMap.put(oldHost, newHost);
		}
	}

	/**
	 * 更新 host地址2
	 */
	public void updateHostCfg2(String oldHost, String newHost){
		Log.i("CfgHost2", "update host cfg , old host 2 : " + oldHost + "; new host : " + newHost);
		synchronized (cfgServerMap2){
			// resetHost2 looks entries up by the result of getHost, so only keys in that form ever
			// match.
			cfgServerMap2.put(oldHost, newHost);
		}
	}

	/**
	 * 重置host2
	 * @param url
	 */
	public String resetHost2(String url){
		// While cfg_on is false the URL comes back untouched, even if cfgServerMap2 has entries.
		if(!cfg_on) return url;
		String oldHost = getHost(url);
		String cfgHost2 = getCfgHost2(oldHost);
		String cfgUrl = url;
		if(!TextUtils.isEmpty(cfgHost2)){
			cfgUrl = replaceDomainAndPort2(cfgHost2, url);
		}
		Log.i("CfgHost2", "getServiceAddrWithCfg2 : " + "old url = " + url + " ; result = " + cfgUrl);
		return  cfgUrl;
	}


	public String resetHost(String url) {
		// Delegates to resetHost2, so it uses cfgServerMap2 and the cfg_on gate, not cfgServerMap.
		return resetHost2(url);
	}
	
	public void setCfgOn(){
		this.cfg_on = true;
	}
	
	public boolean getCfgOn(){
		return this.cfg_on;
	}

}
