/*
 * Stand-in for the ad SDK's load types (com.bytedance.sdk.openadsdk), which no registry here serves.
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
