/*
 * Holds process-wide ad SDK setup state and builds CSJRewardVideoManager objects. Callers use
 * getInstance, then init with an app id and name, then start. createRewardVideoManager refuses
 * until init has succeeded and the SDK reports ready, and loadRewardVideoAd combines creation with
 * a first load. The sInit and sStart flags are static. The instance keeps one optional current
 * manager that callers set, get and destroy themselves, since nothing here sets it.
 */
package com.ixrorix.csj;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲SDK工具类
 */
public class CSJUtils {

    private static final String TAG = "CSJUtils";

    private static final CSJUtils instance = new CSJUtils();

    /**
     * Holds the return value of TTAdSdk.init, so a failed init leaves it false and a later init
     * call tries again.
     */
    private static boolean sInit = false;
    /**
     * Set to true once start has issued its request, without waiting for the callback. The fail
     * callback resets it so that start can be retried, and success leaves it true.
     */
    private static boolean sStart = false;

    // 当前激励视频广告管理器
    private CSJRewardVideoManager mRewardVideoManager;

    /**
     * 获取穿山甲SDK工具类实例
     * @return CSJUtils的实例
     */
    public static CSJUtils getInstance() {
        return instance;
    }

    /**
     * 初始化穿山甲SDK
     * @param context 应用程序上下文
     * @param appId 穿山甲SDK的AppId
     * @param appName 应用名称
     */
    public void init(Context context, String appId, String appName) {
        if (sInit) {
            Log.i(TAG, "已经初始化过穿山甲SDK了");
        } else {
            sInit = TTAdSdk.init(context, buildConfig(appId, appName));
            Log.i(TAG, "执行穿山甲SDK初始化，是否执行成功：" + sInit);
        }
    }

    /**
     * 启动穿山甲SDK
     */
    public void start() {
        if (!sInit) {
            Log.i(TAG, "还没初始化穿山甲SDK，请先进行初始化");
        } else {
            if (sStart) {
                Log.i(TAG, "穿山甲SDK已经启动了");
            } else {
                // Readiness is not recorded here. Callers check isSdkReady, and
                // createRewardVideoManager checks it too.
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i(TAG, "穿山甲SDK启动success: " + TTAdSdk.isSdkReady());
                    }

                    @Override
                    public void fail(int code, String msg) {
                        sStart = false;
                        Log.i(TAG, "穿山甲SDK启动fail:  code = " + code + " msg = " + msg);
                    }
                });
                sStart = true;
            }
        }
    }

    /**
     * 构建穿山甲SDK的TTAdConfig
     */
    private static TTAdConfig buildConfig(String appId, String appName) {
        // Debug logging is on and mediation is off for every init. appId and appName are passed
        // through unchecked.
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .debug(true) // 开启debug日志
                .useMediation(false) // 不使用聚合功能
                .build();
    }

    // ==================== 激励视频广告相关方法 ====================

    /**
     * 加载激励视频广告并返回管理器
     * @param activity 当前活动的Activity，用于广告展示
     * @param codeId 广告代码位ID
     * @param userId 用户ID
     * @param rewardName 奖励名称
     * @param rewardAmount 奖励数量
     * @param mediaExtra 媒体额外信息
     * @param listener 激励视频广告回调监听器
     * @return CSJRewardVideoManager实例，如果创建失败返回null
     */
    public CSJRewardVideoManager loadRewardVideoAd(Activity activity, String codeId, String userId, String rewardName, String rewardAmount, String mediaExtra, CSJRewardVideoListener listener) {

        // 创建管理器
        CSJRewardVideoManager manager = createRewardVideoManager(activity, codeId, listener);
        // A null manager means a precondition failed. It is returned as is, and the listener gets
        // no callback in that case.
        if (manager != null) {
            // 开始加载广告
            manager.loadRewardVideoAd(codeId, userId, rewardName, rewardAmount, mediaExtra);
        }
        return manager;
    }

    /**
     * 创建激励视频广告管理器
     * @param activity 当前活动的Activity，用于广告展示
     * @param codeId 广告代码位ID
     * @param listener 激励视频广告回调监听器
     * @return CSJRewardVideoManager实例，如果创建失败返回null
     */
    public CSJRewardVideoManager createRewardVideoManager(Activity activity, String codeId, CSJRewardVideoListener listener) {

        // 检查SDK是否已初始化
        if (!sInit) {
            // The checks run in order: init flag, SDK readiness, then the ad manager. Each failure
            // only logs and returns null.
            Log.e(TAG, "穿山甲SDK未初始化，请先调用init和start方法");
            return null;
        }

        // 检查SDK是否已启动
        if (!TTAdSdk.isSdkReady()) {
            Log.e(TAG, "穿山甲SDK未启动完成，请先调用start方法并等待success回调");
            return null;
        }

        // The manager's constructor throws IllegalArgumentException for a null TTAdManager. That
        // and any other exception here become a null return.
        try {
            // 获取TTAdManager
            TTAdManager adManager = TTAdSdk.getAdManager();
            if (adManager == null) {
                Log.e(TAG, "TTAdManager为空，创建激励视频管理器失败");
                return null;
            }

            // 创建激励视频广告管理器
            Log.i(TAG, "创建激励视频广告管理器，代码位ID: " + codeId);
            return new CSJRewardVideoManager(activity, adManager, codeId, listener);

        } catch (Exception e) {
            Log.e(TAG, "创建激励视频广告管理器时发生异常: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 获取当前激励视频广告管理器
     * @return 当前的CSJRewardVideoManager实例，如果未设置则返回null
     */
    public CSJRewardVideoManager getCurrentRewardVideoManager() {
        return mRewardVideoManager;
    }

    /**
     * 设置当前激励视频广告管理器
     * @param manager 激励视频广告管理器
     */
    public void setCurrentRewardVideoManager(CSJRewardVideoManager manager) {
        // The previous manager is replaced without being destroyed. Call
        // destroyCurrentRewardVideoManager first if the old one should release its state.
        this.mRewardVideoManager = manager;
    }

    /**
     * 销毁当前激励视频广告管理器
     */
    public void destroyCurrentRewardVideoManager() {
        // Only the manager registered through setCurrentRewardVideoManager is destroyed and
        // forgotten; any other manager is left untouched.
        if (mRewardVideoManager != null) {
            Log.i(TAG, "销毁当前激励视频广告管理器");
            mRewardVideoManager.destroy();
            mRewardVideoManager = null;
        }
    }

    /**
     * 检查SDK是否已就绪
     * @return true表示SDK已就绪，可以进行广告操作
     */
    public boolean isSdkReady() {
        return TTAdSdk.isSdkReady();
    }

    /**
     * Turns the SDK's reward video type number into a readable label for logs. Values outside 0 to
     * 3 get an unknown label with the number appended.
     */
    public static String getAdType(int rewardVideoAdType) {
        String result = "";
        switch (rewardVideoAdType) {
            case 0:
                result = "普通激励视频，type=" + rewardVideoAdType;
                break;
            case 1:
                result = "Playable激励视频，type=" + rewardVideoAdType;
                break;
            case 2:
                result = "纯Playable，type=" + rewardVideoAdType;
                break;
            case 3:
                result = "直播流，type=" + rewardVideoAdType;
                break;
            default:
                result = "未知类型+type=" + rewardVideoAdType;
                break;
        }
        return result;
    }
}
