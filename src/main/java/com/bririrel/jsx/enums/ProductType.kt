/*
 * Lists product variants; each constant carries a tag, which may differ in case from the
 * constant's name.
 */
package com.bririrel.jsx.enums

enum class ProductType(val tag: String) {
    JSX("JSX"),
    BaByYouFu("BabyYouFu"),
    HaoYanYu("HaoYanYu");
}
