/*
 * Holds one shared instance that starts the ad SDK through CSJUtils, requests a reward video,
 * keeps the manager it gets back, and forwards load results and reward callbacks to an optional
 * IBridge. Calls must run in order: initSDK before loadRewardVideoAd, which checks isSdkReady, and
 * a load before showRewardVideoAd. Closing an ad calls destroy, so each showing needs a fresh
 * load.
 */
package com.ixrorix.csj;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * 穿山甲SDK核心模块
 */
public class CSJCore {
    private static final String TAG = "CSJCore";
    
    /**
     * Created eagerly, so every caller shares the same manager, bridge and listener.
     */
    private static final CSJCore instance = new CSJCore();
    /**
     * Null until a load returns a manager, and set back to null by destroy, which turns
     * showRewardVideoAd into a logged no-op until the next load.
     */
    private CSJRewardVideoManager mRewardVideoManager;
    /**
     * May be null; every use checks it first, so without a bridge, results reach only the log.
     */
    private IBridge bridge;

    public static CSJCore getInstance(){
        return instance;
    }

    public IBridge getBridge() {
        return bridge;
    }

    public void setBridge(IBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * 初始化穿山甲SDK
     *
     * @param context 上下文
     * @param appId 应用ID
     * @param appName 应用名称
     */
    public void initSDK(Context context, String appId, String appName) {
        CSJUtils.getInstance().init(context, appId, appName);
        CSJUtils.getInstance().start();
    }

    /**
     * 加载激励视频广告
     *
     * @param activity        上下文
     * @param codeId          广告位代码ID
     * @param userId          用户id
     * @param rewardName      奖励名称
     * @param rewardAmount    奖励数量
     * @param mediaExtra      附加信息
     */
    public void loadRewardVideoAd(Activity activity, String codeId,String userId, String rewardName, String rewardAmount, String mediaExtra) {
        Log.i(TAG, "开始加载广告 codeId:"+codeId+"--userId:"+userId+"--rewardName:"+rewardName+"--rewardAmount:"+rewardAmount +"--mediaExtra:"+mediaExtra);
        // Unlike the empty codeId case below, this return sends nothing to the bridge.
        if (!CSJUtils.getInstance().isSdkReady()) {
            Log.e(TAG, "穿山甲SDK未准备就绪，请先初始化并启动SDK");
            return;
        }

        if (TextUtils.isEmpty(codeId)) {
            Log.e(TAG, "代码位ID不能为空");
            if (bridge!=null) {
                bridge.setRewardVideoAdLoaded(false, "代码位ID不能为空");
            }
            return;
        }

        // The shared listener is passed in, so later load outcomes reach the bridge through it; a
        // null return is reported at once as a failed load.
        mRewardVideoManager = CSJUtils.getInstance().loadRewardVideoAd(activity, codeId,userId,rewardName,rewardAmount,mediaExtra, listener);
        if (mRewardVideoManager==null) {
            if (bridge!=null) {
                bridge.setRewardVideoAdLoaded(false, "创建广告管理器失败");
            }
        }
    }

    /**
     * One instance serves every load; only load success, load failure and reward callbacks reach
     * the bridge, the rest only log.
     */
    private final CSJRewardVideoListener listener = new CSJRewardVideoListener() {
        @Override
        public void onRewardVideoAdLoaded() {
            Log.i(TAG, "激励视频广告加载成功");
            if (bridge!=null) {
                bridge.setRewardVideoAdLoaded(true, "激励视频广告加载成功");
            }
        }

        @Override
        public void onRewardVideoAdLoadFailed(int code, String message) {
            Log.e(TAG, "激励视频广告加载失败: " + code + " " + message);
            if (bridge!=null) {
                bridge.setRewardVideoAdLoaded(false, "激励视频广告加载失败: " + code + " " + message);
            }
        }

        @Override
        public void onRewardVideoAdShow() {
            Log.i(TAG, "激励视频广告开始展示");
        }

        @Override
        public void onRewardVideoAdClick() {
            Log.i(TAG, "激励视频广告被点击");
        }

        @Override
        public void onRewardVideoAdClose() {
            Log.i(TAG, "激励视频广告关闭");
            // Clearing the manager here means the same ad cannot be shown twice.
            destroy();
        }

        @Override
        public void onRewardVideoComplete() {
            Log.i(TAG, "激励视频播放完成");
        }

        @Override
        public void onRewardVideoError() {
            Log.e(TAG, "激励视频播放出错");
        }

        @Override
        public void onRewardArrived(boolean isValid, int rewardType, String extraInfo) {
            Log.i(TAG, "奖励发放回调: 奖励有效=" + isValid + ", 详情=" + extraInfo);
            // rewardType is dropped; only validity and extraInfo are forwarded.
            if (bridge!=null) {
                bridge.onRewardArrived(isValid,extraInfo);
            }
        }

        @Override
        public void onSkippedVideo() {
            Log.i(TAG, "用户跳过了视频播放");
        }
    };

    /**
     * 展示激励视频广告
     *
     * @param activity 上下文
     */
    public void showRewardVideoAd(Activity activity) {
        if (mRewardVideoManager == null) {
            Log.e(TAG, "激励视频广告管理器为空，请先加载广告");
            return;
        }

        // A manager exists as soon as a load is requested, before any ad data arrives, so both
        // checks are needed.
        if (!mRewardVideoManager.hasRewardVideoAd()) {
            Log.e(TAG, "没有可展示的激励视频广告");
            return;
        }
        mRewardVideoManager.showRewardVideoAd(activity);
    }


    /**
     * 销毁资源
     */
    public void destroy() {
        // Repeated calls, such as one after a close already cleared the manager, only log.
        if (mRewardVideoManager != null) {
            mRewardVideoManager.destroy();
            mRewardVideoManager = null;
        }
        Log.i(TAG, "资源已销毁");
    }
}
