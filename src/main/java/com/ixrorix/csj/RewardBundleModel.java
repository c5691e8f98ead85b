/*
 * Copies the five values of the SDK's reward Bundle into final fields when it is built, so that
 * the object can be turned into JSON and read through its getters. It never changes after
 * construction.
 */
package com.ixrorix.csj;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 激励视频奖励信息，取自SDK奖励回调的Bundle，转成JSON后发给游戏
 */
public class RewardBundleModel {

    private final String rewardName;
    private final int rewardAmount;
    private final float rewardPropose;
    private final int serverErrorCode;
    private final String serverErrorMsg;

    /**
     * extraInfo must not be null, since every read dereferences it. An absent key falls back to
     * Bundle's default of 0, 0.0f or null, so a failed reward with no name carries a rewardAmount
     * of 0 and a null rewardName.
     */
    public RewardBundleModel(Bundle extraInfo) {
        rewardName = extraInfo.getString(TTRewardVideoAd.REWARD_KEY_NAME);
        rewardAmount = extraInfo.getInt(TTRewardVideoAd.REWARD_KEY_AMOUNT);
        rewardPropose = extraInfo.getFloat(TTRewardVideoAd.REWARD_KEY_PROPOSE);
        serverErrorCode = extraInfo.getInt(TTRewardVideoAd.REWARD_KEY_ERROR_CODE);
        serverErrorMsg = extraInfo.getString(TTRewardVideoAd.REWARD_KEY_ERROR_MSG);
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public float getRewardPropose() {
        return rewardPropose;
    }

    public int getServerErrorCode() {
        return serverErrorCode;
    }

    public String getServerErrorMsg() {
        return serverErrorMsg;
    }
}
