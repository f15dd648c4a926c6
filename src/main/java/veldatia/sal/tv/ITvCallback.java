package veldatia.sal.tv;

/**
 * TV state callback set through ITv.setTvCallBack.
 */
public interface ITvCallback {
}
