// Stand-in for Alibaba Baichuan's AlibcTradeResult (Taobao trade SDK, not rebuilt): type only.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
