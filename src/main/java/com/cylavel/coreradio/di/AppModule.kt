/*
 * Supplies app-wide objects built from one held Context: the Context itself, a Gson instance, a
 * media browser manager bound to MediaService, and an HTTP client with fixed timeouts.
 */
package com.cylavel.coreradio.di

import android.content.ComponentName
import android.content.Context
import com.google.gson.Gson
import com.cylavel.coreradio.playback.MediaBrowserManager
import com.cylavel.coreradio.service.MediaService
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

class AppModule(private val context: Context) {

    @Singleton
    fun provideContext(): Context {
        return context
    }

    @Singleton
    fun provideGson(): Gson {
        return Gson()
    }


    @Singleton
    fun provideMediaManager(): MediaBrowserManager {
        // Points at MediaService inside this app's package, and passes the component with the
        // context to MediaBrowserManager.getInstance.
        val component = ComponentName(context, MediaService::class.java)
        return MediaBrowserManager.getInstance(context, component)
    }




    @Singleton
    fun provideOkHttpClient(): OkHttpClient {

        val builder = OkHttpClient.Builder()

        // Connecting and writing each give up after 10 seconds, and reading gives up after 20
        // seconds with no data.
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.writeTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(20, TimeUnit.SECONDS)

        return builder.build()
    }


}
