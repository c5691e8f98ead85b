package com.ixrorix.csj;

/**
 * 激励视频广告回调到Unity的接口
 */
public interface IBridge {

    /**
     * 广告加载状态回调
     * @param loaded 是否加载成功
     * @param message 加载结果信息
     */
    public void setRewardVideoAdLoaded(boolean loaded, String message);

    /**
     * 奖励到达回调
     * @param isRewardValid 奖励是否有效
     * @param rewardBundleModel 奖励发放结果
     */
    public void onRewardArrived(boolean isRewardValid, String rewardBundleModel);
}
