// Stand-in for the Getui push SDK's GTNotificationMessage (not served by any registry): a notification
// message (the app reads none of its fields).
package com.igexin.sdk.message;

/**
 * 通知消息
 */
public class GTNotificationMessage {
}
