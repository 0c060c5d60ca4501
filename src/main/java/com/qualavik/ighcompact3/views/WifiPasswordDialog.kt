/*
 * Asks for a password in a dialog fragment and passes the typed text to onOk when join is pressed,
 * while cancel only closes it. The view binding exists from onCreateView until onDestroyView. On
 * resume, the window is set to 90 percent of the display width and centred.
 */
package com.qualavik.ighcompact3.views

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.qualavik.ighcompact3.databinding.DialogWifiPasswordBinding

class WifiPasswordDialog(
    private val title: String = "",
    private val onOk: (String) -> Unit = {}
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system builds again has lost its network and join callback, so it closes
        // and the network list behind it stays.
        if (savedInstanceState != null) dismiss()
    }

    private var nBinding: DialogWifiPasswordBinding? = null
    // Throws if read before onCreateView or after onDestroyView, because nBinding is null then.
    val binding: DialogWifiPasswordBinding get() = nBinding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lblTitle.text = title
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnJoin.setOnClickListener {
            onOk(binding.txtPassword.text.toString())
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment keeps no views after they are destroyed.
        nBinding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        nBinding = DialogWifiPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val w = dialog!!.window!!
        val size = Point()
        w.windowManager.defaultDisplay.getSize(size)
        // For example, a display 1080 pixels wide gives a dialog 972 pixels wide, and the height
        // follows the content.
        w.setLayout((size.x * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        w.setGravity(Gravity.CENTER)
    }
}
