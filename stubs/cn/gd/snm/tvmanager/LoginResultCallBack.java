// Stand-in for the operator (SNM) licence SDK callback cn.gd.snm.tvmanager.LoginResultCallBack.
package cn.gd.snm.tvmanager;

public interface LoginResultCallBack {
    void onResult(String result);

    void onError(String error);
}
