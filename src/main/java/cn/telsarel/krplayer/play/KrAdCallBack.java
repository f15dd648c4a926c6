/*
 * Receives ad start and finish events, plus errors carrying an integer code.
 */
package cn.telsarel.krplayer.play;

public interface KrAdCallBack {
    void onAdFinish();
    void onAdStart();
    void onError(int code);
}
