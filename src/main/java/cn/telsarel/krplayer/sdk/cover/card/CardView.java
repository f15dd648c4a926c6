/*
 * A focusable, clickable card container that inflates its base card layout into itself and uses a
 * rounded selector background. It forwards every setSelected call to a single registered listener,
 * which CardHolder.bind installs.
 */
package cn.telsarel.krplayer.sdk.cover.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.telsarel.krsdk.R;

public class CardView extends RelativeLayout {

    public OnSelectChangeListener callback;

    public CardView(Context context) {
        super(context);
        init();
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing attachToRoot true makes this RelativeLayout the direct parent of the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.krsdk_card_list_item_base, this, true);
        setBackgroundResource(R.drawable.krsdk_selector_orange_round);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
    }

    public void setCallback(OnSelectChangeListener callback) {
        this.callback = callback;
    }

    /**
     * 选中变化后通知变化
     */
    @Override
    public void setSelected(boolean selected) {
        // Calling super first updates the selected state and the selector background before the
        // listener reacts. Until setCallback is called, selection only changes the state.
        super.setSelected(selected);
        if(callback != null){
            callback.onSelectChanged(selected);
        }
    }

    public interface OnSelectChangeListener {
        void onSelectChanged(boolean selected);
    }

}
