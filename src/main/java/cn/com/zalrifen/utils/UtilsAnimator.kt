/*
 * Moves and resizes a view from one rectangle to another by starting four ObjectAnimators at once.
 * Two translate the view by the difference between the rectangles' left and top edges, and two
 * scale it by the ratio of their widths and heights, with the pivot at the top-left. A
 * running-flag view tag makes a call return false while an earlier change is still animating.
 * Completion is reported from the scaleX animation.
 */
package cn.com.zalrifen.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.RectF
import android.view.View
import cn.com.zalrifen.utils.interfaces.OnAnimatorComplete

class UtilsAnimator {

    companion object{
        /**
         * 通过RectF改变View大小
         */
        fun changeViewSizeByRectf(srcRectF:RectF,desRectF:RectF,v: View, onAnimatorComplete : OnAnimatorComplete? = null,duration:Long = 300):Boolean {
            val tag = v.getTag(R.id.tag_animator_doing)
            // A missing tag means the view has never animated and is treated as idle.
            if (tag == null || !(tag as Boolean)){
                //开启动画
            }else return false

            // Pivoting at the top-left keeps the left and top edges fixed while scaling, so the
            // translation alone lines them up with desRectF.
            v.pivotX = 0f
            v.pivotY = 0f

            // Offsets are added to the current translation, so repeated calls accumulate.
            ObjectAnimator.ofFloat(v, "translationX", v.translationX, v.translationX +  desRectF.left - srcRectF.left).run {
                this@run.duration = duration
                start()
            }

            ObjectAnimator.ofFloat(v, "translationY", v.translationY, v.translationY + desRectF.top - srcRectF.top).run {
                ELog.i("changeSurfaceSize","desRectF.width():${desRectF.width()},srcRectF.width():${srcRectF.width()}")
                ELog.i("changeSurfaceSize","desRectF:$desRectF,srcRectF:$srcRectF")
                this@run.duration = duration
                start()
            }

            ObjectAnimator.ofFloat(v, "scaleX", v.scaleX, v.scaleX * desRectF.width() / srcRectF.width()).run {
                this@run.duration = duration
                // All four animators share one duration and start together, so the scaleX end is
                // taken as the moment the whole change finishes.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        v.setTag(R.id.tag_animator_doing, true)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        v.setTag(R.id.tag_animator_doing, false)

                        onAnimatorComplete?.animatorComplete()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        v.setTag(R.id.tag_animator_doing, false)
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
                start()
            }

            ObjectAnimator.ofFloat(v, "scaleY", v.scaleY, v.scaleY * desRectF.height() / srcRectF.height()).run {
                this@run.duration = duration
                // scaleY also clears the running flag, so either scale animator ending marks the
                // view as idle.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        v.setTag(R.id.tag_animator_doing, true)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        v.setTag(R.id.tag_animator_doing, false)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        v.setTag(R.id.tag_animator_doing, false)
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
                start()
            }

            return true
        }
    }
}
