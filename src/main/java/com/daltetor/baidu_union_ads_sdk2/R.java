package com.daltetor.baidu_union_ads_sdk2;

public final class R {
    private R() {
    }
}
