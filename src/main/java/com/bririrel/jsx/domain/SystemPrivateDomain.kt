/*
 * A named entry with a description. localStr is rebuilt on each read by joining getLocal with ", "
 * after a fixed label.
 */
package com.bririrel.jsx.domain

data class SystemPrivateDomain(
    val privateName: String,
    val des: String,
    val getLocal: ArrayList<String>
) {
    val localStr: String
        get() {
            val stringBuilder = StringBuilder()
            getLocal.joinTo(stringBuilder, prefix = "需要使用的位置:")
            return stringBuilder.toString()
        }
}
