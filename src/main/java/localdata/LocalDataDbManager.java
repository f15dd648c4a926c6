/*
 * Keeps local like, knowledge and interest counters per video, plus cached author profiles, in a
 * SQLite database through FinalDb, with one shared instance. The sync methods merge a server count
 * into a table by keeping the larger value, inserting the row on first sight and replacing a row
 * by timestamp order once a table has 2000 rows. The add and undo methods change an existing row
 * by one through getCountById and updateCountById, and never create rows, so for a given video a
 * sync must run before increments have any effect. Each write sets the row's timestamp to the
 * current millis.
 */
package localdata;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obvevo.home.ui.personal.data.AuthorInfo;
import com.obvevo.movie.localdata.bean.AuthorInforLocalBean;
import com.obvevo.movie.localdata.bean.VideoInterestBean;
import com.obvevo.movie.localdata.bean.VideoKnowledgeBean;
import com.obvevo.movie.localdata.bean.VideoLikeBean;
import com.obbetia.framework.skysdk.ipc.SkyContext;

import java.util.List;

import net.tsz.afinal2.FinalDb;

public class LocalDataDbManager implements FinalDb.DbUpdateListener {
    /**
     * The single database handle that every query and write in this class goes through.
     */
    public FinalDb mFinalDb;

    /**
     * Opens or creates local_data.db at schema version 1, with this object registered as the
     * listener for onUpgrade.
     */
    public LocalDataDbManager() {
        mFinalDb = FinalDb.create(SkyContext.context, "local_data.db", true, 1, this);
    }

    /**
     * The instance is created when InstanceHolder is first initialised, and the JVM runs that
     * initialisation once, so every getInstance call returns the same manager.
     */
    public static class InstanceHolder {
        public static final LocalDataDbManager instance = new LocalDataDbManager();

        public static LocalDataDbManager getInstance() {
            return InstanceHolder.instance;
        }
    }

    public static LocalDataDbManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns the new count only when the row update succeeds. For example, a stored 4 becomes 5
     * and 5 is returned; if the update fails, 4 is returned. With no row, -1 is returned and
     * nothing is written.
     */
    public long addVideoLike(String video_id) {
        long local_count = getCountById("table_video_like", video_id);
        Log.d("LocalDataDbManager", "doVideoLike localCount: " + local_count);
        boolean res = false;
        if (local_count != -1) {
            res = updateCountById("table_video_like", video_id, local_count + 1);
        }
        Log.d("LocalDataDbManager", "doVideoLike res: " + res);
        if (res) {
            return local_count + 1;
        } else {
            return local_count;
        }
    }

    /**
     * The same read, add one and write flow as addVideoLike, applied to the knowledge table.
     */
    public long addVideoKnowledge(String video_id) {
        long local_count = getCountById("table_video_knowledge", video_id);
        Log.d("LocalDataDbManager", "doVideoKnowledge localCount: " + local_count);
        boolean res = false;
        if (local_count != -1) {
            res = updateCountById("table_video_knowledge", video_id, local_count + 1);
        }
        Log.d("LocalDataDbManager", "doVideoKnowledge res: " + res);
        if (res) {
            return local_count + 1;
        } else {
            return local_count;
        }
    }

    /**
     * The same read, add one and write flow as addVideoLike, applied to the interest table.
     */
    public long addVideoInterest(String video_id) {
        long local_count = getCountById("table_video_interest", video_id);
        Log.d("LocalDataDbManager", "doVideoInterest localCount: " + local_count);
        boolean res = false;
        if (local_count != -1) {
            res = updateCountById("table_video_interest", video_id, local_count + 1);
        }
        Log.d("LocalDataDbManager", "doVideoInterest res: " + res);
        if (res) {
            return local_count + 1;
        } else {
            return local_count;
        }
    }

    /**
     * Subtracts one but never goes below 0, so a count of 0 stays 0. A missing row returns
     * -1, and a failed update returns the unchanged count.
     */
    public long undoVideoLike(String video_id) {
        long local_count = getCountById("table_video_like", video_id);
        Log.d("LocalDataDbManager", "doVideoUnLike localCount: " + local_count);
        boolean res = false;
        if (local_count > 0) {
            res = updateCountById("table_video_like", video_id, local_count - 1);
        }
        Log.d("LocalDataDbManager", "doVideoUnLike res: " + res);
        if (res) {
            return local_count - 1;
        } else {
            return local_count;
        }
    }

    /**
     * Follows the same rules as undoVideoLike on the knowledge table: a stored 1 becomes 0 and 0
     * is returned, while a stored 0 is left alone and 0 is returned.
     */
    public long undoVideoKnowledge(String video_id) {
        long local_count = getCountById("table_video_knowledge", video_id);
        Log.d("LocalDataDbManager", "doVideoUnKnowledge localCount: " + local_count);
        boolean res = false;
        if (local_count > 0) {
            res = updateCountById("table_video_knowledge", video_id, local_count - 1);
        }
        Log.d("LocalDataDbManager", "doVideoUnKnowledge res: " + res);
        if (res) {
            return local_count - 1;
        } else {
            return local_count;
        }
    }

    /**
     * Follows the same rules as undoVideoLike on the interest table.
     */
    public long undoVideoInterest(String video_id) {
        long local_count = getCountById("table_video_interest", video_id);
        Log.d("LocalDataDbManager", "doVideoUnInterest localCount: " + local_count);
        boolean res = false;
        if (local_count > 0) {
            res = updateCountById("table_video_interest", video_id, local_count - 1);
        }
        Log.d("LocalDataDbManager", "doVideoUnInterest res: " + res);
        if (res) {
            return local_count - 1;
        } else {
            return local_count;
        }
    }

    // Stores the larger of the local and the server count; when the table is full the oldest row is overwritten.
    public long syncVideoLikeCount(String video_id, long total_count) {
        // The id is escaped before going into the quoted literal; only the first matching row is
        // used.
        String strWhere = "video_id = '" + escapeSql(video_id) + "'";
        List<VideoLikeBean> localBeans = mFinalDb.findAllByWhere(VideoLikeBean.class, strWhere);
        long localCount;
        // -1 means no row exists and sends control to the insert path below; a stored count of 0
        // counts as an existing row.
        if (localBeans != null && localBeans.size() > 0) {
            localCount = localBeans.get(0).getLike_count();
        } else {
            Log.i("LocalDataDbManager", "getVideoLikeCount videoLikeBeans is null !!!");
            localCount = -1;
        }
        long netCount = total_count;
        Log.i("LocalDataDbManager", "getVideoLikeCount localCount = " + localCount);
        if (localCount == -1) {
            VideoLikeBean videoLikeBean = new VideoLikeBean();
            videoLikeBean.setVideo_id(video_id);
            videoLikeBean.setLike_count(netCount);
            videoLikeBean.setTimestamp(String.valueOf(System.currentTimeMillis()));

            // New ids are capped by row count; the limit only applies when a row has to be
            // created.
            long tabLen = getTableDataCount("table_video_like");
            if (tabLen >= 2000) {
                Log.i("LocalDataDbManager", "getVideoLikeCount TabDataCount >= VIDEO_LIKE_MAX_DATA_COUNT");
                String minStrWhere = "timestamp";
                // The empty where clause matches every row, and the rows are ordered by the
                // timestamp column. The first row's video_id picks the row that the new bean's id,
                // count and timestamp overwrite, so the table stays at its current size.
                List<VideoLikeBean> videoLikeBeans = mFinalDb.findAllByWhere(VideoLikeBean.class, "", minStrWhere);
                if (videoLikeBeans != null && videoLikeBeans.size() > 0) {
                    Log.i("LocalDataDbManager", "getVideoLikeCount update " + video_id);
                    mFinalDb.update(videoLikeBean, "video_id = '" + escapeSql(videoLikeBeans.get(0).getVideo_id()) + "'");
                } else {
                    Log.i("LocalDataDbManager", "getVideoLikeCount save " + video_id);
                    videoLikeBean.setIndex(getTableDataCount("table_video_like"));
                    try {
                        mFinalDb.save(videoLikeBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.i("LocalDataDbManager", "getVideoLikeCount save " + video_id);
                // The index is the row count before the insert; with 25 rows, the new row gets
                // index 25.
                videoLikeBean.setIndex(getTableDataCount("table_video_like"));
                try {
                    mFinalDb.save(videoLikeBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The local count is only ever raised to match the server, never lowered. For example,
            // a local 7 against a server 5 leaves the row unchanged.
            if(netCount> localCount) {
                localBeans.get(0).setLike_count(netCount);
                localBeans.get(0).setTimestamp(String.valueOf(System.currentTimeMillis()));
                Log.i("LocalDataDbManager", "getVideoLikeCount update " + video_id);
                try {
                    mFinalDb.update(localBeans.get(0), strWhere);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        Log.d("LocalDataDbManager", "getVideoLikeCount localCount = " + localCount + "--netCount = " + netCount);
        // Returns the larger count. A local 3 with a server 5 returns 5 after the row is updated,
        // and a missing row with a server 5 returns 5 because -1 is smaller.
        if(localCount>netCount) {
            return localCount;
        }
        return netCount;
    }

    /**
     * Merges a server knowledge count using the same insert, eviction and keep-the-larger rules as
     * syncVideoLikeCount.
     */
    public long syncVideoKnowledgeCount(String video_id, long total_count) {
        String strWhere = "video_id = '" + escapeSql(video_id) + "'";
        List<VideoKnowledgeBean> localBeans = mFinalDb.findAllByWhere(VideoKnowledgeBean.class, strWhere);
        long localCount;
        if (localBeans != null && localBeans.size() > 0) {
            localCount = localBeans.get(0).getKnowledge_count();
        } else {
            Log.i("LocalDataDbManager", "getVideoKnowledgeCount videoKnowledgeBeans is null !!!");
            localCount = -1;
        }
        long netCount = total_count;
        Log.i("LocalDataDbManager", "getVideoKnowledgeCount localCount = " + localCount);
        if (localCount == -1) {
            VideoKnowledgeBean videoKnowledgeBean = new VideoKnowledgeBean();
            videoKnowledgeBean.setVideo_id(video_id);
            videoKnowledgeBean.setKnowledge_count(netCount);
            videoKnowledgeBean.setTimestamp(String.valueOf(System.currentTimeMillis()));

            long tabLen = getTableDataCount("table_video_knowledge");
            if (tabLen >= 2000) {
                Log.i("LocalDataDbManager", "getVideoKnowledgeCount TabDataCount >= VIDEO_LIKE_MAX_DATA_COUNT");
                String minStrWhere = "timestamp";
                List<VideoKnowledgeBean> videoKnowledgeBeans = mFinalDb.findAllByWhere(VideoKnowledgeBean.class, "", minStrWhere);
                if (videoKnowledgeBeans != null && videoKnowledgeBeans.size() > 0) {
                    Log.i("LocalDataDbManager", "getVideoKnowledgeCount update " + video_id);
                    mFinalDb.update(videoKnowledgeBean, "video_id = '" + escapeSql(videoKnowledgeBeans.get(0).getVideo_id()) + "'");
                } else {
                    Log.i("LocalDataDbManager", "getVideoKnowledgeCount save " + video_id);
                    videoKnowledgeBean.setIndex(getTableDataCount("table_video_knowledge"));
                    try {
                        mFinalDb.save(videoKnowledgeBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.i("LocalDataDbManager", "getVideoKnowledgeCount save " + video_id);
                videoKnowledgeBean.setIndex(getTableDataCount("table_video_knowledge"));
                try {
                    mFinalDb.save(videoKnowledgeBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if(netCount> localCount) {
                localBeans.get(0).setKnowledge_count(netCount);
                localBeans.get(0).setTimestamp(String.valueOf(System.currentTimeMillis()));
                Log.i("LocalDataDbManager", "getVideoKnowledgeCount update " + video_id);
                try {
                    mFinalDb.update(localBeans.get(0), strWhere);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        Log.d("LocalDataDbManager", "getVideoKnowledgeCount localCount = " + localCount + "--netCount = " + netCount);
        if(localCount>netCount) {
            return localCount;
        }
        return netCount;
    }

    /**
     * Merges a server interest count using the same insert, eviction and keep-the-larger rules as
     * syncVideoLikeCount.
     */
    public long syncVideoInterestCount(String video_id, long total_count) {
        String strWhere = "video_id = '" + escapeSql(video_id) + "'";
        List<VideoInterestBean> localBeans = mFinalDb.findAllByWhere(VideoInterestBean.class, strWhere);
        long localCount;
        if (localBeans != null && localBeans.size() > 0) {
            localCount = localBeans.get(0).getInterest_count();
        } else {
            Log.i("LocalDataDbManager", "getVideoInterestCount videoLikeBeans is null !!!");
            localCount = -1;
        }
        long netCount = total_count;
        Log.i("LocalDataDbManager", "getVideoInterestCount localCount = " + localCount);
        if (localCount == -1) {
            VideoInterestBean videoInterestBean = new VideoInterestBean();
            videoInterestBean.setVideo_id(video_id);
            videoInterestBean.setInterest_count(netCount);
            videoInterestBean.setTimestamp(String.valueOf(System.currentTimeMillis()));

            long tabLen = getTableDataCount("table_video_interest");
            if (tabLen >= 2000) {
                Log.i("LocalDataDbManager", "getVideoInterestCount TabDataCount >= VIDEO_LIKE_MAX_DATA_COUNT");
                String minStrWhere = "timestamp";
                List<VideoInterestBean> videoInterestBeans = mFinalDb.findAllByWhere(VideoInterestBean.class, "", minStrWhere);
                if (videoInterestBeans != null && videoInterestBeans.size() > 0) {
                    Log.i("LocalDataDbManager", "getVideoInterestCount update " + video_id);
                    mFinalDb.update(videoInterestBean, "video_id = '" + escapeSql(videoInterestBeans.get(0).getVideo_id()) + "'");
                } else {
                    Log.i("LocalDataDbManager", "getVideoInterestCount save " + video_id);
                    videoInterestBean.setIndex(getTableDataCount("table_video_interest"));
                    try {
                        mFinalDb.save(videoInterestBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.i("LocalDataDbManager", "getVideoInterestCount save " + video_id);
                videoInterestBean.setIndex(getTableDataCount("table_video_interest"));
                try {
                    mFinalDb.save(videoInterestBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if(netCount> localCount) {
                localBeans.get(0).setInterest_count(netCount);
                localBeans.get(0).setTimestamp(String.valueOf(System.currentTimeMillis()));
                Log.i("LocalDataDbManager", "getVideoInterestCount update " + video_id);
                try {
                    mFinalDb.update(localBeans.get(0), strWhere);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        Log.d("LocalDataDbManager", "getVideoInterestCount localCount = " + localCount + "--netCount = " + netCount);
        if(localCount>netCount) {
            return localCount;
        }
        return netCount;
    }

    // Returns -1 when no row exists for the id.
    public final long getCountById(String tab_name, String id_val) {
        Log.d("LocalDataDbManager", "getLikeCountById tab_name = " + tab_name);
        long count = -1;

        List<VideoLikeBean> videoLikeBeans = null;
        List<VideoKnowledgeBean> videoKnowledgeBeans = null;
        List<VideoInterestBean> videoInterestBeans = null;
        if (TextUtils.equals(tab_name, "table_video_like")) {
            videoLikeBeans = mFinalDb.findAllByWhere(VideoLikeBean.class, "video_id = '" + escapeSql(id_val) + "'");
            if (videoLikeBeans != null && videoLikeBeans.size() > 0) {
                count = videoLikeBeans.get(0).getLike_count();
            }
        } else if (TextUtils.equals(tab_name, "table_video_knowledge")) {
            videoKnowledgeBeans = mFinalDb.findAllByWhere(VideoKnowledgeBean.class, "video_id = '" + escapeSql(id_val) + "'");
            if (videoKnowledgeBeans != null && videoKnowledgeBeans.size() > 0) {
                count = videoKnowledgeBeans.get(0).getKnowledge_count();
            }
        } else if (TextUtils.equals(tab_name, "table_video_interest")) {
            videoInterestBeans = mFinalDb.findAllByWhere(VideoInterestBean.class, "video_id = '" + escapeSql(id_val) + "'");
            if (videoInterestBeans != null && videoInterestBeans.size() > 0) {
                count = videoInterestBeans.get(0).getInterest_count();
            }
        }

        Log.d("LocalDataDbManager", "getLikeCountById localCount = " + count);
        return count;
    }

    /**
     * Returns true only when a row for the id exists and the update call returns without throwing.
     * An unknown table, a missing row or any exception gives false.
     */
    public final boolean updateCountById(String tab_name, String id_val, long count) {
        Log.i("LocalDataDbManager", "updateLikeCountById tab_name = " + tab_name + "--id_val = " + id_val);
        try {
            if (TextUtils.equals(tab_name, "table_video_like")) {
                List<VideoLikeBean> videoLikeBeans = mFinalDb.findAllByWhere(VideoLikeBean.class, "video_id = '" + escapeSql(id_val) + "'");
                if (videoLikeBeans != null && videoLikeBeans.size() > 0) {
                    videoLikeBeans.get(0).setLike_count(count);
                    // Setting the timestamp to now makes this row the newest in the timestamp
                    // order that sync uses to choose which row to overwrite.
                    videoLikeBeans.get(0).setTimestamp(String.valueOf(System.currentTimeMillis()));
                    mFinalDb.update(videoLikeBeans.get(0), "video_id = '" + escapeSql(id_val) + "'");
                    Log.i("LocalDataDbManager", "updateLikeCountById success");
                    return true;
                } else {
                    Log.i("LocalDataDbManager", "updateLikeCountById fail");
                    return false;
                }
            } else if (TextUtils.equals(tab_name, "table_video_knowledge")) {
                List<VideoKnowledgeBean> videoKnowledgeBeans = mFinalDb.findAllByWhere(VideoKnowledgeBean.class, "video_id = '" + escapeSql(id_val) + "'");
                if (videoKnowledgeBeans != null && videoKnowledgeBeans.size() > 0) {
                    videoKnowledgeBeans.get(0).setKnowledge_count(count);
                    videoKnowledgeBeans.get(0).setTimestamp(String.valueOf(System.currentTimeMillis()));
                    mFinalDb.update(videoKnowledgeBeans.get(0), "video_id = '" + escapeSql(id_val) + "'");
                    Log.i("LocalDataDbManager", "updateLikeCountById success");
                    return true;
                } else {
                    Log.i("LocalDataDbManager", "updateLikeCountById fail");
                    return false;
                }
            } else if (TextUtils.equals(tab_name, "table_video_interest")) {
                List<VideoInterestBean> videoInterestBeans = mFinalDb.findAllByWhere(VideoInterestBean.class, "video_id = '" + escapeSql(id_val) + "'");
                if (videoInterestBeans != null && videoInterestBeans.size() > 0) {
                    videoInterestBeans.get(0).setInterest_count(count);
                    videoInterestBeans.get(0).setTimestamp(String.valueOf(System.currentTimeMillis()));
                    mFinalDb.update(videoInterestBeans.get(0), "video_id = '" + escapeSql(id_val) + "'");
                    Log.i("LocalDataDbManager", "updateLikeCountById success");
                    return true;
                } else {
                    Log.i("LocalDataDbManager", "updateLikeCountById fail");
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Counts rows by loading every bean of the table and taking the list size; an unknown name or
     * a null result gives 0.
     */
    public final long getTableDataCount(String tab_name) {
        Log.d("LocalDataDbManager", "getAllDataCount tab_name = " + tab_name);
        int tabLen = 0;
        if (TextUtils.equals("table_video_like", tab_name)) {
            List<VideoLikeBean> videoLikeBeans = mFinalDb.findAll(VideoLikeBean.class);
            tabLen = videoLikeBeans != null ? videoLikeBeans.size() : 0;
        } else if (TextUtils.equals("table_video_knowledge", tab_name)) {
            List<VideoKnowledgeBean> videoKnowledgeBeans = mFinalDb.findAll(VideoKnowledgeBean.class);
            tabLen = videoKnowledgeBeans != null ? videoKnowledgeBeans.size() : 0;
        } else if (TextUtils.equals("table_video_interest", tab_name)) {
            List<VideoInterestBean> videoInterestBeans = mFinalDb.findAll(VideoInterestBean.class);
            tabLen = videoInterestBeans != null ? videoInterestBeans.size() : 0;
        }
        Log.d("LocalDataDbManager", "getAllDataCount count = " + tabLen);
        return tabLen;
    }

    /**
     * An empty or null id returns null without a query. Otherwise the first matching row's JSON is
     * parsed back into AuthorInfo, and a parse failure is logged and also returns null.
     */
    public AuthorInfo getAuthorInfo(String author_id) {
        Log.d("LocalDataDbManager", "getAuthorInfoBean author_id = " + author_id);
        if (TextUtils.isEmpty(author_id)) return null;

        List<AuthorInforLocalBean> authorInforLocalBeans = mFinalDb.findAllByWhere(AuthorInforLocalBean.class, "author_id = '" + escapeSql(author_id) + "'");
        if (authorInforLocalBeans != null && authorInforLocalBeans.size() > 0) {
            try {
                return JSON.parseObject(authorInforLocalBeans.get(0).getData(), AuthorInfo.class);
            } catch (Exception e) {
                Log.d("LocalDataDbManager", "getAuthorInfo Exception = " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.d("LocalDataDbManager", "getAuthorInfoBean beans is null !!!! ");
        }
        return null;
    }

    /**
     * Serialises the whole AuthorInfo to JSON and stores it in the row for the id, updating it if
     * it exists and saving a new one if not; a null id, empty id or null info writes nothing.
     */
    public void setAuthorInfo(String author_id, AuthorInfo authorInfo) {
        Log.d("LocalDataDbManager", "setAuthorInfo author_id = " + author_id + "---info = " + authorInfo);
        if (TextUtils.isEmpty(author_id)) return;
        if (authorInfo == null) return;
        Log.d("LocalDataDbManager", "setAuthorInfo info = " + authorInfo.totalFansNum);
        String data = JSON.toJSONString(authorInfo);
        AuthorInforLocalBean authorInforLocalBean = new AuthorInforLocalBean();
        authorInforLocalBean.setAuthor_id(author_id);
        authorInforLocalBean.setData(data);
        String strWhere = "author_id = '" + escapeSql(author_id) + "'";
        List<AuthorInforLocalBean> authorInforLocalBeans = mFinalDb.findAllByWhere(AuthorInforLocalBean.class, strWhere);
        if (authorInforLocalBeans != null && authorInforLocalBeans.size() > 0) {
            mFinalDb.update(authorInforLocalBean, strWhere);
        } else {
            mFinalDb.save(authorInforLocalBean);
        }
    }

    /**
     * Only logs the version change; no table is altered here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("LocalDataDbManager", "oldVersion---" + oldVersion + "---newVersion = " + newVersion);
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
