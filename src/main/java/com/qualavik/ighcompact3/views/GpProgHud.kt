/*
 * A progress HUD that shows or hides from a loading flag and animates progress changes from the
 * last value shown. The setProgress override keeps currentProgress in step, so an interrupted
 * animation resumes from where it stopped.
 */
package com.qualavik.ighcompact3.views

import android.animation.ValueAnimator
import android.content.Context
import com.kaopiz.kprogresshud.KProgressHUD

class GpProgHud(context: Context): KProgressHUD(context) {

    private var animator: ValueAnimator? = null
    private var currentProgress: Int = 0

    fun updateFromLoading(loading: Boolean) {
        if (loading)
            show()
        else
            dismiss()
    }

    fun setProgressAnimated(progress: Int) {
        this.animator?.cancel()
        // For example, from 40, a call with 100 counts 40→100; the previous animator is cancelled
        // first so two animations don't fight.
        val animator = ValueAnimator.ofInt(currentProgress, progress)
        animator.addUpdateListener { setProgress(it.animatedValue as Int) }
        animator.start()
        this.animator = animator
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        currentProgress = progress
    }

}
