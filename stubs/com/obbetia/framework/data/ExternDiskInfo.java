// Stand-in for the TV system's external disk bean (com.obbetia.framework.data.ExternDiskInfo).
package com.obbetia.framework.data;

public class ExternDiskInfo {
    public String label;
    public String path;
    public String devPath;
}
