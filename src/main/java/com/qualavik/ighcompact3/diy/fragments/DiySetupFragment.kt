/*
 * Collects a DNS, email, phone number and address for creating a user, sends DNS edits and the
 * continue tap to DiyUserCreationViewModel, and shows its state on the layout. onViewCreated sets
 * the country picker from the network country and wires the listeners. subscribe starts one
 * collector per view-model flow, each bound to the view lifecycle's STARTED state. Field errors
 * arrive as string resource ids, loading swaps the button for a spinner, constraint flags recolor
 * labels, and a user-created event opens DiyVerifyEmailFragment with the typed email.
 */
package com.qualavik.ighcompact3.diy.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.databinding.FragmentDiySetupBinding
import com.qualavik.ighcompact3.diy.viewmodels.DiyUserCreationViewModel
import com.qualavik.ighcompact3.fragments.BaseFragmentV2
import com.qualavik.ighcompact3.managers.addRepeatingJob
import com.qualavik.ighcompact3.managers.hideKeyboard
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest

class DiySetupFragment : BaseFragmentV2<FragmentDiySetupBinding>() {

    companion object {
        private val successColor = Color.rgb(43, 174, 102)
        private val naturalColor = Color.rgb(96, 96, 96)
        private const val failureColor = Color.RED

        /**
         * Maps a three-state check to a label color: null gives red, true gives the green success
         * color and false gives neutral gray, so colorForState(false) returns naturalColor.
         */
        fun colorForState(state: Boolean?): Int {
            return when (state) {
                null -> failureColor
                true -> successColor
                false -> naturalColor
            }
        }
    }

    override fun getCreateViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentDiySetupBinding {
        return FragmentDiySetupBinding::inflate
    }

    private val viewModel: DiyUserCreationViewModel by viewModels()

    override fun getCorrectTitle(): String {
        return ""
    }

    override fun showBottomNavigation(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Defaultly set the country code. Then register the text field so it can manage it.
        val telephonyManager = requireActivity().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Starts the picker on the ISO country of the current network. Registering the phone field
        // afterwards lets the picker pair it with the chosen code for formattedFullNumber.
        binding.txtCountryCode.setCountryForNameCode(telephonyManager.networkCountryIso)
        binding.txtCountryCode.registerCarrierNumberEditText(binding.txtPhoneNumber)

        binding.txtDns.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            // Only afterTextChanged reports, so each edit sends the whole current DNS text to the
            // view model.
            override fun afterTextChanged(s: Editable?) { viewModel.dnsChanged(s.toString()) }
        })

        binding.btnContinue.setOnClickListener {
            activity?.hideKeyboard()
            val dns = binding.txtDns.text.toString()
            val email = binding.txtEmail.text.toString()
            // The phone number is read from the picker, which joins the selected country code with
            // the registered number field, not from txtPhoneNumber itself.
            val phoneNumber = binding.txtCountryCode.formattedFullNumber
            val address = binding.txtAddress.text.toString()
            viewModel.createUser(dns, email, phoneNumber, address)
        }
    }

    override fun subscribe() {
        // Each block runs while the view lifecycle is at least STARTED, is cancelled below it and
        // restarts on return, so no update touches the binding while the view is stopped.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.addressError.collectLatest {
                // A null id clears the field's error. Otherwise the resource id is resolved to
                // text through the application instance.
                binding.txtAddressLayout.error = it?.let { id -> IGHApplication.instance.getString(id) }
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.emailError.collectLatest {
                binding.txtEmailLayout.error = it?.let { id -> IGHApplication.instance.getString(id) }
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.loading.collectLatest { isLoading ->
                if (isLoading) {
                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // move when the spinner takes its place.
                    binding.btnContinue.visibility = View.INVISIBLE
                    binding.spinner.visibility = View.VISIBLE
                } else {
                    binding.btnContinue.visibility = View.VISIBLE
                    binding.spinner.visibility = View.INVISIBLE
                }
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.constraints.collectLatest { constraints ->
                binding.lblConstraintMin20.setTextColor(colorForState(constraints[0]))
                binding.lblConstraintMin3.setTextColor(colorForState(constraints[1]))
                binding.lblConstraintEnglishOnly.setTextColor(colorForState(constraints[2]))
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // Uses collect, not collectLatest, so each error value shows its own toast in order.
            viewModel.error.collect { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.userCreated.collect {
                // Adds the verify screen on top of this one in R.id.container and puts it on the
                // back stack, so Back returns to this form. The emitted value is passed as its
                // second argument. If the activity is gone, nothing is shown.
                activity?.supportFragmentManager?.beginTransaction()?.let { transaction ->
                    val emailText = binding.txtEmail.text.toString()
                    val fragment = DiyVerifyEmailFragment.newInstance(emailText, it)
                    transaction
                        .add(R.id.container, fragment)
                        .addToBackStack(null)
                        .commit()
                }
            }
        }
    }
}
