/*
 * Exposes the custom permission string as a constant, reachable as
 * Manifest.permission.TT_PANGOLIN.
 */
package com.ixrorix.csj;

/**
 * 穿山甲SDK所需的自定义权限
 */
public final class Manifest {

    public static final class permission {

        public static final String TT_PANGOLIN = "com.ixrorix.csj.openadsdk.permission.TT_PANGOLIN";
    }
}
