package com.bririvan.sdk.common.config;

/**
 * One DM ad request: the code id asked of the DM server, the host's request id, the template
 * view size in dp (0 fills the parent), and for reward videos the play time and the user id.
 */
public class DMAdConfig {
    private String requestId;
    private String codeId;
    private int rewardTime;
    private String thirdUserId;
    private int widthDp;
    private int heightDp;

    public DMAdConfig setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public DMAdConfig setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    /** Seconds the reward video plays before the reward arrives. */
    public DMAdConfig setRewardTime(int rewardTime) {
        this.rewardTime = rewardTime;
        return this;
    }

    /** The app's user id, sent to the DM server with the reward. */
    public DMAdConfig setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
        return this;
    }

    public DMAdConfig setTemplateViewSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public int getHeightDp() {
        return heightDp;
    }
}
