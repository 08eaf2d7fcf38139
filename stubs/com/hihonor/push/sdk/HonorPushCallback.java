// Stand-in for Honor push SDK's HonorPushCallback (push SDK, not rebuilt).
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
