// Stand-in for the TV-system network IP bean (com.elraro.net.data.SkyIpInfo).
package com.elraro.net.data;

import java.io.Serializable;

public class SkyIpInfo implements Serializable {
    public String ip;
    public String gateway;
    public String netmask;
    public String dns0;
    public String dns1;
    public String mac;
}
