// Stand-in for Alibaba Baichuan's OpenType (Taobao trade SDK, not rebuilt).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto
}
