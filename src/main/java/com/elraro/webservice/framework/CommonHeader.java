/*
 * Builds the map of HTTP request headers that describe the device, app and user, through a
 * process-wide singleton whose one ConcurrentHashMap persists between calls. The constructor seeds
 * fixed headers; each getCommonHeaderMap call then asks a HeaderValue for every field and writes
 * it through addHeader, which URL-encodes values containing control or non-ASCII characters and
 * removes keys whose value is null or empty, before returning a HashMap copy. When no HeaderValue
 * is given, a shared DefaultHeaderValue is created once and kept in HV. It reads most fields from
 * Android system properties and a few from files, caching some of them.
 */
package com.elraro.webservice.framework;

import com.alibaba.fastjson.JSON;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonHeader {

	public static final String TAG = "CommonHeader";
	/**
	 * Sent as the headerVersion header; it is written only once, in the constructor.
	 */
	public final String HEADER_VERSION = "8";
	public static final boolean showLog = false;
	/**
	 * Shared by every instance and created lazily by the two-argument getCommonHeaderMap, then
	 * reused on each later call, so the Context from that first call is the one it keeps.
	 */
	public static HeaderValue HV;
	/**
	 * These KEY_ constants are the names looked up in the account-info map, and each equals the
	 * header name its value is copied to.
	 */
	public final String KEY_CUST_OCC = "cCustOcc";
	public final String KEY_COMP_N = "cCompN";
	public final String KEY_COMP_ADDR = "cCompAddr";
	public final String KEY_REG_ID = "cRegId";
	public final String KEY_STR_ID = "cStrId";
	public final String KEY_VALL_ID = "cVillId";
	public final String UTF_8 = "utf-8";
	/**
	 * Shared mutable state: an entry stays across getCommonHeaderMap calls until it is overwritten
	 * or removed by an empty value, and callers only ever receive copies.
	 */
	public Map<String, String> headers = null;
	
	/**
	 * A null or empty value deletes the key instead of storing it, so a field set by an earlier
	 * call disappears once its source goes empty; this also keeps nulls out of the
	 * ConcurrentHashMap, which rejects them.
	 */
	private void addHeader(String key, String value) {
		if(headers == null) {
			log(TAG, "putKey: headers is null");
			return ;
		}

		if(key != null && (! key.isEmpty())) {
			if(value != null && (! value.isEmpty())) {
				value = encodeValue(value);
				headers.put(key, value);
			} else {
				log(TAG, "putKey : " + key + " , value is empty, cancel put");
				headers.remove(key);
			}
		} else {
			log(TAG, "putKey: key is empty, cancel put");
		}
	}
	
	/**
	 * Empty IDs are skipped rather than passed to addHeader, so an empty getOpenId does not remove
	 * a cOpenId that the account map wrote just before.
	 */
	private void addOpenId(HeaderValue hv) {
		String openID = hv.getOpenId();
		log(TAG, "addOpenId(), " + openID);
		if(! TextUtils.isEmpty(openID)) {
			addHeader("cOpenId", openID);
		}
	}
	
	/**
	 * One character below 32 other than tab, or at or above 127, makes the whole value URL-encoded
	 * as UTF-8; otherwise it is returned unchanged. For example "TV 55" stays as it is, while "TV
	 * 55é" becomes "TV+55%C3%A9".
	 */
	private String encodeValue(String value) {
		final int len = value.length();
		char ch;
		boolean needEncode = false;
		for (int i = 0; i < len; i ++) {
			ch = value.charAt(i);
			if((ch <= 31 && ch != '\t') || ch >= 127) {
				//有控制字符，转码
				needEncode = true;
				break;
			}
		}
		
		// If the encoding throws, the raw value is kept and still stored.
		if (needEncode) {
			try {
				value = URLEncoder.encode(value, UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	/**
	 * Version code of the calling app's own package, or 0 when the lookup fails; that still
	 * becomes the non-empty header "0".
	 */
	private int getAppVer(Context context) {
		int versionCode = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * volatile so a thread that sees a non-null instance in the unlocked check also sees it fully
	 * constructed.
	 */
	public static volatile CommonHeader instance;
	
	/**
	 * Double-checked locking: the outer check avoids the lock once an instance exists, and the
	 * inner check stops two threads that both saw null from building two instances.
	 */
	public static CommonHeader getInstance() {
		
		if(instance == null) {
			synchronized (CommonHeader.class) {
				if(instance == null) {
					instance =  new CommonHeader();
				}
			}
		}

		return instance;
	}

	/**
	 * The map must exist before the addHeader calls, because addHeader returns without storing
	 * anything when headers is null. getCommonHeaderMap never rewrites these four keys, so they
	 * appear in every returned map.
	 */
	public CommonHeader() {
		headers = new ConcurrentHashMap<String, String>();
		addHeader("Accept-Charset", UTF_8);
		addHeader("Accept", "application/json,text/*");
		addHeader("aSdk", String.valueOf(Build.VERSION.SDK_INT));
		addHeader("headerVersion", HEADER_VERSION);
	}
	

	/**
	 * systemConnector is not read; this delegates straight to the two-argument form.
	 */
	public HashMap<String, String> getCommonHeaderMap(Context context, String pkgName,SystemConnector systemConnector) {
		return getCommonHeaderMap(context, pkgName);
	}


	/**
	 * The fallback HV returns null for account info and SID, so on this path cSID and all eight
	 * account-derived headers, cThirdUserInfo included, are removed from the shared map; only
	 * cOpenId can come back, through getOpenId.
	 */
	public HashMap<String, String> getCommonHeaderMap(Context context, String pkgName) {
		if(context == null) {
			throw new NullPointerException("context must be not null, please check context");
		}

		if(HV == null) {
			HV = new CommonHeader.DefaultHeaderValue(context) {

				@Override
				public Map<String, Object> getAccountInfo() {
					return null;
				}

				@Override
				public String getSID() {
					return null;
				}
			};
		}
		return getCommonHeaderMap(context, pkgName, HV);
		
	}

	/**
	 * synchronized because each call rewrites the shared map and then copies it; concurrent calls
	 * with different HeaderValue sources could otherwise produce a copy that mixes values from
	 * both.
	 */
	public synchronized HashMap<String, String> getCommonHeaderMap(Context context, String pkgName, HeaderValue hv) {
		if(context == null) {
			throw new NullPointerException("context must be not null, please check context");
		}

		addHeader("cModel", hv.getModel());
		addHeader("cChip", hv.getChip());
		addHeader("cBrand", hv.getBrand());
		addHeader("cTcVersion", hv.getTcVersion());
		addHeader("cSwId", hv.getSwId());
		addHeader("cSkyDevice", hv.getSkyDevice());
		// String.valueOf gives "true" or "false", never empty, so cSkySecurity is always present;
		// cAppVersion and cHomepageVersion are likewise always sent, even as "0" or "-1".
		addHeader("cSkySecurity", String.valueOf(hv.getSkySecurity()));
		addHeader("cBaseModel", hv.getBaseModel());
		addHeader("cBaseChip", hv.getBaseChip());
		// getResolution returns null when there is no default display, which removes Resolution.
		addHeader("Resolution", getResolution(context));
		addHeader("cAppVersion", String.valueOf(getAppVer(context)));
		addHeader("cUDID", hv.getUDID());
		addHeader("MAC", hv.getMac());
		addHeader("cSize", hv.getPanelSize());

		if(pkgName == null) { //多级页面，或者没有application context 的情况
			pkgName = context.getPackageName();
		}
		addHeader("cPkg", pkgName);

		addHeader("cFMode", hv.getFMode());
		addHeader("cPattern", hv.getPattern());
		addHeader("country", hv.getCountry());
		addHeader("language", hv.getLanguage());
		addHeader("cCustomId", hv.getCustomId());
		addHeader("cEmmcCID", hv.getEmmcID());
		addHeader("cServerAddress", hv.getServerAddress());
		addHeader("cCA", hv.getCANumber());
		addHeader("cAreaCode", hv.getAreaCode());
		addHeader("cHomepageVersion", String.valueOf(hv.getHomepageVersion()));
		addHeader("cSN", hv.getSN());
		addHeader("cThirdAreaId", hv.getThirdAreaId());
		addHeader("cThirdUserInfo", hv.getThirdUserInfo());
		addHeader("cSID", hv.getSID());
		// Runs after cThirdUserInfo is set and before addOpenId: the account map's thirdUserInfo
		// replaces the device value or, if absent, removes the header, while a non-empty getOpenId
		// then overrides the account map's cOpenId.
		addHeader(hv.getAccountInfo());
		addOpenId(hv);
		addHeader("supportSource", hv.getSupportSource());

		// A copy, so callers can change their map without touching the shared headers.
		return new HashMap<String, String>(headers);
	}


	/**
	 * A null map gives "" for every key, which removes all eight headers.
	 */
	private void addHeader(Map<String, Object> maps) {
		if(headers == null) {
			log(TAG, "addHeader: headers is null");
			return ;
		}

		addHeader("cCompAddr",getMapValue(maps,KEY_COMP_ADDR));
		addHeader("cCompN",getMapValue(maps,KEY_COMP_N));
		addHeader("cCustOcc",getMapValue(maps,KEY_CUST_OCC));
		addHeader("cRegId",getMapValue(maps,KEY_REG_ID));
		addHeader("cStrId",getMapValue(maps,KEY_STR_ID));
		addHeader("cVillId",getMapValue(maps,KEY_VALL_ID));
		addHeader("cOpenId", getMapValue(maps,"open_id"));
		addHeader("cThirdUserInfo", getMapValue(maps,"thirdUserInfo"));
	}

	/**
	 * Any non-null value is turned into a string with toString; a null map, a missing key or a
	 * null value all give "", which addHeader treats as a removal.
	 */
	private String getMapValue(Map<String, ?> maps, String key) {
		if (maps != null && maps.containsKey(key)) {
			Object value = maps.get(key);
			if (value != null) {
				return value.toString();
			}
		}
		return "";
	}

	/**
	 * Default display size as "<width>x<height>", e.g. a 1920 by 1080 display gives "1920x1080".
	 */
	private String getResolution(Context ctx) {
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		if(display == null){
		    return null;
		}

		int width = display.getWidth();
		int height = display.getHeight();
		return "" + width + "x" + height;
	}

	/**
	 * Each getCommonHeaderMap call invokes every method here once except getMAC, which it does not
	 * call; returning null or "" from a String method leaves that header out.
	 */
	public static interface HeaderValue {
		/**
		 获取TC版本号

		 @return String
		 */
		String getTcVersion();

		/**
		 获取软件ID

		 @return String
		 */
		String getSwId();

		/**
		 获取芯片ID

		 @return String
		 */
		String getSkyDevice();

		/**
		 获取安全标志

		 @return boolean
		 */
		boolean getSkySecurity();

		/**
		 获取基线型号

		 @return String
		 */
		String getBaseModel();

		/**
		 获取基线系统

		 @return String
		 */
		String getBaseChip();

		/**
		 获取CpuModel

		 @return String
		 */
		String getChip();

		/**
		 获取RootModel

		 @return String
		 */
		String getModel();

		/**
		 获取Mac

		 @return String
		 */
		String getMac();

		/**
		 获取Mac

		 @return String
		 */
		String getMAC();

		/**
		 获取UDID

		 @return String
		 */
		String getUDID();

		/**
		 获取尺寸

		 @return String
		 */
		String getPanelSize();

		/**
		 获取海外模式

		 @return String
		 */
		String getFMode();

		/**
		 获取功能模式

		 @return String
		 */
		String getPattern();

		/**
		 获取国家

		 @return String
		 */
		String getCountry();

		/**
		 获取语言

		 @return String
		 */
		String getLanguage();

		/**
		 获取服务器地址

		 @return String
		 */
		String getServerAddress();

		/**
		 获取CustomId

		 @return String
		 */
		String getCustomId();

		/**
		 获取EmmcID

		 @return String
		 */
		String getEmmcID();

		/**
		 获取CA卡号

		 @return String
		 */
		String getCANumber();

		/**
		 获取区域码

		 @return String
		 */
		String getAreaCode();

		/**
		 获取主页版本号

		 @return int
		 */
		int getHomepageVersion();

		/**
		 获取登陆用户信息

		 @return Map<String, Object>
		 */
		Map<String, Object> getAccountInfo();

		/**
		 获取序列号

		 @return String
		 */
		String getSN();

		/**
		 获取厂商id

		 @return String
		 */
		String getThirdAreaId();

		/**
		 获取用户信息

		 @return String
		 */
		String getThirdUserInfo();

		/**
		 获取用户id

		 @return String
		 */
		String getSID();
		String getOpenId();
		/**
		 获取源信息

		 @return String
		 */
		String getSupportSource();

		String getBrand();
	}

	/**
	 * Reads most fields fresh on each call from system properties or files, but caches the TC
	 * version, MAC, server address and homepage version once a usable value is found;
	 * getAccountInfo and getSID are left to subclasses.
	 */
	public static abstract class DefaultHeaderValue implements HeaderValue {
		public String selsarixVersion = null;
		public String mac = null;

		public Context context;

		public DefaultHeaderValue(Context context) {
			this.context = context;
		}

		// read version
		private String getSelsarixVer() {
			// Empty counts as missing, so a missing file (read as "") is retried on every call.
			// Lines are joined and dots removed, e.g. "6.30.1" becomes "6301".
			if (selsarixVersion == null || selsarixVersion.isEmpty()) {
				selsarixVersion = readFileByLines("/system/vendor/ElraroVersion");
				if (selsarixVersion != null && (!selsarixVersion.isEmpty())) {
					selsarixVersion = selsarixVersion.replace(".", "");
				}
			}
			return selsarixVersion;
		}

		// read file
		public static String readFileByLines(String path) {
			File file = new File(path);
			BufferedReader reader = null;
			String result = "";

			if (!file.exists()) {
				return "";
			}

			try {
				reader = new BufferedReader(new FileReader(file));
				String tempString = null;
				int line = 1;

				while ((tempString = reader.readLine()) != null) {
					result += tempString;
					System.out.println("line " + line + ": " + tempString);
					line++;
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
			return result;
		}

		public static
		final String HOMEPAGE_PKG_NAME_VER6 = "com.elraro.movieplatform";
		public static
		final String HOMEPAGE_PKG_NAME_PROP_KEY = "persist.service.homepage.pkg";

		/**
		 * -1 means unknown; only a positive value is reused without a lookup.
		 */
		public int homeVersion = -1;

		@Override
		public int getHomepageVersion() {
			// When the ver6 package is not installed, getAppVersionCode gives -1; that is stored
			// but fails the positive test, so the lookup is repeated on the next call.
			if (homeVersion > 0) {
				return homeVersion;
			} else {
				// only the ver6 homepage package yields a cached version code
				String homepkgName = SystemProperties.get(HOMEPAGE_PKG_NAME_PROP_KEY, "");
				if (homepkgName != null && (!homepkgName.isEmpty()) && HOMEPAGE_PKG_NAME_VER6.equals(homepkgName)) {
					homeVersion = getAppVersionCode(context, homepkgName);
					return homeVersion;
				} else {
					System.out.println("getHomePageVersion: pkg name is empty or not equals ver 6");
					return -1;
				}
			}
		}

		/**
		 * Returns -1 when the package manager is null or the package is not installed.
		 */
		public static int getAppVersionCode(Context context, String appPkgName) {
			int versionCode = -1;
			try {
				PackageManager packageManager = context.getPackageManager();
				if (packageManager != null) {
					PackageInfo pInfo = packageManager.getPackageInfo(appPkgName, 0);
					versionCode = pInfo.versionCode;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return versionCode;
		}

		public String skyServerAddress;

		@Override
		public String getServerAddress() {
			// Only a non-empty value is cached; an empty property is read again next time, and
			// null is returned as "".
			if (skyServerAddress == null || skyServerAddress.length() <= 0) {
				skyServerAddress = SystemProperties.get("ro.skyserver.address");
			}
			return (skyServerAddress == null ? "" : skyServerAddress);
		}

		@Override
		public String getBaseModel() {
			return SystemProperties.get("ro.base.skytype");
		}

		@Override
		public String getBaseChip() {
			return SystemProperties.get("ro.base.skymodel");
		}

		@Override
		public String getChip() {
			return SystemProperties.get("ro.build.skymodel");
		}

		@Override
		public String getModel() {
			return SystemProperties.get("ro.build.skytype");
		}

		@Override
		public String getTcVersion() {
			return getSelsarixVer();
		}

		@Override
		public String getSwId() {
			return SystemProperties.get("ro.product.swid");
		}

		@Override
		public boolean getSkySecurity() {
			return SystemProperties.getBoolean("ro.build.skysecurity", false);
		}

		@Override
		public String getSkyDevice() {
			return SystemProperties.get("ro.build.skydevice");
		}

		@Override
		public String getMAC() {
			return getMac();
		}

		// read mac
		@Override
		public String getMac() {
			// A cached value returns at once; otherwise the eth0 sysfs address is tried, then the
			// third.get.mac property. Colons are removed and letters lowercased, so
			// "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
			if (mac != null && (!mac.isEmpty())) {
				return mac;
			}

			if(mac == null || mac.isEmpty()){
				mac = readFileByLines("/sys/class/net/eth0/address");
			}

			if (mac == null || mac.isEmpty()) {
				mac = SystemProperties.get("third.get.mac");
			}

			if (mac != null && (!mac.isEmpty())) {

				log("CommonHeader", "getMAC: mac before format = " + mac);
				mac = mac.replace(":", "");
				mac = (mac == null ? "" : mac.toLowerCase(Locale.getDefault()));

				log("CommonHeader", "getMAC: mac = " + mac);
			}

			// A result shorter than 12 characters is replaced by "", which is not cached, so the
			// next call reads both sources again.
			if (mac != null && mac.length() < 12) {
				Log.e(TAG, "get mac = " + mac + ", reset.");
				mac = "";
			}
			
			return mac;
		}

		/**
		 * Reads the whole file in one read sized by available(), parses it as JSON and returns its
		 * KEY_FOR_DEVICE_ID string; "" when the directory or file is missing, the key is absent or
		 * reading throws an IOException.
		 */
		public static String getIdFromObbeTiaDist() {
			boolean exists = new File("/obbetia").exists();
			String udid = "";
			if (exists) {
				File file = new File("/obbetia/device_id.ini");
				if (file.exists()) {
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(file);
						byte[] bytes = new byte[fis.available()];
						fis.read(bytes);
						String jsonStr = new String(bytes, "UTF-8");
						HashMap<String, String> map =  (HashMap<String, String>) JSON.parseObject(jsonStr, HashMap.class);
						if (map != null) {
							String kk = map.get("KEY_FOR_DEVICE_ID");
							if (kk != null) {
								udid = kk;
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			return udid == null ? "" : udid;
		}

		@Override
		public String getUDID() {
			// The active-id property wins; the JSON file is read only when that property is empty.
			String prop = SystemProperties.get("persist.sys.active_id");
			if (prop == null || prop.isEmpty()) {
				prop = getIdFromObbeTiaDist();
			}
			return ( prop != null ? prop : "");
		}

		@Override
		public String getPanelSize() {
			return SystemProperties.get("persist.sys.panel_size");
		}

		@Override
		public String getFMode() {
			String fMode = SystemProperties.get("persist.sys.sf_mode");
			// Only the exact string "Other" is passed through; anything else, including empty,
			// becomes "Default".
			if(fMode != null && fMode.equals("Other")) {
				return "Other";
			}
			return "Default";
		}

		@Override
		public String getPattern() {
			String patternAll = SystemProperties.get("third.get.system.scene");
			String pattern = "normal";
			if (patternAll != null && !patternAll.isEmpty()) {
				// "child" is tested before "aged", so "child_aged" gives "child"; an empty
				// property gives "normal", and any other value is returned as it is.
				if (patternAll.contains("child")) {
					pattern = "child";
				} else if (patternAll.contains("aged")) {
					pattern = "aged";
				} else {
					pattern = patternAll;
				}
			}
			return pattern;
		}


		@Override
		public String getCountry() {
			return SystemProperties.get("persist.sys.selectedCountry");
		}

		@Override
		public String getLanguage() {
			return Locale.getDefault().getLanguage();
		}

		@Override
		public String getCustomId() {
			return SystemProperties.get("persist.sys.custom_id");
		}


		@Override
		public String getEmmcID() {
			// The property comes first; the eMMC cid file under /sys is read only when the
			// property is empty.
			String prop = SystemProperties.get("third.get.cid");
			if (prop == null || prop.isEmpty()) {
				prop = readFileByLines("/sys/block/mmcblk0/device/cid");
			}
			return prop;
		}

		@Override
		public String getCANumber() {
			String prop = SystemProperties.get("persist.sys.ca_card_number");
			log("CommonHeader", "getCANumber() prop ->" + prop + "<");
			return (prop == null ? "" : prop);
		}

		@Override
		public String getAreaCode() {
			String prop =  SystemProperties.get("persist.sys.area_code");

			return (prop == null ? "" : prop);
		}

		@Override
		public String getSN() {
			return SystemProperties.get("persist.sys.deviceSN");
		}

		@Override
		public String getThirdAreaId() {
			return SystemProperties.get("persist.sys.thirdAreaId");
		}

		@Override
		public String getThirdUserInfo() {
			return SystemProperties.get("persist.sys.thirdUserInfo");
		}
		/**
		 * Only the exact value "1" counts as support; empty or any other value gives false.
		 */
		public static boolean isSupport4K() {
			String prop = SystemProperties.get("third.get.4k");
			if (TextUtils.isEmpty(prop)) {
				return false;
			}
			return (prop.equals("1") ? true : false);
		}

		@Override
		public String getSupportSource() {
			// The empty result for devices without 4K removes supportSource from the header map.
			return ((isSupport4K()) ? "4k" : "");
		}

		@Override
		public String getOpenId() {
			return SystemProperties.get("persist.sys.open_id");
		}

		@Override
		public String getBrand(){
			return SystemProperties.get("ro.product.brand");
		}
	}

	public static void log(String TAG, String msg) {
	}
}
