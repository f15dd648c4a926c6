/*
 * Default ITv implementation in which every method except hasTv throws SalNotImplementException. A
 * caller that reaches a member nobody has overridden fails at once instead of getting a made-up
 * value.
 */
package veldatia.sal.tv;

import android.content.Context;
import android.view.Surface;

import java.util.List;

import veldatia.sal.exception.SalNotImplementException;

/**
 * A subclass must override each member it supports. Any member left alone throws at call time,
 * even boolean queries such as isReady.
 */
public class BaseTv implements ITv {

    @Override
    public boolean isReady() {
        throw new SalNotImplementException();
    }

    @Override
    public void setTvCallBack(ITvCallback cb) {
        throw new SalNotImplementException();
    }

    @Override
    public List<CCSourceInfo> getSourceList() {
        throw new SalNotImplementException();
    }

    @Override
    public CCSourceInfo getCurrentSource() {
        throw new SalNotImplementException();
    }

    @Override
    public CCSourceInfo getBootSource() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean canSetWindowSize() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean switchSource(CCSourceInfo info) {
        throw new SalNotImplementException();
    }

    /**
     * Takes a source, a channel, a Surface and a float rectangle (x, y, width, height), but here
     * it throws before using any of them.
     */
    @Override
    public void holdSource(CCSourceInfo info, CCChannel channel, Surface surface, float x, float y, float width, float height) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean releaseSource(CCSourceInfo info) {
        throw new SalNotImplementException();
    }

    @Override
    public void switchChannel(CCChannelInfo channelInfo) {
        throw new SalNotImplementException();
    }

    @Override
    public CCCaCardInfo getCaCardInfo() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isOfflineCheckSupported() {
        throw new SalNotImplementException();
    }

    /**
     * This is the only member that returns instead of throwing, so hasTv can be asked on this base
     * without catching SalNotImplementException.
     */
    @Override
    public boolean hasTv() {
        return false;
    }

    @Override
    public String getCurSignalResolution() {
        throw new SalNotImplementException();
    }

    @Override
    public void launchSignalChoose(Context context) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSearchingChannel() {
        throw new SalNotImplementException();
    }
}
