/*
 * Callback with one no-argument, no-result notification method.
 */
package com.selsarix.businessstate.common.listener;

/**
 * 状态上报监听器
 */
public interface IBusinessStateReportListener {

    void onNoticeReportBusinessState();
}
