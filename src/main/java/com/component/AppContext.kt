/*
 * Holds the host Application that ToySdk.init stores first, and hands it out as the
 * Application or as a Context under the names the callers use. Reading it before init throws.
 */
package com.component

import android.app.Application
import android.content.Context

object AppContext {

    private lateinit var app: Application

    fun setApp(app: Application) {
        this.app = app
    }

    fun getApp(): Application = app

    fun getApplication(): Application = app

    fun get(): Context = app

    fun getContext(): Context = app

    @get:JvmName("context")
    val context: Context get() = app
}
