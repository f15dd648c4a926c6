/*
 * An on-screen search keyboard for D-pad input: a 6×6 grid of letter and digit keys, clear and
 * delete buttons above it, a QR button at the bottom and the input display at the top. mInputValue
 * holds the query: grid clicks append to it, while clear, delete and BACK shorten it. Each change
 * made by those handlers is shown in mInputView and reported through mBoardListener, which
 * setOnKeyboardBoundListener must supply. boardKeyListener overrides focus movement at the edges,
 * wrapping within the board or handing focus to the right through onBoardRightBoundary. It
 * remembers the departing view in mLeaveView so that setBoardFocus(false) can return to it.
 */
package com.obvevo.movie.subpage.search.view.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;
import app.analytics.EventTracker;

import com.obvevo.movie.R;
import com.obvevo.movie.subpage.search.view.OnKeyboardEventListener;
import com.obbetia.ui.api.SkyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘布局：36键+二维码按钮+清空键+删除键
 */
public class SearchKeyBoardLayout extends FrameLayout {

    public SearchInputView mInputView;

    /**
     * Holds the 36 keys in row-major order, so the key at grid row r and column c sits at index
     * r*6 + c and shows letters[r*6 + c]. The fixed indices in the key handler depend on this
     * order.
     */
    public List<SearchBoardItem> mBoardItems;

    /**
     * Exactly 36 characters, one per key; a shorter array would make initKeyboard throw.
     */
    public char[] letters = {
            'A', 'B', 'C', 'D', 'E', 'F',
            'G', 'H', 'I', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R',
            'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', '0',
    };

    public SearchIconButton mClearBtn;

    public SearchIconButton mDeletBtn;

    public SkyTextView mTipView;

    public View mInputBottomLineView;

    public SearchIconButton mQrBtn;

    /**
     * Starts empty, so the first key clicked gives a one-character query; the grid click handler
     * caps it at 15 characters.
     */
    public String mInputValue = "";

    public OnKeyboardEventListener mBoardListener;

    /**
     * Set when focus leaves the board to the right and cleared on every key-down seen by
     * boardKeyListener, so it only survives while focus is outside the board.
     */
    public View mLeaveView;//离开view

    public SearchKeyBoardLayout(Context context) {
        super(context);
        setBackgroundColor(0x1A000000);
        // initKeyboard runs first, so the grid keys are added before the input view and buttons
        // and come before them in child order.
        initKeyboard();
        initView();
    }

    private void initKeyboard() {
        int itemDes = 67;//水平间隙
        int topMarg = 320;
        int itemWdi = 76;
        int itemHei = 76;
        mBoardItems = new ArrayList<SearchBoardItem>();
        int index = 0;
        for (int r = 0; r < 6; r++) {
            // The row pitch is the 76 px key height plus an 18 px gap, below a 320 px top offset;
            // for r = 2 that gives 320 + 152 + 36 = 508 design px.
            int topMargin = ScreenAdapter.scaleDesignPx(topMarg) + r * ScreenAdapter
                    .scaleDesignPx(itemHei) + ScreenAdapter.scaleDesignPx(18) * r;
            for (int c = 0; c < 6; c++) {
                // The column pitch is 76 + 10 − 18 = 68 design px, smaller than the 76 px key
                // width, so neighbouring keys overlap by 8 px; for c = 3 the left margin is 67 +
                // 258 − 54 = 271.
                int leftMargin = ScreenAdapter.scaleDesignPx(itemDes) + c * (ScreenAdapter
                        .scaleDesignPx(itemWdi) + ScreenAdapter.scaleDesignPx(10))
                        - ScreenAdapter.scaleDesignPx(18) * c;
                SearchBoardItem item = new SearchBoardItem(getContext());
                item.setOnKeyListener(boardKeyListener);
                item.setOnFocusChangeListener(boardFocusListener);
                item.setOnClickListener(boarClicListener);
                // Passes the grid row first, so each item's mCol holds the row and mRow holds the
                // column. In the key handler the local row is therefore the column index and col
                // is the row index.
                item.setPosition(r, c);
                item.setValue(letters[index]);
                LayoutParams params = new LayoutParams(ScreenAdapter.scaleDesignPx(itemWdi),
                        ScreenAdapter.scaleDesignPx(itemHei));
                params.leftMargin = leftMargin;
                params.topMargin = topMargin;
                addView(item, params);
                mBoardItems.add(item);
                index++;
            }
        }
        // Index 14 is row 2, column 2 ('O'): the key that gets the first focus and the one
        // setBoardFocus(true) returns to.
        mBoardItems.get(14).requestFocus();
    }

    private void initView() {
        mInputView = new SearchInputView(getContext());
        LayoutParams params = new LayoutParams(ScreenAdapter.scaleDesignPx(400),
                LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        params.topMargin = ScreenAdapter.scaleDesignPx(70);
        addView(mInputView, params);

        mInputBottomLineView = new View(getContext());
        mInputBottomLineView.setBackgroundColor(0x4DFFFFFF);
        LayoutParams mParams = new LayoutParams(ScreenAdapter.scaleDesignPx(400),
                ScreenAdapter.scaleDesignPx(1), Gravity.CENTER_HORIZONTAL);
        mParams.topMargin = ScreenAdapter.scaleDesignPx(133);
        addView(mInputBottomLineView, mParams);

        mTipView = new SkyTextView(getContext());
        mTipView.setTextSize(ScreenAdapter.dpToPx(28));
        mTipView.setTextColor(0xCCFFFFFF);
        mTipView.setText(R.string.keyboard_title_tip);
        LayoutParams pa = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pa.topMargin = ScreenAdapter.scaleDesignPx(168);
        pa.leftMargin = ScreenAdapter.scaleDesignPx(153);
        addView(mTipView, pa);

        mClearBtn = new SearchIconButton(getContext(), false);
        mClearBtn.setOnClickListener(btnClickListener);
        mClearBtn.setOnKeyListener(boardKeyListener);
        mClearBtn.setId(R.id.id_search_clear);
        mClearBtn.setButtonIcon(R.drawable.ic_search_clear);
        mClearBtn.setButtonValue(getResources().getString(R.string.clear_btn));
        // Clear and delete share a size of 144 by 70 px at top 230, mirrored 70 px in from the
        // left and right edges.
        LayoutParams point = new LayoutParams(ScreenAdapter.scaleDesignPx(136) + ScreenAdapter.scaleDesignPx(8),
                ScreenAdapter.scaleDesignPx(70));
        point.leftMargin = ScreenAdapter.scaleDesignPx(70);
        point.topMargin = ScreenAdapter.scaleDesignPx(230);
        addView(mClearBtn, point);

        mDeletBtn = new SearchIconButton(getContext(), false);
        mDeletBtn.setOnClickListener(btnClickListener);
        mDeletBtn.setOnKeyListener(boardKeyListener);
        mDeletBtn.setId(R.id.id_search_delete);
        mDeletBtn.setButtonIcon(R.drawable.ic_search_delete);
        mDeletBtn.setButtonValue(getResources().getString(R.string.delete_btn));
        LayoutParams pa1 = new LayoutParams(ScreenAdapter.scaleDesignPx(136) + ScreenAdapter.scaleDesignPx(8),
                ScreenAdapter.scaleDesignPx(70));
        pa1.gravity = Gravity.RIGHT;
        pa1.rightMargin = ScreenAdapter.scaleDesignPx(70);
        pa1.topMargin = ScreenAdapter.scaleDesignPx(230);
        addView(mDeletBtn, pa1);

        // Only the QR button keeps its translucent shadow while unfocused.
        mQrBtn = new SearchIconButton(getContext(), true);
        mQrBtn.setOnClickListener(btnClickListener);
        mQrBtn.setOnKeyListener(boardKeyListener);
        mQrBtn.setId(R.id.id_search_qr);
        mQrBtn.setButtonIcon(R.drawable.ic_qr_code);
        mQrBtn.setButtonValue(getResources().getString(R.string.qr_btn));
        LayoutParams pa2 = new LayoutParams(ScreenAdapter.scaleDesignPx(400),
                ScreenAdapter.scaleDesignPx(80));
        pa2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        pa2.bottomMargin = ScreenAdapter.scaleDesignPx(80);
        addView(mQrBtn, pa2);

    }

    /**
     * Empties and drops the key list. After this, setBoardFocus(true) and the key handler's grid
     * lookups would throw NullPointerException, so key events must not reach the board afterwards.
     */
    public void onDestroy() {
        mBoardItems.clear();
        mBoardItems = null;
    }

    /**
     * Replaces the query and the display without calling mBoardListener, unlike the click and key
     * handlers.
     */
    public void setInputView(String value) {
        Log.d("InputDebug", "setInputView value = " + value);
        mInputValue = value;
        mInputView.setInputValue(value);
    }

    /**
     * true returns focus to the central key 14. false returns it to the view from which focus last
     * left to the right, or to delete when none is recorded.
     */
    public void setBoardFocus(boolean leftKey) {
        if (leftKey)
            mBoardItems.get(14).requestFocus();
        else {
            if (mLeaveView != null) {
                mLeaveView.requestFocus();
            } else {
                mDeletBtn.requestFocus();
            }

        }
    }

    /**
     * Does nothing when the QR button is not visible.
     */
    public void setQrBtnFocus() {
        if (mQrBtn != null && mQrBtn.getVisibility() == VISIBLE) {
            mQrBtn.requestFocus();
        }
    }


    public void setOnKeyboardBoundListener(OnKeyboardEventListener mBoardListener) {
        this.mBoardListener = mBoardListener;
    }

    public OnClickListener boarClicListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SearchBoardItem item = (SearchBoardItem) v;
            String value = item.getValue();
            // A query that is already 15 characters long ignores further keys, so it never grows
            // past 15.
            if (mInputValue != null && mInputValue.length() >= 15) {
                return;
            }
            // For example, "AB" plus the key '7' becomes "AB7", which is shown and then reported.
            mInputValue += value;
            mInputView.setInputValue(mInputValue);
            if (mBoardListener != null) {
                mBoardListener.onSearcheWordsChanged(mInputValue);
            }
        }
    };

    public OnClickListener btnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.id_search_clear) {
                // Clearing an already empty query sends no change report, but the click is still
                // tracked.
                if (mInputValue != null && mInputValue.length() > 0) {
                    mInputValue = "";
                    mInputView.setInputValue(mInputValue);
                    if (mBoardListener != null) {
                        mBoardListener.onSearcheWordsChanged(mInputValue);
                    }
                }
                EventTracker.getInstance().searchButtonClick("清空");
            } else if (id == R.id.id_search_delete) {
                // Deleting from an empty query returns before tracking; otherwise one trailing
                // character is removed, so "ABC" becomes "AB".
                if (TextUtils.isEmpty(mInputValue)) {
                    return;
                }
                if (mInputValue.length() == 1) {
                    mInputValue = "";
                } else {
                    mInputValue = mInputValue.substring(0, mInputValue.length() - 1);
                }
                mInputView.setInputValue(mInputValue);
                if (mBoardListener != null) {
                    mBoardListener.onSearcheWordsChanged(mInputValue);
                }
                EventTracker.getInstance().searchButtonClick("删除");
            } else if (id == R.id.id_search_qr) {
                if (mBoardListener != null) {
                    mBoardListener.onQRBtnClick();
                }
            }
        }
    };

    public OnKeyListener boardKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled; key-up returns false and goes to default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Any key-down on a board view means focus is inside the board again, so the
                // remembered exit view is forgotten.
                mLeaveView = null;
                if (v instanceof SearchIconButton) {
                    int id = v.getId();
                    // 未处理的按钮依次落入下一个分支
                    switch (keyCode) {
                        // Clear and delete sit above the grid, so UP wraps to the bottom row:
                        // delete goes to 35 ('0'), clear to 30 ('5') and QR to 32 ('7').
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (id == R.id.id_search_delete) {
                                mBoardItems.get(35).requestFocus();
                                return true;
                            } else if (id == R.id.id_search_clear) {
                                mBoardItems.get(30).requestFocus();
                                return true;
                            } else if (id == R.id.id_search_qr) {
                                mBoardItems.get(32).requestFocus();
                                return true;
                            }
                        // From clear and delete, which sit above the grid, DOWN enters the top row
                        // at 'A' and 'F'. From the QR button, below the grid, DOWN wraps to the
                        // top row at 'C'.
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (id == R.id.id_search_delete) {
                                mBoardItems.get(5).requestFocus();
                                return true;
                            } else if (id == R.id.id_search_clear) {
                                mBoardItems.get(0).requestFocus();
                                return true;
                            } else if (id == R.id.id_search_qr) {
                                mBoardItems.get(2).requestFocus();
                                return true;
                            }
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (id == R.id.id_search_delete) {
                                mClearBtn.requestFocus();
                                return true;
                            } else if (id == R.id.id_search_clear) {
                                // Clear and QR are at the left edge, so LEFT shakes them in place
                                // and consumes the key instead of letting focus escape.
                                ScreenAdapter.getInstance().shakeHorizontal(mClearBtn).start();
                                return true;
                            } else if (id == R.id.id_search_qr) {
                                ScreenAdapter.getInstance().shakeHorizontal(mQrBtn).start();
                                return true;
                            }
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Without a listener the key is still consumed, so focus stays where
                            // it is and mLeaveView stays null.
                            if (id == R.id.id_search_delete || id == R.id.id_search_qr) {
                                //离开板块
                                if (mBoardListener != null) {
                                    mLeaveView = v;
                                    mBoardListener.onBoardRightBoundary(v);
                                }
                                return true;
                            } else if (id == R.id.id_search_clear) {
                                mDeletBtn.requestFocus();
                                return true;
                            }
                            // Reached only by ids other than the three buttons'; those fall
                            // through every case to here and return false.
                            break;
                        default:
                            break;
                    }
                } else if (v instanceof SearchBoardItem) {
                    SearchBoardItem item = (SearchBoardItem) v;
                    int col = item.getCol();
                    int row = item.getRow();
                    // This expression equals the item's index in mBoardItems.
                    Log.v("BoardDebug", "R * C-->" + (item.getRow() + item.getCol() * 6));
                    // BACK deletes one character while the query is non-empty. On an empty query
                    // it returns false, so the event goes on to default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        if (TextUtils.isEmpty(mInputValue)) {
                            return false;
                        }
                        if (mInputValue.length() == 1) {
                            mInputValue = "";
                        } else {
                            mInputValue = mInputValue.substring(0, mInputValue.length() - 1);
                        }
                        mInputView.setInputValue(mInputValue);
                        if (mBoardListener != null) {
                            mBoardListener.onSearcheWordsChanged(mInputValue);
                        }
                        EventTracker.getInstance().searchButtonClick("删除");
                        return true;
                    }
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // row holds the column index, so 5 is the rightmost column. Without a
                            // listener the key falls through to default focus search.
                            if (row == 5 && mBoardListener != null) {
                                //离开键盘
                                mLeaveView = v;
                                mBoardListener.onBoardRightBoundary(v);
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // col holds the grid row, so 5 is the bottom row, and DOWN from there
                            // goes to the QR button.
                            if (col == 5) {
                                if (mQrBtn != null) {
                                    mQrBtn.requestFocus();
                                } else {
                                    // The fallback moves to the top-row key of the same column.
                                    mBoardItems.get(row).requestFocus();
                                }
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // The leftmost column wraps to the rightmost key of the same grid row:
                            // from 'M' (index 12, col 2) to 5 + 12 = 17, which is 'R'.
                            if (row == 0) {
                                mBoardItems.get(5 + col * 6).requestFocus();
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // Everything not handled above, such as UP inside the grid, is left to Android's
            // default focus search.
            return false;
        }
    };

    /**
     * Attached only to grid keys; the icon buttons handle their own focus styling.
     */
    public OnFocusChangeListener boardFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            ScreenAdapter.animateFocus(v, hasFocus);
            if (v instanceof SearchBoardItem) {
                SearchBoardItem item = (SearchBoardItem) v;
                item.setFocus(hasFocus);
            }
        }
    };


}
