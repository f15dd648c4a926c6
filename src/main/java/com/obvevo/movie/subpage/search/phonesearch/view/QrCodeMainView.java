/*
 * Wraps one QrCodeView in a frame; each show call encodes the given text as a QR bitmap 470 design
 * pixels square and hands it to that view.
 */
package com.obvevo.movie.subpage.search.phonesearch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import app.ScreenAdapter;
import app.account.qrcode.QrCodeUtil;

public class QrCodeMainView extends FrameLayout {
    public QrCodeView mQrCodeView;

    public QrCodeMainView(Context context) {
        super(context);
        mQrCodeView = new QrCodeView(context);
        addView(mQrCodeView);
    }

    private void refreshQrCode(String content) {
        // The 470 size fits the 550-wide white panel in QrCodeView, leaving 40 design pixels above
        // the image.
        Bitmap bp = QrCodeUtil.createQrCode(content, ScreenAdapter.scaleDesignPx(470), ScreenAdapter.scaleDesignPx(470));
        mQrCodeView.setQrCodeView(bp);
    }

    public void show(String content) {
        refreshQrCode(content);
    }
}
