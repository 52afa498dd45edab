/*
 * Base event for EventBus that carries one text message, fixed at construction.
 */
package com.bririrel.jsx;

/**
 * EventBus传递的消息的基类,带一段文本消息
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
