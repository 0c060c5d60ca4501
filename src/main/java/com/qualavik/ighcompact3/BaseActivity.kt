/*
 * Inflates the view binding that a subclass supplies and sets it as the content view. It then
 * calls create and subscribe in that order, so both can use binding.
 */
package com.qualavik.ighcompact3

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<B : ViewBinding> : AppCompatActivity() {
	lateinit var binding: B
		protected set

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val li = layoutInflater
		binding = inflate(li)
		setContentView(binding.root)

		create(savedInstanceState)
		subscribe()
	}

	abstract fun create(savedInstanceState: Bundle?)

	abstract fun inflate(layoutInflater: LayoutInflater): B

	abstract fun subscribe()
}
