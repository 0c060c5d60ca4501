/*
 * Dialog for one RDM device identified by a uuid. It shows the uuid and current address, toggles
 * or times identification, and writes a new address through a view model keyed by that uuid. A
 * write whose callback gets null reports the uuid and new address to the listener and closes the
 * dialog. The identify button turns yellow while the view model's idStatus is true. Each onResume
 * sizes the window to 90% of the display width.
 */
package com.qualavik.ighcompact3.views

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.qualavik.ighcompact3.R

class RdmSetupDialog(val addressSetListener: (String, Int) -> Unit = { _, _ -> }) : DialogFragment() {
    // uuid and address go into arguments, so a dialog the system builds again keeps them. Its
    // listener is then the default: the RDM screen behind it was left when the activity paused.
    constructor(uuid: String, address: Int, addressSetListener: (String, Int) -> Unit) : this(addressSetListener) { arguments = bundleOf("uuid" to uuid, "address" to address) }
    // requireArguments throws when no arguments were set, and !! throws when the uuid key is
    // missing.
    val uuid by lazy { requireArguments().getString("uuid")!! }
    private val address by lazy { requireArguments().getInt("address") }

    // Scoped to this fragment, the provider returns the existing view model after recreation; the
    // factory builds it with this uuid only the first time.
    private val viewModel : RdmSetupViewModel by lazy {
        val factory = RdmSetupViewModelFactory(uuid)
        ViewModelProvider(this, factory).get(RdmSetupViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.rdm_alert_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.lblUuid).text = uuid
        view.findViewById<EditText>(R.id.txtAddress).setText(address.toString())

        view.findViewById<AppCompatButton>(R.id.btnIdentify).setOnClickListener { viewModel.toggleTapped() }
        view.findViewById<AppCompatImageView>(R.id.btnAutoIdentify).setOnClickListener { viewModel.timedClicked() }

        view.findViewById<Button>(R.id.btnSetAddress).setOnClickListener {
            // Empty or non-numeric input returns early, sends nothing and leaves the dialog open.
            val address = view.findViewById<EditText>(R.id.txtAddress).text.toString().toIntOrNull() ?: return@setOnClickListener
            viewModel.setAddress(address) {
                // A non-null result leaves the dialog open and the listener uncalled.
                if (it == null) {
                    addressSetListener(uuid, address)
                    dismiss()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        subscribe()
    }

    override fun onResume() {
        super.onResume()

        val dialog = getDialog()!!
        val window = dialog.window!!
        val size = Point()

        val display = window.windowManager.defaultDisplay
        display.getSize(size)

        val width = size.x
        // A 1080-pixel-wide display gives a 972-pixel-wide dialog, whose height follows its
        // content.
        window.setLayout((width * 0.9).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)

    }


    private fun subscribe() {
        // Bound to viewLifecycleOwner, the observer stops once the view is destroyed, so
        // requireView finds a view.
        viewModel.idStatus.observe(viewLifecycleOwner) {
            val view = requireView().findViewById<AppCompatButton>(R.id.btnIdentify)
            ViewCompat.setBackgroundTintList(view, if (it) ColorStateList.valueOf((Color.YELLOW)) else null)
        }
    }
}
