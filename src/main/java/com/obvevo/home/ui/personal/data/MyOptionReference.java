/*
 * Block subclass for one option row: label, target Uri, type code, number text and icon resource
 * id.
 */
package com.obvevo.home.ui.personal.data;

import android.net.Uri;

import com.rentator.model.Block;

public class MyOptionReference extends Block {
    public String text ;

    public Uri uri;

    public int type;

    public String number;

    public int iconId;

}
