/*
 * Shows a dialog whose text, text colour and loading state come from a view model built from two
 * string arguments. newInstance stores the strings in the argument bundle, and the lazy properties
 * read them back under the same keys. The view model is first touched in subscribe, which runs in
 * onActivityCreated after onViewCreated, so viewLifecycleOwner exists by then. While loading is
 * true, the loading view is shown and the close button is hidden.
 */
package com.qualavik.ighcompact3.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.viewmodels.UnitInfoDialogViewModel
import com.qualavik.ighcompact3.fragments.viewmodels.UnitInfoViewModelFactory
import com.qualavik.ighcompact3.views.GPLoading

class UnitInfoDialog: DialogFragment() {
	/**
	 * A missing or null argument becomes an empty string, so the factory never receives null.
	 */
	private val transmitProps by lazy {
		arguments?.getString("transmitProps", null) ?: ""
	}

	private val ighcName by lazy {
		arguments?.getString("ighcName", null) ?: ""
	}

	/**
	 * The factory's strings only matter when the provider first creates the view model; later
	 * lookups on this fragment return the existing instance.
	 */
	private val viewModel by lazy {
		ViewModelProvider(
			this,
			UnitInfoViewModelFactory(transmitProps, ighcName)
		).get(UnitInfoDialogViewModel::class.java)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.unit_info_dialog, container)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		subscribe()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		view.findViewById<Button>(R.id.btnClose).setOnClickListener {
			dismiss()
		}
	}

	private fun subscribe() {
		// Each observer looks the view up again and does nothing if the fragment has no view.
		viewModel.getText().observe(viewLifecycleOwner, { text ->
			view?.findViewById<TextView>(R.id.lblInfo)?.also {
				it.text = text
			}
		})

		// The loading view and the close button always take opposite visibilities, so the dialog
		// cannot be closed with the button while loading.
		viewModel.getLoading().observe(viewLifecycleOwner, { loading ->
			view?.findViewById<GPLoading>(R.id.loading)?.also {
				it.visibility = if (loading) {
					View.VISIBLE
				} else {
					View.GONE
				}
			}

			view?.findViewById<Button>(R.id.btnClose)?.also {
				it.visibility = if (loading) {
					View.GONE
				} else {
					View.VISIBLE
				}
			}
		})

		viewModel.getTextColor().observe(viewLifecycleOwner, { color ->
			view?.findViewById<TextView>(R.id.lblInfo)?.also {
				it.setTextColor(color)
			}
		})
	}

	companion object {
		/**
		 * The bundle keys must match the ones the lazy properties read.
		 */
		fun newInstance(props: String, ighcName: String): UnitInfoDialog {
			val frag = UnitInfoDialog()

			val args = Bundle()
			args.putString("transmitProps", props)
			args.putString("ighcName", ighcName)

			frag.arguments = args

			return frag
		}
	}
}
