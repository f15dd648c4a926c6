/*
 * Holds two gold counts and a level with its name, and rebuilds itself from bytes: the byte[]
 * constructor decodes with the library serializer and copies all four fields, keeping the defaults
 * (0 and null) when the input is null, empty or decodes to null.
 */
package com.elraro.vip.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;

@Deprecated
public class SimpleVipInfo implements Serializable {
    public static final long serialVersionUID = -4391832000090046179L;

    public int todayGold;
    public int totalGold;
    public String level;
    public String levelName;

    public SimpleVipInfo() {
    }

    @Override
    public String toString() {
        return "VipInfoSimple [totalGold=" + totalGold + ", todayGold=" + todayGold + ", level=" + level + ", levelName=" + levelName + "]";
    }

    public SimpleVipInfo(byte[] data) {
        if (data != null && data.length > 0) {
            SimpleVipInfo v = SkyObjectByteSerialzie.toObject(data, SimpleVipInfo.class);
            if (v != null) {
                this.todayGold = v.todayGold;
                this.totalGold = v.totalGold;
                this.level = v.level;
                this.levelName = v.levelName;
            }
        }
    }

}
