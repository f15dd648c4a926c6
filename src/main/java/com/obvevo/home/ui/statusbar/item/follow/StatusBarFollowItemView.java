/*
 * A pill-shaped status item made of a CCFocusDrawable background, the inherited icon and a text
 * label for follow videos. The constructor styles the drawable and then calls refreshUI, which
 * sizes the item and icon, creates the label through initView and sets the label's default text.
 * Because the label exists from construction onward, onFocusChange and updateCount can use it
 * directly. On focus the fill, border animation, text and icon colors switch, and updateCount
 * rewrites the label with an optional count suffix.
 */
package com.obvevo.home.ui.statusbar.item.follow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obvevo.home.R;
import com.obvevo.home.ui.statusbar.data.StatusBarItemType;
import com.obvevo.home.ui.statusbar.newitem.StatusBarItem;
import com.obbetia.ui.api.widget.CCFocusDrawable;

import java.util.Locale;

public class StatusBarFollowItemView extends StatusBarItem {

    public CCFocusDrawable bgDrawable;
    public TextView mFollowTextView;

    public StatusBarFollowItemView(Context context) {
        super(context, StatusBarItemType.ITEM_MY_FOLLOW);
        // The border stays hidden until focus arrives, and the solid fill set here is the same
        // unfocused fill that onFocusChange restores.
        bgDrawable = new CCFocusDrawable(getContext(), false);
        bgDrawable.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
        bgDrawable.setBorderColor(getResources().getColor(R.color.status_item_follow));
        bgDrawable.setGapWidth(ScreenAdapter.scaleDesignPx(2));
        bgDrawable.setSolidColor(0x1AFFFFFF);
        bgDrawable.setBorderVisible(false);
        bgDrawable.setRadius(ScreenAdapter.scaleDesignPx(30));
        // The item gets 4 design pixels of horizontal padding and no vertical padding.
        setPadding(ScreenAdapter.scaleDesignPx(4), ScreenAdapter.scaleDesignPx(0),
                ScreenAdapter.scaleDesignPx(4), ScreenAdapter.scaleDesignPx(0));
        setBackground(bgDrawable);
        refreshUI();
    }

    /**
     * The null check keeps a repeated call from adding a second TextView.
     */
    private void initView() {
        if (mFollowTextView == null) {
            mFollowTextView = new TextView(getContext());

            // Locale equality is exact, so only zh, zh_CN and zh_TW drop font padding; zh_HK or a
            // locale with a script keeps it.
            if (Locale.CHINESE.equals(Locale.getDefault())
                    || Locale.CHINA.equals(Locale.getDefault())
                    || Locale.SIMPLIFIED_CHINESE.equals(Locale.getDefault())
                    || Locale.TRADITIONAL_CHINESE.equals(Locale.getDefault())) {
                mFollowTextView.setIncludeFontPadding(false);
            }

            mFollowTextView.setTextSize(ScreenAdapter.dpToPx(28));
            mFollowTextView.setTextColor(Color.parseColor("#CCFFFFFF"));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            // The icon spans design pixels 24 to 58 (24 margin plus 34 width), so a left margin of
            // 64 starts the text 6 pixels past the icon in this FrameLayout.
            params.leftMargin = ScreenAdapter.scaleDesignPx(64);
            params.rightMargin = ScreenAdapter.scaleDesignPx(20);
            addView(mFollowTextView, params);
        }
    }

    private void refreshUI() {
        // Any existing height is kept and only the width is forced to wrap_content; if there are
        // no params yet, the item wraps its width and fills its parent's height.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            lp.width = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(lp);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(34),
                ScreenAdapter.scaleDesignPx(34));
        params.leftMargin = ScreenAdapter.scaleDesignPx(24);
        params.rightMargin = ScreenAdapter.scaleDesignPx(14);
        params.gravity = Gravity.CENTER_VERTICAL;
        // The inherited icon becomes a 34×34 square, vertically centred, with 24 pixels on its
        // left.
        icon.setLayoutParams(params);

        initView();

        // An empty argument fills the format slot, the same value that updateCount uses for a zero
        // or missing count.
        mFollowTextView.setText(getResources().getString(R.string.status_item_text_follow, ""));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ScreenAdapter.animateFocus(v, hasFocus);
        // On focus the fill takes the border color, so the label and icon switch to black to stay
        // readable against it.
        bgDrawable.setBorderVisible(hasFocus);
        bgDrawable.setSolidColor(hasFocus ? getResources().getColor(R.color.status_item_follow) : 0x1AFFFFFF);
        if (hasFocus) {
            bgDrawable.start();       // 启动边框动画
        } else {
            bgDrawable.stop();        // 停止边框动画
        }

        mFollowTextView.setTextColor(Color.parseColor(hasFocus ? "#FF000000" : "#CCFFFFFF"));
        // The icon background's tint and alpha flip together with the text color, so all three
        // move as one on each focus change.
        ScreenAdapter.getInstance().tintDrawable(icon.getBackground(), hasFocus ? Color.BLACK : Color.WHITE);
        icon.setAlpha(hasFocus ? 1.0f : 0.8f);
    }

    /**
     * Null, empty or "0" gives an empty suffix; for example "5" becomes " · 5个新视频", which goes
     * into the status_item_text_follow format.
     */
    public void updateCount(String count) {
        String value;
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            value = "";
        } else {
            value = String.format(" · %s个新视频", count);
        }
        mFollowTextView.setText(getResources().getString(R.string.status_item_text_follow, value));
    }
}
