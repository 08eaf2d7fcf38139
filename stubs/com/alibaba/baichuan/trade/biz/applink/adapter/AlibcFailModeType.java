// Stand-in for Alibaba Baichuan's AlibcFailModeType (Taobao trade SDK, not rebuilt).
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
