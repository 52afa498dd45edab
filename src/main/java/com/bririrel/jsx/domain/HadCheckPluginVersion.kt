package com.bririrel.jsx.domain

/**
 * Tracks whether a plugin's version has been checked; only tag 6 is tracked,
 * every other tag counts as already checked.
 */
class HadCheckPluginVersion {
    /**
     * Starts false, so tag 6 reads as unchecked until it is set.
     */
    private var hadCheckJscFaceColl = false
    /**
     * Other tags are ignored, so setting them false still reads back true.
     */
    fun setPluginIsCheck(pluginTag: Int,isCheck: Boolean){
        if (pluginTag ==6 ){
            hadCheckJscFaceColl = isCheck
        }
    }

    fun getPluginIsCheck(pluginTag: Int):Boolean{
         return  if (pluginTag ==6 ){
             hadCheckJscFaceColl
        }else{
            true
        }
    }

}
