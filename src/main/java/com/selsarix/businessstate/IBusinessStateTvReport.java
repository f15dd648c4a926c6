/*
 * Declares a TV business-state reporter: init takes a context and listener, updateBusinessState
 * takes each state, exitBusiness ends reporting.
 */
package com.selsarix.businessstate;

import android.content.Context;

import com.selsarix.businessstate.common.listener.IBusinessStateReportListener;
import com.selsarix.businessstate.object.BusinessState;

/**
 * TV业务状态上报
 */
public interface IBusinessStateTvReport {

    void init(Context context, IBusinessStateReportListener listener);

    void updateBusinessState(BusinessState businessState);

    void exitBusiness();

}
