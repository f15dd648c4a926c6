package com.selsarix.libs.upgrader.core.downloader.data;

import android.text.TextUtils;

import app.upgrade.install.Md5Utils;

import com.obvevo.home.ipc.JObject;

import java.io.File;

/**
 * One upgrade download record, stored as JSON in UpgradePrefs under its appKey
 * (modelled on AppCoreTableDownload).
 */
public class TableDownload extends JObject {

    public String appKey = null;
    public int checkSum = 0;
    public String savedir = null;
    public String savename = ".apk";
    public String md5 = null;
    public long id = 0;
    public long length = 0;
    public long current = 0;
    /**
     * Holds the ordinal of DOWNLOAD_STATUS.
     */
    public int status = 0;

    public String url = null;
    public String urlex = null;
    public String urlMd5 = null;
    public boolean httpsdownload = false;

    /**
     * Constant order is part of the stored data, since status keeps the ordinal.
     */
    public enum DOWNLOAD_STATUS {
        ON_DEFAULT,
        TO_START,
        ON_STARTING,
        ON_DOWNLOADING,
        ON_PAUSED,
        ON_STOPPED,
        ON_COMPLETE,
        ON_REMOVED
    }

    public String getSavedFilePath() {
        // The url hash is computed once, so a later url change does not move the saved file.
        if (TextUtils.isEmpty(urlMd5)) {
            urlMd5 = Md5Utils.md5OfString(url);
        }
        return savedir + File.separator + urlMd5 + savename;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(int checkSum) {
        this.checkSum = checkSum;
    }

    public String getSavedir() {
        return savedir;
    }

    public void setSavedir(String savedir) {
        this.savedir = savedir;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getId() {
        return id;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public DOWNLOAD_STATUS getStatus() {
        return DOWNLOAD_STATUS.values()[status];
    }

    public void setStatus(DOWNLOAD_STATUS status) {
        this.status = status.ordinal();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlex() {
        return urlex;
    }

    public void setUrlex(String urlex) {
        this.urlex = urlex;
    }

    public boolean isHttpsdownload() {
        return httpsdownload;
    }

    public void setHttpsdownload(boolean httpsdownload) {
        this.httpsdownload = httpsdownload;
    }

    public boolean isUrlExValid() {
        return !TextUtils.isEmpty(urlex) && urlex.contains("http");
    }
}
