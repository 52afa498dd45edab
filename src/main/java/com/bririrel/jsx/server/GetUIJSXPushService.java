package com.bririrel.jsx.server;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务,由 PushManager.initialize 注册
 */
public class GetUIJSXPushService extends PushService {
}
