/*
 * Five field-less menu kinds; SPRITE_LINE is third, with ordinal 2.
 */
package com.bririrel.jsx.enums;

public enum MenuItemType_Private {
    USER_AGREEMENT,
    PRIVACY_POLICY,
    SPRITE_LINE,
    SYSTEM_PRIVATE,
    OTHER_PRIVATE,
}
