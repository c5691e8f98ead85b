/*
 * Stand-in for the ad SDK's rewarded video ad (com.bytedance.sdk.openadsdk), which no registry
 * here serves. The keys name the values of the reward bundle that onRewardArrived hands on.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public interface TTRewardVideoAd {

    String REWARD_KEY_NAME = "reward_name";
    String REWARD_KEY_AMOUNT = "reward_amount";
    String REWARD_KEY_PROPOSE = "reward_propose";
    String REWARD_KEY_ERROR_CODE = "server_error_code";
    String REWARD_KEY_ERROR_MSG = "server_error_msg";

    int getRewardVideoAdType();

    long getExpirationTimestamp();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void setAdInteractionListener(TTAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
