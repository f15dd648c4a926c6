/*
 * Provides author helpers: a relative time label for a timestamp string, and a per-author fan
 * count stored locally through LocalDataDbManager. The count is kept as a string in
 * AuthorInfo.totalFansNum, keyed by author id. getFollowCount reads it, updateFollowCount shifts
 * it by one and writes it back, and setFollowCount overwrites it or creates a record.
 */
package app.personal.util;

import android.text.format.DateUtils;
import android.util.Log;

import com.obvevo.home.ui.personal.data.AuthorInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import localdata.LocalDataDbManager;

public class AuthorUtil {
    /**
     * 3,600,000 milliseconds.
     */
    public static final int ONE_HOUR = 1000 * 60 * 60;//一小时
    /**
     * Holds one day in milliseconds, 86,400,000, and is used as the day cutoff in
     * formatRelativeTime.
     */
    public static final int THREE_HOUR = 1000 * 60 * 60 * 24;//一天

    /**
     * 格式化时间
     *
     * @return 1分钟内:“刚刚”
     * 1小时内:“N分钟前”
     * 1天内:”N小时前“
     * 1天后：”X月X日“
     */
    public static String formatRelativeTime(String datatime) {
        try {
            // DEFAULT_FORMATER is declared further down, but as a static field it is set during
            // class initialization, before any call can reach this line.
            DateFormat df = DEFAULT_FORMATER;
            Date date = df.parse(datatime);
            //获取时间戳
            long stamp = date.getTime();
            //现在的时间戳
            long nowstamp = System.currentTimeMillis();

            long span = nowstamp - stamp;
            // A timestamp in the future yields an empty label.
            if (span < 0) return "";

            if (span < DateUtils.MINUTE_IN_MILLIS) {
                return "刚刚";
            }
            if (span < ONE_HOUR) {
                // Minutes are rounded, so a span of 90 seconds gives round(1.5) = 2, i.e. "2分钟前",
                // and 59.6 minutes shows as 60.
                return String.format(Locale.US, "%d分钟前", Math.round(span * 1.0f / 60000));
            }
            if (span < THREE_HOUR) {
                // Hours are rounded the same way; a span of 23.6 hours shows as 24.
                return String.format(Locale.US, "%d小时前", Math.round(span * 1.0f / (1000 * 60 * 60)));
            }
            // For spans of a day or more, the date part before the space is split on "-", giving
            // year, month and day; for example, month "07" and day "05" become "7月5日".
            String[] dateStrs = datatime.split(" ")[0].split("-");
            //月、日去掉首位的0
            if (dateStrs[1].startsWith("0")) {
                dateStrs[1] = dateStrs[1].substring(1);
            }
            if (dateStrs[2].startsWith("0")) {
                dateStrs[2] = dateStrs[2].substring(1);
            }
            return String.format("%s月%s日", dateStrs[1], dateStrs[2]);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static final SimpleDateFormat DEFAULT_FORMATER = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");


    public static int getFollowCount(String authorId) {
        // Returns 0 when no local record exists or the stored count is not a number.
        AuthorInfo authorInfo = LocalDataDbManager.getInstance().getAuthorInfo(authorId);
        if (authorInfo != null) {
            try {
                Log.d("AuthorUtil", "getFollowCount totalFansNum = " + authorInfo.totalFansNum);
                return Integer.valueOf(authorInfo.totalFansNum);
            } catch (NumberFormatException e) {
                Log.d("AuthorUtil", "getFollowCount NumberFormatException ");
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Synchronized, so two follow or unfollow updates made through this method cannot interleave
     * their read, change and write. It returns the new count, or 0 when there is no record (none
     * is created) or the stored value is not numeric.
     */
    public static synchronized int updateFollowCount(boolean isFollow, String authorId) {
        try {
            AuthorInfo authorInfo = LocalDataDbManager.getInstance().getAuthorInfo(authorId);
            if (authorInfo != null) {
                int totalFansNum = Integer.valueOf(authorInfo.totalFansNum);
                if (isFollow) {
                    totalFansNum += 1;
                    authorInfo.totalFansNum = String.valueOf(totalFansNum);
                } else {
                    totalFansNum -= 1;
                    authorInfo.totalFansNum = String.valueOf(totalFansNum);
                }
                LocalDataDbManager.getInstance().setAuthorInfo(authorId, authorInfo);
                Log.d("AuthorUtil", "updateFollowCountWhenClick totalFansNum = " + authorInfo.totalFansNum);
                return Integer.valueOf(authorInfo.totalFansNum);
            }
        } catch (NumberFormatException e) {
            Log.d("AuthorUtil", "updateFollowCountWhenClick NumberFormatException ");
            e.printStackTrace();
        }
        return 0;
    }

    public static void setFollowCount(String authorId, long fansNum) {
        // A missing record is created fresh, so after this call a record always exists for the id;
        // the long count is stored as its decimal string.
        AuthorInfo authorInfo = LocalDataDbManager.getInstance().getAuthorInfo(authorId);
        if (authorInfo != null) {
            authorInfo.totalFansNum = String.valueOf(fansNum);
        } else {
            authorInfo = new AuthorInfo();
            authorInfo.totalFansNum = String.valueOf(fansNum);
        }
        LocalDataDbManager.getInstance().setAuthorInfo(authorId, authorInfo);
        Log.d("AuthorUtil", "setFollowCount totalFansNum = " + authorInfo.totalFansNum);
    }

}
