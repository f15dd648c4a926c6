/*
 * Formats a publish time given in epoch milliseconds as a relative Chinese label, or as a
 * month-day date when it is older than a day.
 */
package app.home.videoreference;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 视频页信息格式转换类
 */

public class TimeFormatter {

    public static TimeFormatter instance = new TimeFormatter();

    public static TimeFormatter getInstance() {
        return instance;
    }

    public String formatPublishTime(Long time) {
        String publishTime = "";
        Long curTime = System.currentTimeMillis();

        // Bounds are inclusive and units are floored: 150000 ms ago gives 2 minutes, 3600000 gives
        // 60 minutes, and a future time falls in the first branch.
        if (curTime - time <= 60000) {
            publishTime = "刚刚发布";
        } else if (curTime - time <= 3600000) { // 1小时内
            publishTime = (curTime - time) / 60000 + "分钟前发布";
        } else if (curTime - time <= 86400000L) { // 1天内
            publishTime = (curTime - time) / 3600000 + "小时前发布";
        } else {
            publishTime = formatDate(time);
        }
        return publishTime;
    }

    public final String formatDate(long time) {
        try {
            // Uses the default time zone and locale; any exception yields an empty string.
            SimpleDateFormat format = new SimpleDateFormat("M月d日");
            Date date = new Date(time);
            return format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
