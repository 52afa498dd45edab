/*
 * Slides a group of views off screen and back with ObjectAnimator, each view moving in its own
 * direction, and hides them again automatically after a delay. showMenu cancels any pending hide,
 * schedules a new one on a Timer, and animates the views back in. The hide runs on the Timer's
 * background thread, so every animation is posted to the UI thread through runOnUiThread. Each
 * view keeps its own state in view tags: whether an animation is running, whether it is shown, and
 * its cached travel distance.
 */
package cn.com.zalrifen.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.View
import cn.com.zalrifen.utils.enums.MenuHiddenDirect
import cn.com.zalrifen.utils.enums.MenuHiddenDirect.*
import java.util.Timer
import java.util.TimerTask

/**
 * views and menuHiddenDirects are paired by index. animatorDuring is the length of each slide in
 * milliseconds, and menuShowMaxLongTime is how many milliseconds the menu stays shown before it
 * hides itself.
 */
class HiddenOrShowMenu(
    private val activity: Activity,
    private val views: Array<View>,
    private val menuHiddenDirects: Array<MenuHiddenDirect>,
    menuDefaultShow: Boolean = true,
    private val animatorDuring:Long = 500,
    private val menuShowMaxLongTime:Long = 5000
) {

    /**
     * The screen size is read once, at construction, from the first and second entries of
     * UtilsPic.getScreenWAH. It is only used for the Bottom and Right distances.
     */
    private val screenW = UtilsPic.getScreenWAH(activity)[0].toFloat()
    private val screenH = UtilsPic.getScreenWAH(activity)[1].toFloat()

    /**
     * Holds the pending auto-hide and is null when none is scheduled.
     */
    private var timer: Timer? = null

    init {
        // Only true is accepted, so every view starts marked as shown. A view's first animation is
        // therefore a hide, which is when its distance gets cached.
        if (!menuDefaultShow) throw IllegalArgumentException("not surpport menuDefaultShow=false")

        views.forEach {
            it.setTag(R.id.tag_animator_doing, false)
            it.setTag(R.id.tag_animator_isShow, menuDefaultShow)
        }
    }

    private fun startHiddenMenuTimer(){
        // Cancelling first keeps only one hide pending. Calling showMenu repeatedly pushes the
        // hide back by the full delay each time.
        stop()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // This runs on the Timer thread. startViewsAnimator moves the work onto the UI
                    // thread.
                    hiddenMenu()
                }
            }, menuShowMaxLongTime)
        }
    }

    /**
     * Only the scheduled hide is cancelled; any slides already running carry on.
     */
    fun stop() {
        timer?.cancel()
        timer = null
    }

    fun showMenu(){
        startHiddenMenuTimer()
        startViewsAnimator(true)
    }


    private fun hiddenMenu(){
        startViewsAnimator(false)
    }

    /**
     * The size check runs on the caller's thread, so a mismatch throws there, or inside the Timer
     * task when the hide fires.
     */
    private fun startViewsAnimator(isShow: Boolean) {
        if (views.size != menuHiddenDirects.size)
            throw kotlin.IllegalArgumentException("views.size != menuHiddenDirects.size")

        activity.runOnUiThread {
            views.forEachIndexed { index, view ->
                val isMenuShow = view.getTag(R.id.tag_animator_isShow) as Boolean
                ELog.i("menuAnimator", "isMenuShow:$isMenuShow,isShow:$isShow")
                // Views already in the requested state are skipped. The shown flag only changes
                // when an animation ends, so a view that is still sliding is caught by the
                // running-flag check instead.
                if (isMenuShow == isShow) return@forEachIndexed
                menuAnimator(view, isShow, menuHiddenDirects[index])
            }
        }

    }

    private fun menuAnimator(v: View, isShow: Boolean, menuHiddenDirect: MenuHiddenDirect, duration: Long = animatorDuring) {
        val tag = v.getTag(R.id.tag_animator_doing) as Boolean
        ELog.i("menuAnimator", "tag:$tag")
        // A request that arrives while this view is animating is dropped, not queued. The timer
        // has still been restarted by showMenu.
        if (tag) return

        v.setTag(R.id.tag_animator_doing,true)

        // Gives the direction the view actually moves. Showing a menu that hides to the Top means
        // moving it toward the Bottom.
        val menuDirect = getHiddenDirect(isShow, menuHiddenDirect)

        // The travel distance is computed once and cached, so showing reverses the hide movement
        val translation = if (v.getTag(R.id.tag_animator_move) != null) {
            if (isShow) {
                -(v.getTag(R.id.tag_animator_move) as Float)
            } else v.getTag(R.id.tag_animator_move) as Float
        } else {
            // Each distance is measured from the view's layout edges so that it ends just past the
            // screen edge. For example, a Bottom view with top 1800 on a 1920-high screen moves
            // +120, and a Top view with bottom 120 moves -120.
            val move = when (menuDirect) {
                Top -> -v.bottom.toFloat()
                Bottom -> screenH - v.top
                Right -> screenW - v.left
                Left -> -v.right.toFloat()
            }
            v.setTag(R.id.tag_animator_move, move)
            move
        }

        ELog.i("menuAnimator","isShow:$isShow,translation:$translation,menuDirect:$menuDirect,v.translationY:${v.translationY}," +
                "v.translationY + translation:${v.translationY + translation}")

        // Top and Bottom animate vertically, Left and Right horizontally.
        val prop = when (menuDirect) {
            Top, Bottom -> "translationY"
            Right, Left -> "translationX"
        }

        // The animation starts from the current translation and ends at current plus distance, so
        // hide and show add up to zero movement when each one runs to completion.
        val tag1 = when (menuDirect) {
            Top, Bottom -> v.translationY
            Right, Left -> v.translationX
        }
        val tag2 = when (menuDirect) {
            Top, Bottom -> v.translationY
            Right, Left -> v.translationX
        }

        val animator =
            ObjectAnimator.ofFloat(v, prop, tag1, tag2 + translation)
        animator.duration = duration

        animator.addListener(object :Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                v.setTag(R.id.tag_animator_doing,true)
            }

            // The shown flag flips only on a normal end. A cancelled slide leaves it unchanged.
            override fun onAnimationEnd(animation: Animator) {
                v.setTag(R.id.tag_animator_doing,false)
                v.setTag(R.id.tag_animator_isShow,isShow)
            }

            override fun onAnimationCancel(animation: Animator) {
                v.setTag(R.id.tag_animator_doing,false)
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })

        animator.start()
    }

    /**
     * With isShow false, the configured hide direction is returned as is; otherwise its opposite
     * is returned.
     */
    private fun getHiddenDirect(
        isShow: Boolean,
        menuDirect: MenuHiddenDirect
    ) = when {
        !isShow -> {
            menuDirect
        }
        else -> {
            when (menuDirect) {
                Top -> Bottom
                Bottom -> Top
                Right -> Left
                Left -> Right
            }
        }
    }

}
