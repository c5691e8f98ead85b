package com.ixrorix.csj;

/**
 * 激励视频广告回调接口
 */
public interface CSJRewardVideoListener {
    /**
     * 激励视频广告加载成功
     */
    void onRewardVideoAdLoaded();

    /**
     * 激励视频广告加载失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onRewardVideoAdLoadFailed(int code, String message);

    /**
     * 激励视频广告展示
     */
    void onRewardVideoAdShow();

    /**
     * 激励视频广告点击
     */
    void onRewardVideoAdClick();

    /**
     * 激励视频广告关闭
     */
    void onRewardVideoAdClose();

    /**
     * 激励视频播放完成
     */
    void onRewardVideoComplete();

    /**
     * 激励视频播放出错
     */
    void onRewardVideoError();

    /**
     * 奖励发放回调
     *
     * @param isValid    奖励是否有效
     * @param rewardType 奖励类型
     * @param extraInfo  奖励详情
     */
    void onRewardArrived(boolean isValid, int rewardType, String extraInfo);

    /**
     * 用户跳过了视频播放
     */
    void onSkippedVideo();
}
