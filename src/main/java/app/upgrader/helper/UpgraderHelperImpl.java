/*
 * Keeps upgrade bookkeeping as one JSON string under the key "data" in the private preferences
 * file "helper". It holds upgrade info per package name, plus URL info and the downloaded file
 * path per session string from UpgradeInfo.toSession(). Every save reads the whole record, changes
 * one map and writes the record back. Every get parses the full record again.
 */
package app.upgrader.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.UpgraderManager;
import com.selsarix.libs.upgrader.core.helper.IUpgraderHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpgraderHelperImpl implements IUpgraderHelper {
    /**
     * Initialized when the class loads, so UpgraderManager.getContext() must already return a
     * context before this class is first used.
     */
    public static final SharedPreferences preferences = UpgraderManager.getContext().getSharedPreferences("helper", Context.MODE_PRIVATE);

    /**
     * fastjson maps these public field names to JSON keys, so renaming a field makes data stored
     * earlier unreadable under the new name.
     */
    public static class HelperData {
        public Map<String, UpgradeInfo> upgradeInfos = null;
        public Map<String, UpgraderManager.PackageUrlInfo> packageUrls = null; // session -> url
        public Map<String, String> downloadedPackagePaths = null; // session -> path
    }

    public UpgraderHelperImpl() {

    }

    /**
     * Missing, empty or unparsable stored text yields an empty record, silently dropping the old
     * content. The three maps are never null on return.
     */
    public final synchronized HelperData readData() {
        HelperData data = null;
        String contentStr = preferences.getString("data", null);
        if (!TextUtils.isEmpty(contentStr)) {
            try {
                data = JSON.parseObject(contentStr, HelperData.class);
            } catch (Exception e) {
                data = new HelperData();
            }
        } else {
            data = new HelperData();
        }

        if (data.upgradeInfos == null) {
            data.upgradeInfos = new HashMap<>();
        }

        if (data.packageUrls == null) {
            data.packageUrls = new HashMap<>();
        }

        if (data.downloadedPackagePaths == null) {
            data.downloadedPackagePaths = new HashMap<>();
        }

        return data;
    }

    /**
     * commit writes synchronously and returns false if the write fails; the save methods below
     * ignore this result.
     */
    public final synchronized boolean writeData(HelperData data) {
        synchronized (data) {
            String dataStr = JSON.toJSONString(data);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("data", dataStr);
            return editor.commit();
        }
    }

    /**
     * Locking on this keeps the read, change and write from interleaving with another save or
     * clear on the same helper.
     */
    @Override
    public synchronized void savePackageURL(UpgradeInfo upgradeInfo, com.selsarix.libs.upgrader.core.UpgraderManager.PackageUrlInfo packageUrlInfo) {
        HelperData data = readData();
        synchronized (data) {
            // A null upgradeInfo throws here, unlike the getters, which return null for it.
            data.packageUrls.put(upgradeInfo.toSession(), packageUrlInfo);
        }
        writeData(data);
    }

    @Override
    public com.selsarix.libs.upgrader.core.UpgraderManager.PackageUrlInfo getPackageURL(UpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return null;
        }

        HelperData data = readData();
        synchronized (data) {
            UpgraderManager.PackageUrlInfo info = data.packageUrls.get(upgradeInfo.toSession());
            return info;
        }
    }

    @Override
    public synchronized void saveDownloadedUpgradePackage(UpgradeInfo upgradeInfo, String packageFileFullName) {
        HelperData data = readData();
        synchronized (data) {
            data.downloadedPackagePaths.put(upgradeInfo.toSession(), packageFileFullName);
        }
        writeData(data);
    }

    @Override
    public String getDownloadedUpgradePackage(UpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return null;
        }

        HelperData data = readData();
        synchronized (data) {
            String path = data.downloadedPackagePaths.get(upgradeInfo.toSession());
            return path;
        }
    }

    @Override
    public synchronized void saveUpgradeInfo(String packageName, UpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return;
        }

        HelperData data = readData();
        synchronized (data) {
            data.upgradeInfos.put(packageName, upgradeInfo);
        }
        writeData(data);
    }

    @Override
    public UpgradeInfo getUpgradeInfo(String packageName) {
        HelperData data = readData();
        synchronized (data) {
            UpgradeInfo upgradeInfo = data.upgradeInfos.get(packageName);
            return upgradeInfo;
        }
    }

    @Override
    public synchronized void clear(String packageName) {
        HelperData data = readData();
        synchronized (data) {
            // The info must be read before it is removed, because its session is the key for the
            // other two maps.
            UpgradeInfo upgradeInfo = data.upgradeInfos.get(packageName);
            data.upgradeInfos.remove(packageName);
            if (upgradeInfo != null) {
                String tmpUpgradePackagePath = data.downloadedPackagePaths.get(upgradeInfo.toSession());
                if (!TextUtils.isEmpty(tmpUpgradePackagePath)) {
                    File file = new File(tmpUpgradePackagePath);
                    file.delete();
                }

                data.downloadedPackagePaths.remove(upgradeInfo.toSession());
                data.packageUrls.remove(upgradeInfo.toSession());
            }
        }
        writeData(data);
    }
}
