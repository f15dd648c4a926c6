/*
 * Builds an MPD file in the app cache from DASH entry data and reports it through DashCallback.
 * parseDash rejects an empty list at once; otherwise an AsyncTask runs writeMpd off the main
 * thread and delivers the result in onPostExecute. writeMpd recreates the file at the fixed
 * mpdPath, filters the caller's list in place, calls DashMpdWriter, and wraps the path and
 * filtered list in a DashParseResult.
 */
package cn.telsarel.krplayer.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.telsarel.krplayer.PlayerSdk;
import cn.telsarel.krplayer.bean.DashDetailBean;
import cn.telsarel.playerbase.log.PlayerLog;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class DashUtils {

    /**
     * Set once at class load from PlayerSdk.context, so that context must be assigned before
     * DashUtils is first used; every write overwrites this one file.
     */
    public static final String mpdPath = getCacheDirPath() + "/dash/" + "telsarel.mpd";

    public static DashParseResult createDashResult(List<DashDetailBean> dashDetails) {
        return writeMpd(dashDetails);
    }

    public static void parseDash(final List<DashDetailBean> list, final DashCallback callback) {
        if (list == null || list.size() == 0) {
            PlayerLog.log("DashUtils", "parseDash()-->video dash is null");
            if (null != callback) {
                callback.onDashFailed();
            }
        } else {
            // onPostExecute runs on the main thread, so callbacks arrive there; the 0 passed to
            // execute is ignored by doInBackground.
            new AsyncTask<Object, Integer, DashParseResult>() {

                @Override
                protected DashParseResult doInBackground(Object... objects) {

                    return createDashResult(list);
                }


                @Override
                protected void onPostExecute(DashParseResult dashParseResult) {
                    if (null != callback) {
                        if (null != dashParseResult) {
                            callback.onDashParsed(dashParseResult);
                        } else {
                            callback.onDashFailed();
                        }
                    }
                }
            }.execute(0);
        }
    }

    public static DashParseResult writeMpd(List<DashDetailBean> dashDetails) {
        try {
            // 创建路径
            File file = new File(mpdPath);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // 创建文件
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // Runs after the file is created, so if filtering removes every entry the writer
            // returns null, an empty file remains, and the caller gets null.
            removeInvalidEntries(dashDetails);
            boolean success = (DashMpdWriter.writeMpdFile(file, dashDetails) != null);
            if (success) {
                DashParseResult result = new DashParseResult();
                result.setPath(mpdPath);
                // The stored list is the caller's own list object, already filtered.
                result.setDashDetails(dashDetails);
                return result;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String getCacheDirPath() {
        return PlayerSdk.context.getCacheDir().getPath();
    }

    /**
     * Mutates the given list in place; an entry missing either its quality description or its
     * label is removed through the iterator, so the walk does not fail midway.
     */
    public static void removeInvalidEntries(List<DashDetailBean> dashDetails) {
        if (dashDetails == null || dashDetails.size() == 0) {

        } else {
            Iterator<DashDetailBean> iterator = dashDetails.iterator();
            while (iterator.hasNext()) {
                DashDetailBean next = iterator.next();
                if (TextUtils.isEmpty(next.getQuality_desc()) || TextUtils.isEmpty(next.getQuality_label())) {
                    iterator.remove();
                }
            }
        }

    }

    public static class DashParseResult {

        public String path;

        public List<DashDetailBean> dashDetails;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setDashDetails(List<DashDetailBean> dashDetails) {
            this.dashDetails = dashDetails;
        }

        public List<DashDetailBean> getDashDetails() {
            return dashDetails;
        }

    }

    public interface DashCallback {
        void onDashParsed(DashParseResult result);

        void onDashFailed();
    }

}
