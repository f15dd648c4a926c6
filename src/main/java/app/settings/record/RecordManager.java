/*
 * Stores local playback positions in the FinalDb database "local_record.db", one RecordBean per
 * record key. saveRecordDuration is the main entry: it first tries updateRecordDuration, and only
 * when that reports no existing record does it insert, keeping the table at 20 rows by deleting
 * one first once it is full. getPlayRecordDuration reads a position back, deleteRecord removes
 * one, and getRecordCount loads every row to count them. The instance is also the database's
 * upgrade listener, which only logs.
 */
package app.settings.record;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import app.cheese.base.CheeseLog;

import com.obvevo.movie.subpage.videolist.record.RecordBean;
import com.obbetia.framework.skysdk.ipc.SkyContext;

import java.util.List;

import net.tsz.afinal2.FinalDb;

/**
 * 播放记录管理器
 */
public class RecordManager implements FinalDb.DbUpdateListener {

    private final static String TAG = "RecordManager";

    /**
     * Holder idiom: the JVM builds the instance the first time InstanceHolder is used, so
     * construction waits until a caller needs it.
     */
    public static class InstanceHolder {
        public static final RecordManager instance = new RecordManager();

        public static RecordManager getInstance() {
            return instance;
        }
    }

    public static RecordManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public FinalDb db;

    public RecordManager() {
        // Passes this as the DbUpdateListener so onUpgrade receives version changes; the database
        // version is 1.
        db = FinalDb.create(SkyContext.context, "local_record.db", true, 1, this);
    }

    /**
     * 保存播放记录
     *
     * @param recordKey
     * @param duration
     */
    public final void saveRecord(String recordKey, long duration) {
        try {
            RecordBean record = new RecordBean();
            record.setRecordKey(recordKey);
            record.setRecordDuration(duration);
            db.save(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新本地记录的视频进度
     *
     * @param recordKey
     * @param duration
     */
    public final boolean updateRecordDuration(String recordKey, long duration) {
        Log.i(TAG, "updateRecordDuration recordKey = " + recordKey + "--duration = " + duration);
        // The record key serves as the id, so findById and deleteById both look up by it.
        RecordBean record = db.findById(recordKey, RecordBean.class);
        if (record == null) {
            Log.i(TAG, "updateRecordDuration fail");
            return false;
        }
        // 通过先删除再保存的方式更新记录
        db.deleteById(RecordBean.class, recordKey);
        try {
            RecordBean updated = new RecordBean();
            updated.setRecordKey(recordKey);
            updated.setRecordDuration(duration);
            db.save(updated);
        } catch (Exception e) {
            e.printStackTrace();
            // 保存失败时恢复原记录
            try {
                db.save(record);
            } catch (Exception restoreError) {
                restoreError.printStackTrace();
                // The record is gone, so the caller saves it as a new one.
                Log.i(TAG, "updateRecordDuration fail");
                return false;
            }
            // The old record is back under its key. False would make the caller insert the key
            // again and, with a full table, delete another record first.
            Log.i(TAG, "updateRecordDuration fail, old record kept");
            return true;
        }
        Log.i(TAG, "updateRecordDuration success");
        return true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 当数据库进行升级时会调用这个方法
        CheeseLog.info2(TAG, "oldVersion---" + oldVersion + "---newVersion = " + newVersion);
    }

    public void saveRecordDuration(String recordKey, long duration) {
        CheeseLog.debug(TAG, "saveRecordDuration recordKey = " + recordKey + "---duration = " + duration);
        // 如果recordKey为空，直接return
        if (TextUtils.isEmpty(recordKey)) {
            return;
        }
        boolean update = updateRecordDuration(recordKey, duration);
        if (!update) {
            int count = getRecordCount();
            // 限制播放记录的数量
            if (count < 20) {
                saveRecord(recordKey, duration);
            } else {
                // The row removed is whichever one findAll returns first.
                List<RecordBean> list = db.findAll(RecordBean.class);
                if (list != null && list.size() > 0) {
                    db.delete(list.get(0));
                }
                saveRecord(recordKey, duration);
            }
        }
    }

    /**
     * 根据recordKey查询播放进度
     *
     * @param videoId
     */
    public long getPlayRecordDuration(String videoId) {
        CheeseLog.debug(TAG, "getPlayRecordDuration videoId = " + videoId);
        // An empty key returns -1 while a key with no stored record returns 0, so callers can tell
        // the two cases apart.
        if (TextUtils.isEmpty(videoId)) {
            return -1;
        }
        long duration = 0;
        RecordBean record = db.findById(videoId, RecordBean.class);
        if (record != null) {
            duration = record.getRecordDuration();
        }
        Log.d(TAG, "getPlayRecordDuration duration = " + duration);
        return duration;
    }

    /**
     * 根据recordKey删除记录
     *
     * @param videoId
     */
    public void deleteRecord(String videoId) {
        // Looking up first means deleteById and its success log run only for keys that exist.
        RecordBean record = db.findById(videoId, RecordBean.class);
        if (record != null) {
            db.deleteById(RecordBean.class, videoId);
            Log.i(TAG, "deleteRecord success--recordKey-->" + videoId);
        }
    }

    /**
     * Counts by loading every row into a list; a null list from findAll counts as 0.
     */
    public final int getRecordCount() {
        List<RecordBean> allData = db.findAll(RecordBean.class);
        int count = 0;
        if (allData != null) {
            count = allData.size();
        }
        CheeseLog.debug(TAG, "getAllDataCount count = " + count);
        return count;
    }
}
