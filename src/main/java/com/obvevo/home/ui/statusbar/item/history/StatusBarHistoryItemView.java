/*
 * A bare StatusBarItem with a null item type and no behavior of its own.
 */
package com.obvevo.home.ui.statusbar.item.history;

import android.content.Context;

import com.obvevo.home.ui.statusbar.newitem.StatusBarItem;

public class StatusBarHistoryItemView extends StatusBarItem {

    public StatusBarHistoryItemView(Context context) {
        super(context, null);
    }
}
