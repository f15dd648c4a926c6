/*
 * Callback contract through which a caller receives a performance sample.
 */
package com.lanlavel.monitor.performance;

import app.monitor.model.PerformanceSample;

/**
 * performance 性能监听设置
 **/
public interface OnPerformanceChangeListener {


    void onPerformanceChange(PerformanceSample performance);
}
