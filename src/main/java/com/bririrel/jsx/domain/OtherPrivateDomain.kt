/*
 * Holds one data sharing entry and formats its fields as labelled strings for display.
 */
package com.bririrel.jsx.domain

data class OtherPrivateDomain(
        val otherName: String,
        private val shareName: ArrayList<String>,
        private val getLocal: ArrayList<String>,
        private val getPurpose: String) {

    fun getShareName(): String {
        val stringBuilder = StringBuilder()
        // joinTo uses the default ", " separator, so ["a", "b"] gives the label followed by "a,
        // b"; an empty list leaves only the label.
        shareName.joinTo(stringBuilder)
        return "共享信息:$stringBuilder"
    }

    fun getShareLocal(): String {
        val stringBuilder = StringBuilder()
        getLocal.joinTo(stringBuilder)
        return "使用场景:$stringBuilder"
    }

    fun getPurpose(): String = "使用目的:$getPurpose"


}
