package com.obvevo.play.sdk.seekbar;

/**
 * Each callback returns true when the event was handled, and false to leave it unconsumed.
 */
public interface SeekbarEventListener {
    /**
     * 点击 seekbar
     *
     * @return  true: 消费点击事件，false:不做消费
     */
    boolean onSeekBarClick();
    /**
     * 拖动到某个位置播放
     * @param progress seekbar 当前的进度
     * @param totalPlayTime 视频总时长
     */
    boolean onSeekBarSeekEnd(int progress, long totalPlayTime);

    /**
     * Called when dragging starts. The return value follows the same handled convention.
     */
    boolean onSeekBarSeekStart();

    boolean onSeekBarBack();

    /**
     * Other Key Click
     * @param keyCode android key code
     * @return 是否处理了该事件
     */
    boolean onSeekBarOtherKey(int keyCode);

    /**
     * seekbar 自动隐藏事件
     */
    boolean onSeekBarAutoHide();
}
