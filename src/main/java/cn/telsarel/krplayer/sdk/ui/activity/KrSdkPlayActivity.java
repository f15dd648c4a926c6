/*
 * Opens a full-screen player. The static play helper puts a video id into an explicit Intent, and
 * onCreate makes a KrSdkPlayContainerView the whole content view and asks it to play that id.
 */
package cn.telsarel.krplayer.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.telsarel.krplayer.sdk.player.KrSdkPlayContainerView;

/**
 * SDK中播放器Activity
 */
public class KrSdkPlayActivity extends Activity {

    public static void play(Context context, String videoId) {
        Intent intent = new Intent();
        intent.setClass(context, KrSdkPlayActivity.class);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KrSdkPlayContainerView krSdkPlayContainerView = new KrSdkPlayContainerView(this);
        setContentView(krSdkPlayContainerView);

        // getStringExtra returns null when the extra is missing, and that null is passed straight
        // to play.
        String videoId = getIntent().getStringExtra("videoId");

        krSdkPlayContainerView.play(videoId, null);
    }
}
