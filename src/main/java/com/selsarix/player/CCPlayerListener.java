package com.selsarix.player;

import media.player.engine.TimedTextInfo;

/**
 * Events a player view reports to its owner.
 */
public interface CCPlayerListener {

    void onPrepared(IMediaPlayer mp);

    void onCompletion(IMediaPlayer mp);

    boolean onError(IMediaPlayer mp, int what, int extra, String msg);

    boolean onInfo(IMediaPlayer mp, CCPlayerParameter.CC_PLAY_INFO info, String msg);

    void onBufferingUpdate(IMediaPlayer mp, int percent);

    void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);

    void onSeekComplete(IMediaPlayer mp);

    void onTimedText(IMediaPlayer mp, TimedTextInfo text);
}
