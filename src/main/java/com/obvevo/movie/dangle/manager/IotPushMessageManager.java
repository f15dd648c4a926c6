/*
 * Sends playback status reports for the current video through BusinessStateReporter, using a
 * singleton with mostly static state. init, reportStatus and exit do nothing unless the static
 * needReportMessage is true when they run. reportStatus turns an item and its times into JSON via
 * getReportData, which also saves that JSON in curMessageStr; reportBusinessState then wraps it in
 * a BusinessState owned by the static user. The listener registered by init resends curMessageStr
 * when asked, or a blank play report if none exists yet, and exit clears the shared fields and
 * turns reporting off.
 */
package com.obvevo.movie.dangle.manager;

import android.content.Context;
import android.text.TextUtils;

import app.ui.CsLogger;
import app.businessstate.BusinessStateReporter;

import com.alibaba.fastjson.JSON;
import com.obvevo.movie.dangle.data.IotPushMessageData;
import com.obvevo.movie.dangle.data.IotReceiveMessageData;
import com.obvevo.movie.data.ItemData;
import com.selsarix.businessstate.common.listener.IBusinessStateReportListener;
import com.selsarix.businessstate.object.BusinessState;
import com.selsarix.businessstate.object.User;

import java.util.List;

/**
 * IOT回传消息 管理类
 */
public class IotPushMessageManager {

    /**
     * Last JSON built by getReportData; the init listener replays it and exit clears it.
     */
    public String curMessageStr = null; //上一个上报状态
    /**
     * Copied into every report; this class only clears them, in exit.
     */
    public static String videoAuthorId;
    public static String videoCategoryId;
    /**
     * Set by updateFirstLast and copied into every report.
     */
    public static boolean isFirst;
    public static boolean isLast;

    /**
     * exit sets this back to false, so it must be set true again before a later init or
     * reportStatus has any effect.
     */
    public static boolean needReportMessage = false; //是否需要上报消息
    public static User user; //业务上报的用户

    /**
     * 指令数据
     */
    public static IotReceiveMessageData receiveMessageData;

    public enum Reportenum {
        play, pause, loading, exit;
    }

    public static final IotPushMessageManager getInstance() {
        return IotPushMessageManager.SingletonHolder.getInstance();
    }

    /**
     * The holder's static field is created when the holder class is first initialized, so all
     * callers share one instance.
     */
    public static class SingletonHolder {
        public static final IotPushMessageManager instance = new IotPushMessageManager();
        public static IotPushMessageManager getInstance() {
            return instance;
        }
    }

    /**
     * Traces: a null list or one item gives both true; for five items, current 0 gives first only,
     * 4 or more gives last only, 2 gives neither, and a negative current counts as first.
     */
    public void updateFirstLast(int current, List<ItemData> datas) {
        if (datas == null || datas.size() <= 1) {
            isFirst = true;
            isLast = true;
        } else if (current <= 0) {
            isFirst = true;
            isLast = false;
        } else if (datas != null && current >= datas.size() - 1) {
            isFirst = false;
            isLast = true;
        } else {
            isFirst = false;
            isLast = false;
        }
    }

    public void init(Context context) {
        CsLogger.info("IotPushMessageManager", "init needReportMessage = " + needReportMessage);
        if(!needReportMessage) return;
        CsLogger.debug("IotPushMessageManager", "init");
        BusinessStateReporter.getInstance().init(context, new IBusinessStateReportListener() {
            @Override
            public void onNoticeReportBusinessState() {
                CsLogger.debug("IotPushMessageManager", "onNoticeReportBusinessState");
                // No report has been built yet, so send a play report for an empty item with zero
                // times; its title and id are null.
                if (TextUtils.isEmpty(curMessageStr)) {
                    reportStatus(Reportenum.play, new ItemData(), 0,0);
                } else {
                    CsLogger.debug("IotPushMessageManager", "onNoticeReportBusinessState curMessageStr = " + curMessageStr);
                    reportBusinessState(curMessageStr);
                }
            }
        });
    }

    /**
     * 退出
     */
    public void exit() {
        CsLogger.debug("IotPushMessageManager", "start exit needReportMessage = " + needReportMessage);
        // When reporting is already off, exit returns before clearing anything or calling
        // exitBusiness.
        if(!needReportMessage) return;
        videoAuthorId = null;
        videoCategoryId = null;
        needReportMessage = false;
        curMessageStr = null; //上一个上报状态
        isFirst = false;
        isLast = false;
        user = null;
        BusinessStateReporter.getInstance().exitBusiness();
        CsLogger.debug("IotPushMessageManager", "end exit");
    }

    public void reportStatus(Reportenum state, ItemData data, int currentTime, int totalTime) {
        CsLogger.info("IotPushMessageManager", "reportStatus needReportMessage = " + needReportMessage);
        if(!needReportMessage) return;
        if (state == null || data == null) {
            return;
        }

        // getReportData takes totalTime before currentTime, the reverse of this method's
        // parameters, so the order is swapped here to match.
        String reportData = getReportData(state.toString(), data.getTitle(), totalTime, currentTime, data.getId(), videoCategoryId, videoAuthorId, isFirst, isLast);

        reportBusinessState(reportData);
    }

    /**
     * 上报IOT播放状态
     */
    public final void reportBusinessState(String status) {
        // Any exception from building or sending is logged and swallowed, and the caller gets no
        // signal of failure.
        try {
            CsLogger.debug("IotPushMessageManager", "reportBusinessState start user = " + user);
            BusinessStateReporter reporter = BusinessStateReporter.getInstance();
            BusinessState.Builder builder = BusinessState.builder();
            builder.withId("com.obvevo.tv.yst$VIDEO");
            builder.withOwner(user);
            builder.withValues(status);
            reporter.updateBusinessState(builder.build());
            CsLogger.debug("IotPushMessageManager", "reportBusinessState end");
        } catch (Exception e) {
            CsLogger.debug("IotPushMessageManager", "reportBusinessState Exception -- " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取上报数据
     */
    public final String getReportData(String playStatus, String title, int totalTime, int currentTime,
                                  String videoId, String videoCategoryId, String videoAuthorId, boolean isFirst, boolean isLast) {

        // Besides returning the JSON, this stores it in curMessageStr, so each call changes what
        // the init listener will replay.
        IotPushMessageData messageData = new IotPushMessageData();
        messageData.playStatus = playStatus;
        messageData.title = title;
        messageData.totalTime = totalTime; //视频的总时长
        messageData.currentTime = currentTime; //视频的播放时长
        // Taken when the report is built; a replay of curMessageStr resends this older timestamp.
        messageData.timestamp = System.currentTimeMillis(); //时间戳
        messageData.videoId = videoId;
        messageData.videoCategoryId = videoCategoryId;
        messageData.videoAuthorId = videoAuthorId;

        messageData.isFirst = isFirst;    //是否是第一个视频，用于处理播放上一集
        messageData.isLast = isLast;   //是否是最后一个视频，用于处理播放下一集

        String reportData = JSON.toJSONString(messageData);
        CsLogger.debug("IotPushMessageManager", "getReportData reportData = " + reportData);
        curMessageStr = reportData;     //当前上报状态

        return reportData;
    }
}
