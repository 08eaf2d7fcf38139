package com.bririvan.sdk.common.code;

/**
 * Why a DM ad lost the bidding; reported to the DM server by name.
 */
public enum DMAdBiddingCode {
    BUY_THROUGH_OTHER_CHANNEL
}
