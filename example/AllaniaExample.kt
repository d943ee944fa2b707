/*
 * The SDK used as an app would use it, under Robolectric and against the stand-ins in stubs/:
 * start, logging, a developer token that the stand-in licence server refuses, a gated call, and
 * release. Run with: mvn -B -q test -Pexample
 */
package com.allania.example

import android.os.Looper
import com.allania.sdklibrary.Allania
import com.allania.sdklibrary.callBack.OnSendCommandErrorListener
import com.allania.stubs.AndroidHost
import com.allania.stubs.LicenceServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllaniaExample {
    private val toyId = "C4:A5:DF:0D:1E:42"

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun run() {
        val licence = LicenceServer()
        System.setProperty("allania.licence.server", licence.start())
        val app = RuntimeEnvironment.getApplication()
        AndroidHost.install(app)

        val sdk = Allania.getInstance(app)
        println("started: ${sdk.javaClass.simpleName} for ${app.packageName}")
        sdk.setLogEnable(true)
        sdk.addListener(toyId, OnSendCommandErrorListener { id, e -> println("command error for $id: ${e.code} ${e.message}") })

        println("supported commands without a token: ${sdk.getSupportedCommands(toyId)}")
        idle()

        sdk.setDeveloperToken("my-developer-token")
        while (licence.requests.isEmpty()) Thread.sleep(20)
        Thread.sleep(500)
        println("licence server saw: ${licence.requests.first().substringBefore(' ')}")
        println("supported commands after the licence server answered: ${sdk.getSupportedCommands(toyId)}")
        idle()

        sdk.resetBleParams()
        sdk.onDestory()
        idle()
        println("released; connected: ${sdk.isConnected(toyId)}")
        licence.stop()
    }
}
