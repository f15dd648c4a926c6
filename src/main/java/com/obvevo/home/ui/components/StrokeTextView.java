/*
 * A TextView that first draws an outlined copy of its text with a separate stroke paint and then
 * the normal text on top of it. The stroke colour, width and offsets are set through the setters.
 */
package com.obvevo.home.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

public class StrokeTextView extends TextView {
    public TextPaint strokePaint;
    public int strokeColor = Color.BLACK;
    public int strokeWidth = 0;
    public int strokeOffsetX = 0;
    public int strokeOffsetY = 0;
    public StrokeTextView(Context context) {
        super(context);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The stroke paint is built once, on the first draw, from the text paint at that moment;
        // stroke colour, width or text size changed after that do not reach it.
        if (strokePaint == null) {
            strokePaint = new TextPaint();
            TextPaint textPaint = this.getPaint();
            strokePaint.setTextSize(textPaint.getTextSize());
            strokePaint.setTypeface(textPaint.getTypeface());
            strokePaint.setFlags(textPaint.getFlags());
            strokePaint.setAlpha(textPaint.getAlpha());
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
        }

        String text = this.getText().toString();
        float textWidth = strokePaint.measureText(text);
        // The outline is centred horizontally: for a 200-wide view and 120-wide text, x =
        // (200-120)/2 = 40, plus strokeOffsetX. Vertically it sits on the view's baseline plus
        // strokeOffsetY.
        float textX = (getWidth() - textWidth)/ 2f + strokeOffsetX;
        int textY = getBaseline() + strokeOffsetY;
        // Only one drawText call is made, so the outline covers a single line of text.
        canvas.drawText(text, textX, textY, strokePaint);

        // The normal text is drawn after the outline so the fill sits on top and the stroke shows
        // only at the edges.
        super.onDraw(canvas);

    }


    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeOffsetX(int strokeOffsetX) {
        this.strokeOffsetX = strokeOffsetX;
    }

    public void setStrokeOffsetY(int strokeOffsetY) {
        this.strokeOffsetY = strokeOffsetY;
    }


    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
