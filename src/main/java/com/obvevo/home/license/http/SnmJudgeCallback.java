/*
 * Callback for a judgment outcome: data on success, or an error code and message on failure.
 */
package com.obvevo.home.license.http;

public interface SnmJudgeCallback<T> {
    void onJudgeSuccess(String data);

    void onJudgeFailed(String errorCode, String errorMsg);

}
