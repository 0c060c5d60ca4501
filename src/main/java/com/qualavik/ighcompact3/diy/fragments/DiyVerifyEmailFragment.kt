/*
 * Lets the user type an emailed code during the DIY setup flow and reacts to the result. When the
 * code is complete, the code view's callback hands it to the fragment-scoped view model.
 * subscribe() then collects that model's flows. An error marks the code view as failed and shows
 * the message. A confirmation adds the building home screen with the returned dns and password,
 * then emits step 4 on the activity-scoped model. The loading flow toggles input, and the email
 * flow fills the instruction text.
 */
package com.qualavik.ighcompact3.diy.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.databinding.FragmentDiyVerifyEmailBinding
import com.qualavik.ighcompact3.diy.viewmodels.DiyActivityViewModel
import com.qualavik.ighcompact3.diy.viewmodels.DiyVerifyEmailViewModel
import com.qualavik.ighcompact3.fragments.BaseFragmentV2
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.addRepeatingJob
import `in`.aabhasjindal.otptextview.OTPListener
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest

class DiyVerifyEmailFragment :
    BaseFragmentV2<FragmentDiyVerifyEmailBinding>() {

    /**
     * viewModels() scopes this model to the fragment, while activityViewModels() shares the next
     * one with the activity and its other fragments.
     */
    private val viewModel: DiyVerifyEmailViewModel by viewModels()
    private val activityViewModel: DiyActivityViewModel by activityViewModels()

    companion object {
        private const val EMAIL = "EMAIL"
        private const val REQUEST_ID = "REQUEST_ID"

        // Both values are stored in the arguments bundle under the keys above; this class never
        // reads them back itself.
        fun newInstance(email: String, requestId: String): DiyVerifyEmailFragment {
            return DiyVerifyEmailFragment().apply {
                arguments = bundleOf(
                    EMAIL to email,
                    REQUEST_ID to requestId
                )
            }
        }
    }

    override fun getCreateViewBinding(): (
        LayoutInflater,
            ViewGroup?,
            Boolean
    ) -> FragmentDiyVerifyEmailBinding = FragmentDiyVerifyEmailBinding::inflate

    override fun getCorrectTitle(): String = ""
    override fun showBottomNavigation(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keyboard is shown and the code view takes focus, so the user can type straight away.
        GPHelper.showKeyboard(requireActivity())
        binding.otpView.requestFocusOTP()
        binding.otpView.otpListener = object : OTPListener {
            override fun onInteractionListener() {
            }

            // Any earlier error label is hidden and success is shown before verification; a later
            // error flow value switches the view to showError.
            override fun onOTPComplete(otp: String) {
                binding.lblInvalidCode.visibility = View.INVISIBLE
                binding.otpView.showSuccess()
                viewModel.verifyEmail(otp)
                GPHelper.hideKeyboardFrom(requireActivity())
            }
        }
    }

    override fun subscribe() {
        addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.error.collect { errorCode ->
                binding.otpView.showError()
                binding.lblInvalidCode.setText(errorCode)
                binding.lblInvalidCode.visibility = View.VISIBLE
            }
        }

        addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.confirmed.collect {
                // Because of the safe calls, a missing activity skips the transaction, but the
                // step emission below still runs.
                activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.add(R.id.container, DiyBuildingHomeFragment.newInstance(it.dns, it.password))
                    ?.commit()
                activityViewModel.navigateStep.emit(4)
            }
        }

        // These two jobs are tied to the view's lifecycle, while the two above use the fragment's
        // own.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.loading.collectLatest {
                // While loading is true, the code view is disabled.
                binding.otpView.isEnabled = it.not()
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.email.collectLatest {
                // The collected email fills the placeholder of the formatted string resource.
                binding.lblEmailVerificationText.text = IGHApplication.instance
                    .getString(R.string.emailVerificationNoPlaceholder, it)
            }
        }
    }
}
