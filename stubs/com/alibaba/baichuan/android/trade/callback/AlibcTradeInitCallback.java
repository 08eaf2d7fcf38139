// Stand-in for Alibaba Baichuan's AlibcTradeInitCallback (Taobao trade SDK, not rebuilt).
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
