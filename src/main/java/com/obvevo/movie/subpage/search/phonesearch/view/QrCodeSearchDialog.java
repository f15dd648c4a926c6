/*
 * Full-screen translucent dialog that hosts a QrCodeMainView and forwards the text to encode to
 * it.
 */
package com.obvevo.movie.subpage.search.phonesearch.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.obvevo.movie.R;

public class QrCodeSearchDialog extends Dialog {
    public Context context;
    public QrCodeMainView qrCodeMainView;

    public QrCodeSearchDialog(Context context) {
        super(context, R.style.dialog_translucent_notitlebar_fullscreen);
        this.context = context;
    }

    public void showQrCode(String qrUrl) {
        // The view is built only in onCreate, which Android runs when the dialog is first created
        // or shown, so calling this earlier draws nothing.
        if (qrCodeMainView != null) {
            qrCodeMainView.show(qrUrl);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qrCodeMainView = new QrCodeMainView(context);
        this.setContentView(qrCodeMainView);
    }
}
