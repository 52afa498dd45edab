/*
 * Three field-less constants: loca has ordinal 0, online 1 and none 2.
 */
package com.bririrel.jsx.enums;

/**
 * 加载数据取之于何处之一（本地、网络、不获取）
 */
public enum DataSource {
    loca,
    online,
    none,
}
