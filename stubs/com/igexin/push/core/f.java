// Stand-in for the Getui push SDK's obfuscated core state holder com.igexin.push.core.f (not served by
// any registry), as read by com.igexin.push.g.a_2. Nothing in the stand-in sets
// these, so they stay empty and a_2 writes no log.
package com.igexin.push.core;

import android.content.Context;

/**
 * 推送核心状态
 */
public class f {
    /** 应用上下文 */
    public static Context D;
    /** 应用id */
    public static String e;
    /** 日志加密密钥 */
    public static byte[] aG;

    private f() {
    }
}
