/*
 * Describes one upgrade package: its app key, mode (MODEL_ constants 1 to 5), package kind,
 * version, size, popup icon and name, and an optional XIntent action. writeToParcel and CREATOR
 * pass it field by field in one shared order. Its identity is an MD5 session string that is built
 * on first request and then cached. equals compares these strings.
 */
package com.selsarix.libs.upgrader.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.upgrade.install.Md5Utils;

import com.obvevo.home.ipc.JObject;
import com.selsarix.libs.upgrader.core.installer.XIntent;

public class UpgradeInfo extends JObject implements Cloneable {

    public static final int MODEL_FORCE = 1;
    public static final int MODEL_ROGUE = 2;
    public static final int MODEL_SILENT = 3;
    public static final int MODEL_COMMON = 4;
    public static final int MODEL_ROGUE_HOME = 5;

    public static final int PACKAGE_APP = 1;
    public static final int PACKAGE_SERVICE = 2;

    public String  appKey;
    /**
     * New instances default to the silent mode and the app package kind.
     */
    public int     model = MODEL_SILENT;
    public int     packageType = PACKAGE_APP;
    public String  packageName;
    public int     versionCode = 0;
    public String  versionName;
    public String  description;
    public long    fileSize;

    public long apkId;           //标识当前升级包的id

    public String icon; //弹窗显示的图标
    public String name; //弹窗显示的应用名
    public XIntent action;
    public int periodTime = 0;
    public int forceClear = 0;

    public long policyId; //升级策略ID
    /**
     * Cache for toSession(). It is not written to the parcel, so a received copy rebuilds it on
     * first use.
     */
    public String session = null;

    /**
     * Returns null only when clone() throws CloneNotSupportedException, after printing the stack
     * trace.
     */
    public final UpgradeInfo _clone() {
        UpgradeInfo ret = null;
        try {
            ret = (UpgradeInfo) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        // Requires the exact class, so a subclass instance is never equal to an UpgradeInfo.
        if (obj == null || obj.getClass() != UpgradeInfo.class) return false;
        UpgradeInfo si = (UpgradeInfo) obj;

        return this.toSession().equals(si.toSession());
    }

    @Override
    public int hashCode() {
        // Folds the nullable fields with a multiplier of 31, counting null as 0.
        int result = 0;
        result = 29*result+(appKey==null?0:appKey.hashCode());
        result = 31 * result + model;
        result = 31 * result + packageType;
        result = 31 * result + (packageName==null?0:packageName.hashCode());
        result = 31 * result + (versionCode^(versionCode>>>32));
        result = 31 * result + (versionName==null?0:versionName.hashCode());

        result = 31 * result + (description==null?0:description.hashCode());

        result = 31 * result + (icon==null?0:icon.hashCode());
        result = 31 * result + (name==null?0:name.hashCode());
        result = 31 * result + (int)(apkId^(apkId>>>64));
        result = 31 * result + (action==null?0:action.hashCode());
        result = 31 * result + (forceClear^(forceClear>>>32));

        return  result;
    }

    /**
     * Synchronized so that concurrent first calls build the string once. Fields are joined with
     * "@" in a fixed order; a null field contributes "null" and a missing action contributes "".
     * For example, appKey "a", model 3 and packageType 1 start the input as "a@3@1@...". fileSize,
     * periodTime and policyId are left out, so infos that differ only in those fields are equal.
     * After the first call the value is not rebuilt, so any field changes must come before it.
     */
    public final synchronized String toSession() {
        // An empty cached string counts as unset and is rebuilt.
        if (TextUtils.isEmpty(session)) {
            String tmpAction = "";
            if (action != null) {
                tmpAction = action.toString();
            }
            session = Md5Utils.md5OfString(appKey + "@" + model + "@" + packageType + "@" + packageName + "@" + versionCode + "@" + versionName + "@"  + tmpAction + "@" + description + "@" + icon + "@" + name + "@" + apkId + "@" + forceClear);
        }
        return session;
    }

    /**
     * Reads in exactly the order that writeToParcel writes. The trailing action string is parsed
     * with XIntent.fromJSON only when it is non-empty; otherwise action stays null. periodTime and
     * policyId are not transferred and arrive as 0.
     */
    public static final Parcelable.Creator<UpgradeInfo> CREATOR = new Parcelable.Creator<UpgradeInfo>() {
        @Override
        public UpgradeInfo createFromParcel(Parcel source) {
            UpgradeInfo si = new UpgradeInfo();
            si.appKey = source.readString();
            si.model = source.readInt();
            si.packageType = source.readInt();

            si.packageName = source.readString();
            si.versionCode = source.readInt();
            si.versionName = source.readString();
            si.description = source.readString();
            si.fileSize = source.readLong();
            si.apkId = source.readLong();
            si.icon = source.readString();
            si.name = source.readString();
            si.forceClear = source.readInt();
            String tmpAction = source.readString();
            if (!TextUtils.isEmpty(tmpAction)) {
                si.action = XIntent.fromJSON(tmpAction);
            }
            return si;
        }

        @Override
        public UpgradeInfo[] newArray(int size) {
            return new UpgradeInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appKey);
        dest.writeInt(this.model);
        dest.writeInt(this.packageType);

        dest.writeString(this.packageName);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.description);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.apkId);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeInt(this.forceClear);
        // Always written, since CREATOR always reads it; null stands for no action.
        dest.writeString(this.action != null ? action.toString() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
