package com.bririrel.jsx.view;

/**
 * 驱动弹簧动画的系统(对应 Facebook Rebound 的 BaseSpringSystem),
 * 是 {@link SpringSystemListener} 回调里传回的对象。
 */
public class BaseSpringSystem {
}
