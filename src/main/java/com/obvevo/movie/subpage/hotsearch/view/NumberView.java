/*
 * Draws a positive integer as a row of digit images placed left to right, with each image scaled
 * by ScreenAdapter.getScale(). setNumber stores the number as text, loads the bitmaps for it and
 * invalidates the view, and onDraw then paints them. Numbers of zero or below are ignored, so the
 * view keeps its previous number.
 */
package com.obvevo.movie.subpage.hotsearch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.obvevo.movie.R;

import app.ScreenAdapter;

public class NumberView extends View {
    public String number = null;
    public Bitmap[] digitBitmaps;
    public int[] smallDigitResIds = {R.drawable.hot_search_rank_1,R.drawable.hot_search_rank_2,R.drawable.hot_search_rank_3};
    public int[] digitResIds = {R.drawable.hot_search_digit_0,R.drawable.hot_search_digit_1,R.drawable.hot_search_digit_2,R.drawable.hot_search_digit_3,R.drawable.hot_search_digit_4,R.drawable.hot_search_digit_5,R.drawable.hot_search_digit_6,R.drawable.hot_search_digit_7,R.drawable.hot_search_digit_8,R.drawable.hot_search_digit_9};
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberView(Context context) {
        super(context);
    }

    public final void drawDigits(Canvas canvas){
        int x = 0;
        // Each bitmap is drawn right after the previous one, x advancing by its width; null
        // entries are skipped.
        for(Bitmap bitmap: digitBitmaps){
            if(bitmap != null){
                canvas.drawBitmap(bitmap,x,0,paint);
                x += bitmap.getWidth();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until setNumber has stored a positive number, number is null and nothing is drawn.
        if(!TextUtils.isEmpty(number))
            drawDigits(canvas);
    }

    public void setNumber(int number) {
        if(number > 0){
            this.number = String.valueOf(number);
            loadDigitBitmaps();
            invalidate();
        }
    }

    // Numbers 1 to 3 use a dedicated image each; other numbers are drawn digit by digit.
    public final void loadDigitBitmaps(){
        int length = number.length();
        digitBitmaps = new Bitmap[length];
        // Single numbers 1 to 3 use the rank images. For example, 3 maps to smallDigitResIds[2],
        // while 7 maps to digitResIds[7], and 12 becomes the images for 1 and 2.
        if(length == 1 && Integer.parseInt(number) < 4){
            digitBitmaps[0] = loadScaledBitmap(smallDigitResIds[Integer.parseInt(number)-1]);
        }else {
            for (int i = 0;i < length;i++) {
                int digit = Integer.parseInt(String.valueOf(number.charAt(i)));
                digitBitmaps[i] = loadScaledBitmap(digitResIds[digit]);
            }
        }
    }

    public final Bitmap loadScaledBitmap(int folderId){
        BitmapDrawable src = (BitmapDrawable) getResources().getDrawable(folderId);
        src.setAntiAlias(true);
        src.setDither(true);
        src.setFilterBitmap(true);
        int w = src.getIntrinsicWidth();
        int h = src.getIntrinsicHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ScreenAdapter.getScale(),ScreenAdapter.getScale());
        // Scaling with filtering turns a 40x60 image at scale 1.5 into a 60x90 bitmap.
        Bitmap temp = Bitmap.createBitmap(src.getBitmap(),0,0,w,h,matrix,true);
        return temp;
    }

}
