package veldatia.sal.network;

import veldatia.sal.exception.SalNotImplementException;

/**
 * Default INetwork: every method throws SalNotImplementException until a platform overrides it.
 */
public class BaseNetwork implements INetwork {
    @Override
    public boolean isNetConnect() {
        throw new SalNotImplementException();
    }

    @Override
    public int getNetType() {
        throw new SalNotImplementException();
    }

    @Override
    public String getIp() {
        throw new SalNotImplementException();
    }

    @Override
    public IpInfo getIpInfo() {
        throw new SalNotImplementException();
    }

    @Override
    public int addNetListener(INetworkListener listener) {
        throw new SalNotImplementException();
    }

    @Override
    public int removeNetListener(INetworkListener listener) {
        throw new SalNotImplementException();
    }
}
