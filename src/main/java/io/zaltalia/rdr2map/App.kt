/*
 * Keeps the running Application in a static field: onCreate stores it and get returns it, and get
 * throws if called before onCreate.
 */
package io.zaltalia.rdr2map

import android.app.Application

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: App

        fun get(): App = instance
    }
}
