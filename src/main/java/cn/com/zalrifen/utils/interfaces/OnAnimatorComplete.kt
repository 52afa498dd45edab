/*
 * Callback interface invoked once an animation has finished playing.
 */
package cn.com.zalrifen.utils.interfaces

interface OnAnimatorComplete {
    /**
     * 动画播放完成后，你应该完成你的动画需求
     */
    fun animatorComplete()
}
