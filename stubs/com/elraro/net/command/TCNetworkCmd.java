// Stand-in for the TV-system network command names (com.elraro.net.command.TCNetworkCmd).
package com.elraro.net.command;

public enum TCNetworkCmd {
    TC_NETWORK_CMD_WIFI_GET_CURRENT_CONNECTED_AP_INFO,
    TC_NETWORK_CMD_WIFI_START_SCAN_WIFI_INFO_LIST,
    TC_NETWORK_CMD_WIFI_CONNECT_BY_DHCP_NOT_HIDDENSSID,
    TC_NETWORK_CMD_WIFI_CONNECT_BY_STATIC_NOT_HIDDENSSID
}
