/*
 * Renders one entry of the video menu list. It fills the shared card fields through
 * CardHolder.bind, then writes the subtitle into the normal-state title view. The entry whose
 * video ID matches the currently playing ID gets two animated playing indicators, one for the
 * normal state and one for the selected state. The adapter passes the playing ID on every bind, so
 * a recycled row whose card no longer matches is set back to hidden, stopped icons.
 */
package cn.telsarel.krplayer.sdk.cover.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.telsarel.krplayer.sdk.bean.CardBean;
import cn.telsarel.krplayer.sdk.cover.card.CardHolder;
import cn.telsarel.krsdk.R;

public class MenuVideoCard extends CardHolder {

    public Context context;

    public MenuVideoCard(Context context, ViewGroup parent, int itemLayout, int root) {
        super(context, parent, itemLayout, root);
        this.context = context;
    }

    /**
     * Turning on sets the animation resource and posts the start to the view's queue, so it runs
     * on a later UI-thread pass after the new drawable is in place. Turning off stops a running
     * AnimationDrawable before clearing the image, so the drawable being dropped does not keep
     * animating.
     */
    private void updatePlayingIcon(final ImageView icon, boolean playing) {
        if(icon == null){
            return;
        }
        if (playing) {
            icon.setImageResource(R.drawable.krsdk_playing_bai);
            icon.post(new Runnable() {
                @Override
                public void run() {
                    if (icon.getDrawable() == null) {
                        return;
                    }
                    Drawable drawable = icon.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).start();
                    }
                }
            });
        } else {
            if (icon.getDrawable() != null) {
                Drawable drawable = icon.getDrawable();
                if (drawable instanceof AnimationDrawable) {

                    ((AnimationDrawable) drawable).stop();
                }
            }
            icon.setImageDrawable(null);
        }
    }

    public void bindPlayingCard(CardBean card, int position, String playingVideoId) {
        super.bind(card);
        // This runs after super.bind, so it overwrites the full title that bind put into
        // card_title_nor with the subtitle.
        setText(R.id.card_title_nor, card.getSubTitle());
        ImageView ivIsPlaying = (ImageView) findView(R.id.is_playing);
        ImageView ivIsPlayingSel = (ImageView) findView(R.id.is_playing_sel);
        // A null or empty playingVideoId sends every card to the hidden branch. Otherwise only
        // exact ID equality shows the icons: with "a1" playing, a card with "a1" shows them and
        // one with "a2" hides them.
        if (TextUtils.isEmpty(playingVideoId) || !TextUtils.equals(card.getVideoID(), playingVideoId)) {
            updatePlayingIcon(ivIsPlaying, false);
            updatePlayingIcon(ivIsPlayingSel, false);
            ivIsPlaying.setVisibility(View.GONE);
            ivIsPlayingSel.setVisibility(View.GONE);
        } else {
            updatePlayingIcon(ivIsPlaying, true);
            updatePlayingIcon(ivIsPlayingSel, true);
            ivIsPlaying.setVisibility(View.VISIBLE);
            ivIsPlayingSel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSelectChanged(boolean selected) {
        super.onSelectChanged(selected);
    }

}
