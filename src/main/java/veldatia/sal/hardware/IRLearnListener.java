package veldatia.sal.hardware;

/**
 * Result of learning an infrared code.
 */
public interface IRLearnListener {
    void onInfraredLearnedSuccess(byte[] infraredData);

    void onInfraredLearnedFailed(int errorCode);
}
