package com.bririrel.jsx.view;

/**
 * 弹簧动画中的一根弹簧(对应 Facebook Rebound 的 Spring),
 * 是 {@link SpringListener} 回调里传回的对象。
 */
public class Spring {
}
