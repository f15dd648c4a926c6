/*
 * Builds the card that shows a QR image above a caption. An outer background 586x624 design px is
 * centred in its parent, a white panel 550x580 is centred in that, and inside the panel the image
 * sits near the top with the text line near the bottom. All children are created once in the
 * constructor, and setQrCodeView only swaps the bitmap on the existing ImageView.
 */
package com.obvevo.movie.subpage.search.phonesearch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvevo.movie.R;

import app.ScreenAdapter;

public class QrCodeView extends FrameLayout {
    public ImageView qrCodeView;

    public QrCodeView(Context context) {
        super(context);

        setBackgroundResource(R.drawable.search_qrcode_bg);

        initView(context);
    }

    private void initView(Context context) {
        // LayoutParams here is the inherited FrameLayout.LayoutParams, which is why the cast that
        // sets gravity works. QrCodeMainView adds this view without params, so the ones set here
        // are kept.
        ViewGroup.LayoutParams layoutParams = new LayoutParams(
                ScreenAdapter.scaleDesignPx(586),
                ScreenAdapter.scaleDesignPx(624));
        ((LayoutParams) layoutParams).gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        FrameLayout whiteBgLay = new FrameLayout(getContext());
        whiteBgLay.setBackgroundResource(R.drawable.qrcode_white_bg);
        LayoutParams whiteBgLayParams = new LayoutParams(
                ScreenAdapter.scaleDesignPx(550),
                ScreenAdapter.scaleDesignPx(580));
        whiteBgLayParams.gravity = Gravity.CENTER;
        addView(whiteBgLay, whiteBgLayParams);

        qrCodeView = new ImageView(context);
        LayoutParams qrCodeViewParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        qrCodeViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        // With the 470 bitmap from QrCodeMainView, the image spans 40 to 510 down the panel, so
        // the caption's 510 top margin places it directly below.
        qrCodeViewParams.topMargin = ScreenAdapter.scaleDesignPx(40);
        whiteBgLay.addView(qrCodeView, qrCodeViewParams);

        TextView sacnSearchTxtView = new TextView(context);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("手机扫码搜索");
        // Indices 4 to 6 color the last two of the string's six characters with c_1a. The other
        // four keep the color set below.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_1a)),
                4,
                6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sacnSearchTxtView.setText(spannableStringBuilder);
        sacnSearchTxtView.setTextSize(ScreenAdapter.dpToPx(36));
        // ARGB value: black at alpha 0xC9, which is 201 of 255.
        sacnSearchTxtView.setTextColor(Color.parseColor("#C9000000"));
        LayoutParams scanSearchParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scanSearchParams.gravity = Gravity.CENTER_HORIZONTAL;
        scanSearchParams.topMargin = ScreenAdapter.scaleDesignPx(510);
        whiteBgLay.addView(sacnSearchTxtView, scanSearchParams);
    }

    public void setQrCodeView(Bitmap qrCodeBp) {
        qrCodeView.setImageBitmap(qrCodeBp);
    }

}
