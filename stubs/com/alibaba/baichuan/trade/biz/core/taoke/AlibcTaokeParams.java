// Stand-in for Alibaba Baichuan's AlibcTaokeParams (Taobao trade SDK, not rebuilt): type only, the
// app passes null.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
}
