/*
 * Three states stored in ZdktDomainShow.typeAliveVideo; the enum has no fields or lookup.
 */
package com.bririrel.jsx.enums;

/**
 * 视频的的状态（已经播过、未播、正在播）
 */
public enum TypeAliveVideo {
    PASS,
    FUTURE,
    DOING,
}
