/*
 * Stores the running Application in a static field in onCreate; reading it before then throws.
 */
package com.qualavik.ighcompact3

import android.app.Application
import androidx.multidex.MultiDexApplication

class IGHApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: Application
    }
}
