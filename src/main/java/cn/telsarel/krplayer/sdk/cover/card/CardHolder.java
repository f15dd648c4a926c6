/*
 * Binds a CardBean to a card view that has two title blocks, a normal one and a selected one, and
 * loads the card picture with Glide. When the item view is a CardView, bind registers this holder
 * as its callback. After that, each selection change swaps which title block is visible.
 */
package cn.telsarel.krplayer.sdk.cover.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.telsarel.krplayer.sdk.bean.CardBean;
import cn.telsarel.krsdk.R;
import cn.telsarel.tvrecyclerview.BaseItemHolder;

import com.bumptech.glide.Glide;

public class CardHolder extends BaseItemHolder implements CardView.OnSelectChangeListener {

    public CardBean cardBean;

    public CardHolder(Context context, ViewGroup parent, int layoutId, int root) {
        super(context, parent, layoutId, root);
    }

    /**
     * A null item makes the view INVISIBLE, which keeps its space, and also makes it unfocusable
     * and unclickable, so D-pad focus passes over an empty slot.
     */
    public void bind(CardBean item) {
        this.cardBean = item;
        if (item != null) {
            setText(R.id.card_title_sel, item.getTitle());
            setText(R.id.card_sub_title_sel, item.getSubTitle());
            setText(R.id.card_desc_sel, item.getEpisodesReleaseDec());
            setText(R.id.card_title_nor, item.getTitle());
            setText(R.id.card_desc_nor, item.getEpisodesReleaseDec());
            Glide.with(context).load(item.getPicUrl()).into((ImageView) findView(R.id.card_img));
            getItemView().setVisibility(View.VISIBLE);
        } else {
            getItemView().setVisibility(View.INVISIBLE);
        }
        getItemView().setFocusable(item != null);
        getItemView().setClickable(item != null);
        if (getItemView() instanceof CardView) {
            ((CardView) getItemView()).setCallback(this);
        }
    }

    @Override
    public void onSelectChanged(final boolean selected) {
        // The swap is posted with a 10 ms delay rather than done inside setSelected. Each runnable
        // captures its own selected value, so queued changes apply in the order they were posted.
        getItemView().postDelayed(new Runnable() {
            @Override
            public void run() {
                findView(R.id.card_title_layout_nor).setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
                findView(R.id.card_title_layout_sel).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }, 10);
    }
}
