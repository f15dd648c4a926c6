/*
 * Declares the device-identity queries a platform module answers, plus DEVICE_TYPE naming the
 * three device kinds getDeviceType can report.
 */
package veldatia.sal.platform;

import veldatia.sal.IModule;

public interface IDeviceInfo extends IModule{

    String getModel();

    DEVICE_TYPE getDeviceType();

    String getDeviceName();

    String getBarCode();

    String getBrand();

    String getPattern();

    String getChip();

    String getChipName();

    String getDeviceID();

    String getMac();

    enum DEVICE_TYPE{
        TV,
        BOX,
        PAD
    }

}
