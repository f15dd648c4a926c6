package veldatia.sal.network;

import veldatia.sal.IModule;

/**
 * Network接口模块，提供网络基本控制接口和监听机制.
 */
public interface INetwork extends IModule {
    /**
     * Type codes for getNetType start at 1, so NONE is 1 and 0 matches no type. Keep these values
     * distinct and unchanged, since callers compare against the numbers.
     */
    public static final int NONE = 1;
    public static final int MOBILE_2G = 2;
    public static final int MOBILE_3G = 3;
    public static final int MOBILE_4G = 4;
    public static final int MOBILE_5G = 5;
    public static final int WIFI = 6;
    public static final int ETHERNET = 7;
    public static final int OTHER = 8;


    /**
     * 网络是否连接
     *
     * @return 是否连接
     */
    public boolean isNetConnect();

    /**
     * 网络类型，返回结果定义如上
     * <p>
     * {@link #NONE}：无网络<br>
     * {@link #MOBILE_2G}：2G网络<br>
     * {@link #MOBILE_3G}：3G网络<br>
     * {@link #MOBILE_4G}：4G网络<br>
     * {@link #MOBILE_5G}：5G网络<br>
     * {@link #WIFI}：WIFI网络<br>
     * {@link #ETHERNET}：有线网络<br>
     * {@link #OTHER}：其他<br>
     *
     * @return int
     */
    public int getNetType();

    /**
     * IP获取
     *
     * @return IP
     */
    public String getIp();

    /**
     * 获取当前连接的ip信息，包括ip，网关，掩码，dns0，dns1
     *
     * @return IP信息
     */
    public IpInfo getIpInfo();

    public static interface INetworkListener {
        public void onNetChanged(boolean ethernet, int type);
    }

    //添加网络状态监听器
    public int addNetListener(INetworkListener listener);

    //解除网络状态监听器
    public int removeNetListener(INetworkListener listener);


}
