package com.selsarix.obdelix.api.ccc;

/**
 * 系统连接器
 */
public interface SelsarixSystemConnecter {

    /**
     * 获取活动ID
     */
    String getActiveID();

    /**
     * 获取mac
     */
    String getMac();

    /**
     * 获取openID
     */
    String getOpenID();

    /**
     * 获取SID
     */
    String getSID();

    /**
     * 获取条码
     */
    String getBarcode();

    /**
     * 获取设备品牌
     */
    String getDeviceBrand();

    /**
     * 获取设备型号
     */
    String getDeviceModel();

    /**
     * 获取设备芯片
     */
    String getDeviceChip();

    /**
     * 获取系统版本号
     */
    int getVersionCode();

    /**
     * 获取系统版本名称
     */
    String getVersionName();

}
