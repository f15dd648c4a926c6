/*
 * Shows performance samples as a small white-text panel on a translucent black background. The
 * constructor builds a single text view, and upData renders each non-null sample into it as one
 * multi-line block that replaces whatever was shown before.
 */
package com.lanlavel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.monitor.model.PerformanceSample;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * @description 性能信息展示
 **/
public class MonitorView extends LinearLayout {
    public TextView mInfoView;
    public SimpleDateFormat format;
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    @SuppressLint("SimpleDateFormat")
    public MonitorView(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        // SimpleDateFormat is not thread-safe, so this instance should only be used from one
        // thread, such as the UI thread.
        format = new SimpleDateFormat(FORMAT);
        mInfoView = new TextView(context);
        mInfoView.setTextSize(10);
        mInfoView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mInfoView, params);
        // The colour is ARGB: alpha 0x66 (about 40% opacity) over black, so whatever lies behind
        // the panel stays partly visible.
        setBackgroundColor(0x66000000);
        setPadding(10, 10, 10, 10);
    }

    private void initView(Context context) {

    }


    /**
     * Creates a text view styled like the main one, adds it below the existing children with a
     * 6-pixel top margin, and returns it so the caller can fill it.
     */
    private TextView getTextView(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(10);
        view.setTextColor(Color.WHITE);
        LayoutParams linearParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = 6;
        addView(view, linearParams);
        return view;
    }

    @SuppressLint("SetTextI18n")
    public void upData(PerformanceSample tmpInfo) {
        // A null sample is ignored, so the previously shown text stays on screen.
        if (tmpInfo != null) {
            // Keeps at most two decimals and drops trailing zeros, so 3.14159 shows as 3.14, 12.50
            // as 12.5, and 123.456 as 123.46.
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            String cpu = decimalFormat.format(tmpInfo.cpu);
            String memory = decimalFormat.format(tmpInfo.curMemory);
            String availableMemory = decimalFormat.format(tmpInfo.availMemory);
            // The activity name heads the block, followed by CRLF-separated lines for fps, CPU
            // percent, used memory, available memory in megabytes, and the low-memory flag.
            StringBuffer sb = new StringBuffer(tmpInfo.activityName)
                    .append("\r\n").append("当前FPS：").append(tmpInfo.fps + "fps/s")
                    .append("\r\n").append("当前占用CPU：").append(cpu + "%")
                    .append("\r\n").append("当前占用内存：").append(memory + "M")
                    .append("\r\n").append("剩余可用内存：").append(availableMemory + "M")
                    .append("\r\n").append("是否是低内存状态：").append(tmpInfo.isLowMemory);
            // Setting the whole buffer replaces the earlier text instead of appending to it.
            mInfoView.setText(sb);
        }
    }


}
