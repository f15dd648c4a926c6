/*
 * Answers device-identity queries mostly from Android system properties. The Ethernet MAC comes
 * from the sysfs eth0 address file, and the bar code is looked up through
 * SystemInfoImpl.getSetData. MAC strings are normalised by removing colons and lower-casing in the
 * default locale. getMac falls back to a system property when the eth0 file gives nothing, and
 * getPattern and getDeviceType reduce free-form property values to a small set of labels.
 */
package veldatia.sal.impl.ccos.platform;

import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

import veldatia.sal.impl.ccos.CCOS;
import veldatia.sal.platform.BaseDeviceInfo;
import veldatia.sal.platform.IDeviceInfo;

public class DeviceInfoImpl extends BaseDeviceInfo {

    /**
     * Cache for getEthMAC. A null or empty value means the file is read again on the next call.
     */
    public String ethMac = null;
    private String getEthMAC() {
        if(!TextUtils.isEmpty(ethMac))
            return ethMac;
        String mac = CCOS.readFile("/sys/class/net/eth0/address");
        if(!TextUtils.isEmpty(mac)){
            mac = mac.replace(":", "").toLowerCase(Locale.getDefault());
        }
        // Normalised values shorter than 12 characters are cached as empty. For example,
        // "00:11:22:33:44:55" becomes "001122334455" (12 chars) and is kept, while a truncated
        // value becomes "". A null read stays null.
        ethMac = (mac!=null && mac.length()<12)?"":mac;//地址不正确，返回为空
        Log.d("sal", "eth0 mac地址=="+ethMac);
        return ethMac;
    }

    @Override
    public String getMac() {
        // readFileByLines returns "" for a missing file, so the isEmpty check, not just the null
        // check, is what triggers the property fallback.
        String mac = readFileByLines("/sys/class/net/eth0/address");
        Log.d("sal-wrapper", "eth0 mac ===>" + mac);
        if (mac == null || mac.isEmpty()){
            mac = SystemProperties.get("third.get.mac");
            Log.d("sal-wrapper", "wlan mac ===>" + mac);
        }
        // Normalises whichever source supplied the value; an empty result is returned as it is.
        if(mac!=null && !mac.isEmpty())
            mac = mac.replace(":", "").toLowerCase(Locale.getDefault());
        Log.d("sal-wrapper", "getMac ===>" + mac);
        return mac;
    }

    /**
     * Joins every line of the file with no separator, so line breaks are dropped. It returns ""
     * for a missing file, and whatever was read before an IOException if reading fails partway.
     */
    public static String readFileByLines(String fileName) {
        File file = new File(fileName);
        BufferedReader reader = null;
        String result = "";
        if(!file.exists())
            return result;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            int line = 1;
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                // 显示行号
                result += tempString;
                // Each line is also echoed to standard output with its 1-based line number.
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


    @Override
    public String getDeviceID() {
        String cid = SystemProperties.get("third.get.cid");
        return cid;
    }

    @Override
    public String getChip() {
        String chip = SystemProperties.get("ro.build.skymodel", "");
        return chip;
    }

    @Override
    public String getDeviceName() {
        return SystemProperties.get("ro.product.device");
    }

    @Override
    public String getChipName() {
        return SystemProperties.get("ro.build.skymid");
    }

    @Override
    public IDeviceInfo.DEVICE_TYPE getDeviceType() {
        String type = SystemProperties.get("ro.build.skyform");
        // Only a value equal to "box", ignoring case, gives BOX; an empty, missing or any other
        // value gives TV.
        if(!TextUtils.isEmpty(type)){
            type = type.toLowerCase();
            if(type.equals("box"))
                return IDeviceInfo.DEVICE_TYPE.BOX;
            else
                return IDeviceInfo.DEVICE_TYPE.TV;
        }
        return IDeviceInfo.DEVICE_TYPE.TV;
    }

    @Override
    public String getBarCode() {
        String barcode = SystemInfoImpl.getSetData("Bar_Code");
        return barcode;
    }

    @Override
    public String getBrand() {
        return SystemProperties.get("ro.product.brand", "");
    }

    @Override
    public String getModel() {
        return SystemProperties.get("ro.build.skytype", "");
    }

    @Override
    public String getPattern() {
        String pattern = "normal";
        String temp = SystemProperties.get("third.get.system.scene");
        // An empty value gives "normal". A value containing "child" wins before "aged" is checked,
        // so one containing both gives "child". Any other non-empty value is returned verbatim.
        if (temp == null || temp.isEmpty()){
            pattern = "normal";
        }else {
            pattern = temp;
            if (temp.contains("child")) {
                pattern = "child";
            } else if (temp.contains("aged")) {
                pattern = "aged";
            }
        }
        return pattern;
    }

}
