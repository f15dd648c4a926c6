/*
 * Describes one download record: source URLs, target directory and file suffix, expected digest,
 * byte counts, speed and a status kept as an enum ordinal. getSavedFilePath derives the on-disk
 * file name from a hash of the URL, and getProgress turns current and length into a percentage.
 * The remaining members are accessors over public fields, which callers may also read and write
 * directly.
 */
package com.selsarix.app.core.downloader.data;

import com.obvevo.home.ipc.JObject;
import android.text.TextUtils;

import util.digest.Md5Utils;

import java.io.File;

public class AppCoreTableDownload extends JObject {

  /**
   * Default value of md5, meaning no digest has been supplied.
   */
  public static final String WITHOUT_MD5 = "WITHOUT_MD5";

  public String extra = null;
  public String _from = null;
  public String userid = null;
  public String name = ".apk";
  public int checkSum = 0;
  public String savedir = null;
  public String savename = ".apk";
  public String md5 = WITHOUT_MD5;
  public long id = 0;
  public long length = 0;
  public long current = 0;
  /**
   * Ordinal of APPCORE_DOWNLOAD_STATUS, which getStatus uses as an index into values(), so it must
   * lie between 0 and 9. Reordering the enum changes the meaning of ints already held here.
   */
  public int status = 0;
  /**
   * Set when the object is constructed; there is no setter.
   */
  public long createtime = System.currentTimeMillis();

  public String url = null;
  public String urlex = null;
  public String urlMd5 = null;
  public long starttime = 0;
  public float speed = 0;
  public boolean httpsdownload = false;

  public String getSavedFilePath() {

    // The URL hash is computed once and cached in urlMd5, so a later change to url leaves the path
    // unchanged unless urlMd5 is cleared.
    if (TextUtils.isEmpty(urlMd5)) {
      urlMd5 = Md5Utils.md5(url);
    }
    // Example: savedir /sdcard/dl with the default savename .apk gives /sdcard/dl/<hash of
    // url>.apk.
    return savedir + File.separator + urlMd5 + savename;
  }

  public int getProgress() {
    long progress = 0;
    try {
      // Multiplying before dividing keeps integer precision: current 512 and length 2048 give
      // 51200 / 2048 = 25. A zero length throws ArithmeticException, which is caught so the result
      // is 0.
      progress = (getCurrent() * 100) / getLength();
    } catch (Exception e) {
      return 0;
    }
    return (int) progress;
  }

  public enum APPCORE_DOWNLOAD_STATUS {
    ON_DEFAULT,
    ON_READY,
    ON_STARTING,
    ON_DOWNLOADING,
    ON_PAUSED,
    ON_STOPPED,
    ON_COMPLETE,
    ON_REMOVED,
    TO_REMOVE,
    TO_PAUSE
  }


  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public String getFrom() {
    // A null origin is replaced with an empty string and stored, so callers never receive null.
    if (_from == null)
      _from = "";
    return _from;
  }

  public void setFrom(String from) {
    this._from = from;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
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

  public String getSavename() {
    return savename;
  }

  public void setSavename(String savename) {
    this.savename = savename;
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

  public APPCORE_DOWNLOAD_STATUS getStatus() {
    // Throws ArrayIndexOutOfBoundsException if status holds a value outside the enum's range.
    return APPCORE_DOWNLOAD_STATUS.values()[status];
  }

  public void setStatus(APPCORE_DOWNLOAD_STATUS status) {
    // Stored as an ordinal so it fits the int field and can be indexed back in getStatus.
    this.status = status.ordinal();
  }

  public long getCreatetime() {
    return createtime;
  }


  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }


  public long getStarttime() {
    return starttime;
  }

  public void setStarttime(long starttime) {
    this.starttime = starttime;
  }

  public float getSpeed() {
    return speed;
  }

  public void setSpeed(float speed) {
    this.speed = speed;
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
    // Any non-empty value that contains http anywhere passes, including https addresses.
    return !TextUtils.isEmpty(urlex) && urlex.contains("http");
  }
}
