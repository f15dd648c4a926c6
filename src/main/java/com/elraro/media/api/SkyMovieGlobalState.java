/*
 * Holds process-wide VIP status, a durTime value, a LoopFocus flag and a cached product-info
 * string, plus two listener lists. getVipProuctInfo answers from the cache at once or, when the
 * cache is empty, starts the "movie.cmd.CHECK_VIP_INFO" service in this package and queues the
 * listener. callResultVipProductInfo later caches a successful result and calls each queued
 * listener once. VIP state listeners stay registered until removed and are called by
 * notifyVipChange; the setters notify no one themselves.
 */
package com.elraro.media.api;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyContext;

import java.util.ArrayList;
import java.util.List;

public enum SkyMovieGlobalState {
    INSTANCE;

    public static final String TAG = "GlobalVipSate";
    /**
     * Set by setVip, which does not call notifyVipChange, so listeners learn of a change only when
     * notifyVipChange is called.
     */
    public boolean isVip = false;
    public long durTime = 0;
    public boolean LoopFocus = false;
    public List<VipSateChangeListener> mVipSateChangeListeners=new ArrayList<VipSateChangeListener>();
    /**
     * Empty means no cached data, and getVipProuctInfo then asks the service again.
     */
    public String allProductInfo = "";

    public interface VipSateChangeListener {
        public void setVipStateChange();
    }

    public interface VipInfoResultListener {
        public void callResultVipInfo(int result, String msg, String data);
    }

    public List<VipInfoResultListener> productInfoListenerList = new ArrayList<SkyMovieGlobalState.VipInfoResultListener>();

    public void callResultVipProductInfo(int result, String msg, String data) {
        
       
        // only success if put list
        if(result == 0){
            allProductInfo = data;
        }
        
        if(productInfoListenerList.size() > 0){
            // Each listener is removed after its call, so it hears one result only; iterating a
            // copy keeps those removals from disturbing the loop. Failed results are delivered
            // too, with the cache unchanged.
            List<VipInfoResultListener> tempList = new ArrayList<SkyMovieGlobalState.VipInfoResultListener>(productInfoListenerList);
            for (VipInfoResultListener vipListenerCall : tempList) {
                if (vipListenerCall != null) {
                    Log.i(TAG, "getVipProuctInfo result = " + data);
                    vipListenerCall.callResultVipInfo(result, msg, data);
                    if(productInfoListenerList != null && productInfoListenerList.contains(vipListenerCall)){
                        productInfoListenerList.remove(vipListenerCall);
                    }
                }
            }

        }

       
    }

    public long getDurTime() {
    	Log.d("ccapi","SkyMovieGlobalState durTime  :  "+durTime);
        return durTime;
    }

    public void getVipProuctInfo(String url, VipInfoResultListener listener) {
        Log.i(TAG, "getVipProuctInfofrom -> " + url + "; " + listener +";");
        // After a failed result the cache is still empty, so the next request starts the service
        // again.
        if(!TextUtils.isEmpty(allProductInfo)){
            if (listener != null) {
                Log.i(TAG, "getVipProuctInfo result = " + allProductInfo);
                listener.callResultVipInfo(0, "", allProductInfo);
            }
        }else{
            Intent intent = new Intent("movie.cmd.CHECK_VIP_INFO");
            intent.setPackage(SkyContext.getContext().getPackageName());
            SkyContext.getContext().startService(intent);
            // Each call made while the cache is empty queues the listener and starts the service
            // again, even if a request is already pending.
            productInfoListenerList.add(listener);
        }
        
    }

    public List<VipSateChangeListener> getmVipSateChangeListeners() {
        return mVipSateChangeListeners;
    }

    public boolean isLoopFocus() {
        return LoopFocus;
    }

    public boolean isVip() {
    	Log.d("ccapi","SkyMovieGlobalState  return   is vip  :  "+isVip);
        return isVip;
    }

    public void notifyVipChange() {
        if (mVipSateChangeListeners.size() > 0) { // 这样可以避免边遍历边删除出现的异常

            // Listeners removed during this pass are still called in it.
            List<VipSateChangeListener> tempList = new ArrayList<SkyMovieGlobalState.VipSateChangeListener>(
                    mVipSateChangeListeners);
            for (VipSateChangeListener vipListenerCall : tempList) {
                if (vipListenerCall != null) {
                    vipListenerCall.setVipStateChange();
                }
            }

        }
    }

    public void refreshVipProductInfo(String result){
        // Replaces the cache without calling the queued listeners; an empty string makes the next
        // getVipProuctInfo query the service again.
        allProductInfo = result;
    }
    public void removieListener(VipSateChangeListener listener) {

        synchronized (mVipSateChangeListeners) {

            if (this.mVipSateChangeListeners.contains(listener)) {

                this.mVipSateChangeListeners.remove(listener);

            }

        }
    }

    public void setDurTime(long durTime) {
        this.durTime = durTime;
        Log.d("ccapi","SkyMovieGlobalState durTime  :  "+durTime);
    }

    public void setLoopFocus(boolean loopFocus) {
        LoopFocus = loopFocus;
    }

    public void setVip(boolean vip) {
    	Log.d("ccapi","SkyMovieGlobalState  is vip  :  "+vip);
        isVip = vip;
    }

    public void setVipSateChangeListener(VipSateChangeListener listener) {

        synchronized (mVipSateChangeListeners) {

            // The contains check keeps one entry per listener, so registering twice still gives
            // one callback per notifyVipChange.
            if (!this.mVipSateChangeListeners.contains(listener)) {

                this.mVipSateChangeListeners.add(listener);

            }

        }

    }


}
