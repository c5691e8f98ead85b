/*
 * Loads, holds and shows one rewarded video ad through the ad SDK, and forwards its events to a
 * CSJRewardVideoListener. A caller builds the manager, calls loadRewardVideoAd, waits for
 * onRewardVideoAdLoaded, then calls showRewardVideoAd with an Activity. A successful show drops
 * the held ad, so each further show needs a new load. The mIsLoading flag is shared by the load
 * path, both success callbacks and destroy, and it lets only one load be in flight. Playback and
 * reward events reach the caller through listeners attached in handleAd; the exchange and download
 * listeners only log.
 */
package com.ixrorix.csj;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.anfeng.lib.utils.JsonUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.Map;

/**
 * 穿山甲激励视频广告管理器
 */
public class CSJRewardVideoManager {

    private static final String TAG = "CSJRewardVideoManager";

    /**
     * The loaded ad waiting to be shown. It is null before the first load completes, after a
     * successful show, after showRewardVideoAd finds it expired, and after destroy.
     */
    private TTRewardVideoAd mRewardVideoAd;
    /**
     * Once destroy sets this to null, loadRewardVideoAd reports failure code -1 instead of
     * loading.
     */
    private TTAdNative mTTAdNative;

    /**
     * True from the start of a request until onError, the first success callback, a thrown
     * exception or destroy. A load call made while it is true returns without any callback.
     */
    private boolean mIsLoading = false; // 是否正在加载
    private CSJRewardVideoListener mListener;

    // 兑换事件监听器
    private TTAdInteractionListener mInteractionListener = new TTAdInteractionListener() {
        // Attached to an ad only after it is shown. Event type 1 carries an open_uid string and
        // type 4 an isSuccess value, and both are only logged. Other types and a null map are
        // ignored.
        @Override
        public void onAdEvent(int type, Map map) {
            if (map != null) {
                switch (type) {
                    case 1:
                        //授权成功
                        String uid = (String) map.get("open_uid");
                        Log.i(TAG, "授权成功 --> uid：" + uid);
                        break;
                    case 4:
                        //兑换结果
                        String isSuccess = String.valueOf(map.get("isSuccess"));
                        Log.i(TAG, "兑换结果：" + isSuccess);
                        break;
                }
            }
        }
    };

    /**
     * 构造函数
     * @param activity 活动对象
     * @param ttAdManager 广告管理器
     * @param codeId 广告代码位ID
     * @param listener 回调监听器
     */
    public CSJRewardVideoManager(Activity activity, TTAdManager ttAdManager, String codeId, CSJRewardVideoListener listener) {
        // A null manager fails fast with an exception instead of leaving mTTAdNative unset. The
        // activity is not checked here, and codeId is only logged because each load call passes
        // its own.
        if (ttAdManager == null) {
            Log.e(TAG, "TTAdManager不能为空");
            throw new IllegalArgumentException("TTAdManager不能为空");
        }
        // The loader is created once here and reused for every load call on this manager.
        this.mTTAdNative = ttAdManager.createAdNative(activity);
        this.mListener = listener;

        Log.i(TAG, "激励视频广告管理器初始化成功，代码位ID: " + codeId);
    }

    /**
     * 加载激励视频广告
     * @param codeId 广告代码位ID
     * @param userId 用户ID
     * @param rewardName 奖励名称
     * @param rewardAmount 奖励数量
     * @param mediaExtra 媒体额外信息（可为空）
     */
    public void loadRewardVideoAd(String codeId, String userId, String rewardName, String rewardAmount, String mediaExtra) {
        // Reached after destroy or if createAdNative returned null. The failure goes to the
        // listener with code -1, the same code the catch block below uses.
        if (mTTAdNative == null) {
            Log.e(TAG, "TTAdNative为空，请先完成SDK初始化");
            if (mListener != null) {
                mListener.onRewardVideoAdLoadFailed(-1, "TTAdNative为空，请先完成SDK初始化");
            }
            return;
        }

        // 防止重复加载
        if (mIsLoading) {
            // A second call during a pending load is dropped without any listener callback, and
            // its arguments are not queued.
            Log.w(TAG, "激励视频广告正在加载中，请勿重复加载");
            return;
        }

        // The flag is set before the request so that the callbacks can tell a live load. Any
        // exception while building or sending the request clears the flag in the catch block and
        // reports -1.
        try {
            // 设置正在加载状态
            mIsLoading = true;

            Log.i(TAG, "开始加载激励视频广告...");

            // 构建广告位请求
            AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setAdLoadType(TTAdLoadType.LOAD); // 设置LOAD 类型

            // 设置用户ID
            if (!TextUtils.isEmpty(userId)) {
                // TextUtils.isEmpty treats null and "" alike, so each optional field below is left
                // unset on the slot when it is absent.
                adSlotBuilder.setUserID(userId);
                Log.d(TAG, "设置用户ID: " + userId);
            }

            // 设置媒体额外信息
            if (!TextUtils.isEmpty(mediaExtra)) {
                adSlotBuilder.setMediaExtra(mediaExtra);
                Log.d(TAG, "设置媒体额外信息: " + mediaExtra);
            }

            // 设置奖励参数
            if (!TextUtils.isEmpty(rewardName)) {
                adSlotBuilder.setRewardName(rewardName);
                Log.d(TAG, "设置奖励名称: " + rewardName);
            }

            // rewardAmount arrives as a string and is parsed twice. "10" sets 10, while "10.5",
            // "abc" or a value beyond int range leaves the amount unset without error.
            if (!TextUtils.isEmpty(rewardAmount) && isNumeric(rewardAmount)) {
                adSlotBuilder.setRewardAmount(Integer.parseInt(rewardAmount));
                Log.d(TAG, "设置奖励数量: " + rewardAmount);
            }

            // 构建AdSlot广告位对象
            AdSlot adSlot = adSlotBuilder.build();

            // The SDK answers asynchronously and may report the ad twice, once on load and once
            // when cached. Both paths go through handleAd.
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Clearing the flag first lets the caller retry right away from inside
                    // onRewardVideoAdLoadFailed.
                    mIsLoading = false;
                    Log.e(TAG, "激励视频广告加载失败，错误码: " + code + ", 错误信息: " + message);

                    if (mListener != null) {
                        mListener.onRewardVideoAdLoadFailed(code, message);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Log.i(TAG, "rewardVideoAd loaded 广告类型：" + CSJUtils.getAdType(ad.getRewardVideoAdType()));
                    handleAd(ad);
                }

                // Has an empty body; the cached ad is handled by the one-argument overload below.
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {

                    Log.i(TAG, "激励视频广告缓存成功，rewardVideoAd cached 广告类型：" + CSJUtils.getAdType(ad.getRewardVideoAdType()));

                    handleAd(ad);
                }
            });

        } catch (Exception e) {
            // Without this reset, a request that threw would block every later load.
            mIsLoading = false;
            Log.e(TAG, "加载激励视频广告时发生异常: " + e.getMessage(), e);
            if (mListener != null) {
                mListener.onRewardVideoAdLoadFailed(-1, "加载广告时发生异常: " + e.getMessage());
            }
        }
    }

    /**
     * This acts only while a load is pending, and its ad replaces any ad still held. The second
     * delivery of the same load is ignored. That keeps onRewardVideoAdLoaded to one call per load.
     */
    private void handleAd(TTRewardVideoAd ad) {
        if (mIsLoading) {
            mIsLoading = false;
            mRewardVideoAd = ad;

            Log.i(TAG, "激励视频广告加载成功");

            // 设置广告交互监听器
            mRewardVideoAd.setRewardAdInteractionListener(createRewardAdInteractionListener());

            // 设置下载监听
            mRewardVideoAd.setDownloadListener(createDownloadListener());

            // 通知加载成功
            if (mListener != null) {
                // The listeners are attached before this notice, so a show started from inside the
                // callback already has them.
                mListener.onRewardVideoAdLoaded();
            }
        }
    }

    /**
     * 展示激励视频广告
     * @param activity 当前活动的Activity对象
     * @return 是否成功调用展示方法
     */
    public boolean showRewardVideoAd(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "Activity不能为空");
            return false;
        }

        // Also the case after an earlier successful show, because the held ad is cleared once it
        // is shown.
        if (mRewardVideoAd == null) {
            Log.e(TAG, "激励视频广告未加载或已过期，请先加载广告");
            return false;
        }

        // 检查广告是否已过期
        if (isAdExpired()) {
            // The expired ad is dropped, so hasRewardVideoAd reports false until a new load.
            Log.w(TAG, "激励视频广告已过期，请重新加载");
            mRewardVideoAd = null;
            return false;
        }

        try {
            // 展示广告
            Log.i(TAG, "开始展示激励视频广告");
            // The exchange listener is set only after the show call. If showing throws, the ad
            // stays held and false is returned, so the caller may try again.
            mRewardVideoAd.showRewardVideoAd(activity);
            mRewardVideoAd.setAdInteractionListener(mInteractionListener);
            // 展示后清空引用，避免重复展示
            mRewardVideoAd = null;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "展示激励视频广告时发生异常: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * 检查广告是否已过期
     * @return true表示已过期，false表示有效
     */
    public boolean isAdExpired() {
        // The ad's expiration timestamp is compared with System.currentTimeMillis() as epoch
        // milliseconds. For example, an expiry of 1000 with a clock of 1001 counts as expired,
        // while equal values do not.
        if (mRewardVideoAd != null) {
            long expirationTimestamp = mRewardVideoAd.getExpirationTimestamp();
            long currentTime = System.currentTimeMillis();

            boolean isExpired = currentTime > expirationTimestamp;
            if (isExpired) {
                Log.w(TAG, "广告已过期，过期时间: " + expirationTimestamp + ", 当前时间: " + currentTime);
            }
            return isExpired;
        }
        return true; // 没有广告也视为过期
    }

    /**
     * 检查是否有可用的激励视频广告
     * @return true表示有可用广告，false表示没有或已过期
     */
    public boolean hasRewardVideoAd() {
        // Each call reads the clock again, so a true result can turn false later without any new
        // callback.
        return mRewardVideoAd != null && !isAdExpired();
    }

    /**
     * 创建激励视频广告交互监听器
     * @return 广告交互监听器实例
     */
    private TTRewardVideoAd.RewardAdInteractionListener createRewardAdInteractionListener() {
        return new TTRewardVideoAd.RewardAdInteractionListener() {
            // Each playback event is logged and passed to the matching listener method. mListener
            // is read again on every event, so after destroy the events are only logged.
            @Override
            public void onAdShow() {
                Log.i(TAG, "激励视频广告展示");
                if (mListener != null) {
                    mListener.onRewardVideoAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i(TAG, "激励视频广告点击");
                if (mListener != null) {
                    mListener.onRewardVideoAdClick();
                }
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "激励视频广告关闭");
                if (mListener != null) {
                    mListener.onRewardVideoAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "激励视频播放完成");
                if (mListener != null) {
                    mListener.onRewardVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                Log.e(TAG, "激励视频播放出错");
                if (mListener != null) {
                    mListener.onRewardVideoError();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // 此方法已废弃，仅记录日志
                Log.d(TAG, "onRewardVerify回调(已废弃): rewardVerify=" + rewardVerify + ", rewardAmount=" + rewardAmount +
                        ", rewardName=" + rewardName + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg);
            }

            /**
             * 激励视频奖励发放回调，将奖励信息以JSON形式转发给监听器
             */
            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Log.i(TAG, "奖励发放回调: isRewardValid=" + isRewardValid + ", rewardType=" + rewardType);

                if (mListener != null) {
                    if (extraInfo != null) {
                        // The Bundle is wrapped in RewardBundleModel, serialized with
                        // JsonUtils.toJson and sent as a string. A null Bundle sends an empty
                        // string instead of JSON.
                        RewardBundleModel rewardBundleModel = new RewardBundleModel(extraInfo);

                        Log.e(TAG, "Callback --> rewardVideoAd has onRewardArrived " +
                                "\n奖励是否有效：" + isRewardValid +
                                "\n奖励类型：" + rewardType +
                                "\n奖励名称：" + rewardBundleModel.getRewardName() +
                                "\n奖励数量：" + rewardBundleModel.getRewardAmount() +
                                "\n建议奖励百分比：" + rewardBundleModel.getRewardPropose()
                        );

                        //isRewardValid为false，代表发送奖励失败
                        if (!isRewardValid) {
                            // A false isRewardValid does not stop delivery: the failure details
                            // are logged and the listener still gets the call with the same JSON.
                            Log.d(TAG, "发送奖励失败 code：" + rewardBundleModel.getServerErrorCode() + "\n msg：" + rewardBundleModel.getServerErrorMsg());

                        }
                        // Type 0 only adds a log line here; every type is forwarded the same way.
                        if (rewardType == 0) {
                            Log.d(TAG, "普通奖励发放，name:" + rewardBundleModel.getRewardName() + "\namount:" + rewardBundleModel.getRewardAmount());

                        }

                        mListener.onRewardArrived(isRewardValid, rewardType, JsonUtils.toJson(rewardBundleModel));
                    } else {
                        mListener.onRewardArrived(isRewardValid, rewardType, "");
                    }
                }
            }

            @Override
            public void onSkippedVideo() {
                Log.i(TAG, "跳过视频播放");
                if (mListener != null) {
                    mListener.onSkippedVideo();
                }
            }
        };
    }

    /**
     * 创建下载监听器
     * @return 下载监听器实例
     */
    private TTAppDownloadListener createDownloadListener() {
        // Every download state is only logged; nothing reaches mListener.
        return new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d(TAG, "下载状态: 空闲");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载状态: 下载中 - " + currBytes + "/" + totalBytes + " " + fileName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载状态: 暂停 - " + currBytes + "/" + totalBytes + " " + fileName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载状态: 失败 - " + currBytes + "/" + totalBytes + " " + fileName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d(TAG, "下载状态: 完成 - " + totalBytes + " " + fileName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d(TAG, "下载状态: 已安装 - " + fileName);
            }
        };
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // No SDK request is cancelled here. Clearing mIsLoading makes a late success callback fall
        // through handleAd's check, clearing mListener silences late callbacks, and clearing
        // mTTAdNative makes later loads report failure.
        Log.i(TAG, "释放激励视频广告管理器资源");

        mRewardVideoAd = null;
        mTTAdNative = null;
        mListener = null;
        mIsLoading = false;
    }

    /**
     * 辅助方法：检查字符串是否为数字
     * @param str 要检查的字符串
     * @return 是否为数字
     */
    private boolean isNumeric(String str) {
        // Accepts whatever Integer.parseInt accepts, including a leading sign, so "-5" passes.
        // "2147483648" overflows int and is rejected.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
