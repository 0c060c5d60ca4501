/*
 * Manages three lists, users, API keys and links, and a segmented control chooses which one the
 * view model's mode serves. The view model's data goes straight to the adapter, and its loading
 * flag shows or hides a progress HUD. Row taps come back through the adapter callback. Type 1 asks
 * for confirmation before deleting the row. Other types show the API key or the link in a dialog
 * with a copy button. The toolbar's right button adds an API key, and its icon depends on the
 * current mode, so the toolbar is refreshed whenever the mode changes.
 */
package com.qualavik.ighcompact3.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.UsersAdapterV2
import com.qualavik.ighcompact3.fragments.viewmodels.LinkData
import com.qualavik.ighcompact3.fragments.viewmodels.UserRow
import com.qualavik.ighcompact3.fragments.viewmodels.UserViewMode
import com.qualavik.ighcompact3.fragments.viewmodels.UsersViewModel
import com.qualavik.ighcompact3.views.GpProgHud
import com.qualavik.ighcompact3.views.ProgressDialog
import com.qualavik.ighcompact3.views.TextInputDialog

import info.hoang8f.android.segmented.SegmentedGroup

class UsersFragmentV2 : BaseFragment() {
	private val viewModel by viewModels<UsersViewModel>()

	/**
	 * The index from the callback is used against viewModel.apis or viewModel.links as is. This
	 * assumes the adapter's rows line up with the list for the current mode.
	 */
	private val adapter by lazy {
		UsersAdapterV2 { type, index ->
			// type 1 asks to revoke the row's access, anything else shows its key or link
			if (type == 1) {
				AlertDialog.Builder(mainActivity!!)
							.setTitle(R.string.revokeAccess)
							.setMessage(R.string.areYouSureRevokeAccess)
							.setPositiveButton(R.string.revoke) { dialog, which ->
								viewModel.deleteAt(index)
							}
							.setNeutralButton(R.string.cancel, null)
							.create().apply {
								// The button colour is set in the show listener because getButton
								// gives the button only once the dialog is shown.
								setOnShowListener { dialog ->
									getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.RED)
								}
							}
				.show()
			} else {
				// Each branch returns a three-item list that is destructured by position: the
				// title and subtitle are later cast to String, and the third item to an Int
				// resource id. In Users mode the callback returns early and no dialog appears.
				val (title, subTitle, copied) = when(viewModel.mode) {
					UserViewMode.Users -> return@UsersAdapterV2

					UserViewMode.Apis -> {
						listOf(IGHApplication.instance.getString(R.string.apiKey),
									(viewModel.apis[index] as UserRow).hexString, R.string.textCopied)
					}
					UserViewMode.Links -> {
						// The subtitle is the fixed prefix plus the link's hexString, and it is
						// the text that gets copied.
						listOf((viewModel.links[index] as LinkData).getFullName(),
								"https://www.share-host.example/links/" + (viewModel.links[index] as LinkData).hexString,
								R.string.linkCopied)
					}
				}

				AlertDialog.Builder(mainActivity!!)
						.setTitle(title as String)
						.setMessage(subTitle as String)
						.setPositiveButton(R.string.copy) { dialog, which ->
							val clipboardManager = mainActivity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
							// The clip label is the same for keys and links. Only the message text
							// differs.
							clipboardManager.setPrimaryClip(ClipData.newPlainText("apiKey", subTitle))

							Toast.makeText(mainActivity, copied as Int, Toast.LENGTH_LONG).show()
						}
						.setNeutralButton(R.string.close, null)
						.create().apply {
							setOnShowListener { dialog ->
								getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.GREEN)
							}
						}
						.show()
			}
		}
	}

	/**
	 * The HUD is built on the first loading emission.
	 */
	private val hud by lazy {
		GpProgHud(requireContext())
	}


	override fun getCorrectTitle(): String {
		return IGHApplication.instance.getString(R.string.manageUsers)
	}

	override fun findViews(view: View) {
		view.findViewById<RecyclerView>(R.id.lstUsers).run {
			adapter = this@UsersFragmentV2.adapter
			layoutManager = LinearLayoutManager(mainActivity!!)
		}

		view.findViewById<SegmentedGroup>(R.id.segUsersLinks).run {
			setOnCheckedChangeListener { group, checkedId ->
				viewModel.mode = when(checkedId) {
					R.id.radioUsersUsers -> UserViewMode.Users
					R.id.radioUsersLinks -> UserViewMode.Links
					else -> UserViewMode.Apis
				}

				// This refreshes the toolbar so the right button follows getRightButtonId for the
				// new mode.
				setToolbarButtons()
			}
		}
	}

	override fun initialLogic(view: View) {

	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return super.onCreateView(inflater, container, R.layout.fragment_users)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		subscribe()
	}

	private fun subscribe() {
		// Every emission replaces the adapter's list with the current mode's rows.
		viewModel.data.observe(viewLifecycleOwner, {
			adapter.submitList(it)
		})

		viewModel.loading.observe(viewLifecycleOwner, {
			if (it) hud.show() else hud.dismiss()
		})
	}

	override fun getRightButtonId(): Int {
		// The add icon is shown only in Apis mode. The other modes keep the base class button.
		return if (viewModel.mode == UserViewMode.Apis) R.drawable.add_white_24dp else super.getRightButtonId()
	}

	override fun rightButtonClicked() {
		// The progress dialog stays open until createApi calls its completion block, which
		// dismisses it.
		TextInputDialog(mainActivity!!) { name ->
			val dialog = ProgressDialog(mainActivity!!).setTitle(mainActivity!!.getString(R.string.creatingKey))
			dialog.show()
			viewModel.createApi(name, null) {
				dialog.dismiss()
				println("added")
			}
		}.setTitle(mainActivity!!.getString(R.string.newApi))
				.setHint(mainActivity!!.getString(R.string.name))
				.setDefault(mainActivity!!.getString(R.string.newApiName))
				.show()
	}

	override fun isValid(): Boolean {
		return true
	}

	override fun showBottomNavigation(): Boolean {
		return false
	}
}
