/*
 * Draws a filled, anti-aliased black circle centred in the view, with a diameter equal to the
 * shorter side, on a transparent background.
 */
package cn.braletor.sdk.advert.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 绘制黑色圆形的自定义View
 */
public class CircleView extends View {

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(0x00000000);
        //将背景设置为透明
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //定义抗锯齿
        mPaint.setColor(0xff000000);
        //设置画笔的颜色
        int width = getWidth();
        //获取宽度的值
        int height = getHeight();
        //获取高度的值
        int padding = width > height ? (height / 2) : (width / 2);
        // The radius is half the shorter side; e.g. 100 by 60 gives radius 30 centred at (50, 30).
        canvas.drawCircle(width / 2, height / 2, padding, mPaint);
    }
}
