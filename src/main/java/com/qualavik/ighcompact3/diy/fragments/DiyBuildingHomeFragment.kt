/*
 * Shows a code reveal for the DIY setup screen: a looping loading graphic plus a label that spells
 * out the part after "#" of the dns argument as if each character were a rolling digit. The dns
 * and password arrive through fragment arguments built by newInstance. In onViewCreated the reveal
 * coroutine is started, and its Job is passed with dns and password to the activity-scoped view
 * model's setDns.
 */
package com.qualavik.ighcompact3.diy.fragments

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.databinding.FragmentDiyBuildingHomeBinding
import com.qualavik.ighcompact3.diy.viewmodels.DiyActivityViewModel
import com.qualavik.ighcompact3.fragments.BaseFragmentV2
import kotlin.random.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DiyBuildingHomeFragment : BaseFragmentV2<FragmentDiyBuildingHomeBinding>() {
    private val activityViewModel: DiyActivityViewModel by activityViewModels()

    companion object {
        private const val DNS = "DNS"
        private const val PASSWORD = "PASSWORD"
        // Arguments survive fragment re-creation, so the values are read back from the bundle, not
        // kept in fields.
        fun newInstance(dns: String, password: String): DiyBuildingHomeFragment {
            val fragment = DiyBuildingHomeFragment()
            fragment.arguments = bundleOf(DNS to dns, PASSWORD to password)
            return  fragment
        }
    }
    /**
     * Falls back to an empty string when the argument is missing.
     */
    private val dns : String by lazy { arguments?.getString(DNS) ?: "" }

    override fun getCreateViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentDiyBuildingHomeBinding =
        FragmentDiyBuildingHomeBinding::inflate

    override fun getCorrectTitle(): String {
        return ""
    }

    override fun subscribe() {

    }

    override fun showBottomNavigation(): Boolean {
        return false
    }

    private fun launchDelayJob(): Job {
        return lifecycleScope.launch {
            // Both halves come from the same argument; for "ab#123" the prefix is "ab" and the
            // revealed part is "123", and without any "#" both are the whole string.
            val dns = dns.substringBefore("#")
            val name = this@DiyBuildingHomeFragment.dns.substringAfter("#")
            val delay = 100L

            var temp = ""
            binding.lblDns.text = "$dns#____"
            // Simulate scrolling effect for each letter
            for (j in 0 until name.length) {
                for (i in 1..20) { // Simulate brief scrolling
                    delay(delay)
                    val rndNumber = Random.nextInt(10)
                    // Pads to three places; with temp "12" and roll 7 the label reads "ab#127",
                    // and once temp has three or more characters repeat adds nothing.
                    binding.lblDns.text = "$dns#$temp$rndNumber${ buildString { repeat(3 - temp.length) { append("_") } } }"
                }
                // After 20 rolls of 100 ms, about two seconds, the real character j is fixed.
                temp = name.substring(0, j + 1)
            }
            binding.lblDns.text = this@DiyBuildingHomeFragment.dns

            //Zoom effect
            ObjectAnimator.ofFloat(binding.lblDns, "textSize", 20f, 42f).apply {
                duration = 500
                start()
            }
            // Keeps the Job active about three seconds after the zoom starts.
            delay(3000)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val animatedVectorDrawable =   AnimatedVectorDrawableCompat.create(requireContext(),
            R.drawable.gp_animated_loading
        )
        animatedVectorDrawable?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                // nBinding is null once the view is gone, so the restart loop stops then.
                nBinding?.imgLogo?.post { animatedVectorDrawable.start() }
            }
        })

        binding.imgLogo.setImageDrawable(animatedVectorDrawable)
        animatedVectorDrawable?.start()
        activityViewModel.setDns(dns, arguments?.getString(PASSWORD) ?: "", launchDelayJob())
    }
}
