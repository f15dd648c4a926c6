/*
 * Abstract source of account and device identity values: subclasses supply the account-info map
 * and SID, while open ID and third-party user info are read from system properties. getUdid
 * prefers the persist.sys.active_id property and, when it is empty, falls back to a device ID read
 * from a JSON file, returning "" if neither gives a value.
 */
package com.elraro.webservice.framework;

import com.alibaba.fastjson.JSON;

import android.os.SystemProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class SystemConnector {

	public abstract Map<String, Object> getAccountInfo();
	public abstract String getSID();
	public String getOpenId(){
		return SystemProperties.get("persist.sys.open_id");
	}
	public String getThirdUserInfo(){
		return SystemProperties.get("persist.sys.thirdUserInfo");
	}
	
	public String getUdid(){
		String prop = SystemProperties.get("persist.sys.active_id");
		if(prop == null || prop.isEmpty()){
			prop = getIdFromObbeTiaDist();
		}
		return (prop != null?prop:"");
	}
	
	/**
	 * Returns the KEY_FOR_DEVICE_ID entry of the file, which is read in one call sized by
	 * available(); gives "" when the directory or file is missing, the key is absent or an
	 * IOException occurs.
	 */
	private String getIdFromObbeTiaDist() {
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
					HashMap<String, String> map = (HashMap<String, String>)JSON.parseObject(jsonStr, HashMap.class);
					if(map != null){
						String kk = map.get("KEY_FOR_DEVICE_ID");
						if(kk != null){
							udid = kk;
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally{
					if(fis != null){
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return (udid == null?"":udid);
	}

}
