/*
 * Base for fragments that build their view from a ViewBinding factory supplied by the subclass.
 * Both onCreateView overloads store the activity in mainActivity, call setUpdateModes, inflate the
 * binding through an inflater cloned into R.style.AppTheme, and return its root. The binding
 * exists from onCreateView until onDestroyView clears it, and onViewCreated then hands control to
 * the subclass's subscribe.
 */
package com.qualavik.ighcompact3.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R

/**
 * Easy to use base for the fragments
 */
abstract class BaseFragmentV2<T : ViewBinding> : BaseFragment() {
    protected var nBinding: T? = null
    abstract fun getCreateViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> T

    /**
     * Throws if read before onCreateView or after onDestroyView, because nBinding is null outside
     * that span.
     */
    val binding: T
        get() = nBinding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainActivity = requireActivity() as? MainActivity
        setUpdateModes()
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
        val ninflater = inflater.cloneInContext(contextThemeWrapper)
        nBinding = getCreateViewBinding()(ninflater, container, false)
        return binding.root
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, resourceId: Int): View {
        // Unlike the other overload, this hard cast throws when the activity is not a MainActivity
        // instead of storing null.
        mainActivity = requireActivity() as MainActivity
        setUpdateModes()
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
        val ninflater = inflater.cloneInContext(contextThemeWrapper)
        nBinding = getCreateViewBinding()(ninflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        nBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribe()
    }

    protected abstract fun subscribe()

    final override fun isValid(): Boolean = true

    final override fun findViews(view: View) {}
    final override fun initialLogic(view: View) {}
}
