/*
 * Points the SDK at a local licence server through a system property, sets a developer token, and
 * checks that a gated call keeps reporting error 99 after the server has refused that token. The
 * request log confirms that the token check reached the server and carried a bundleId.
 */
package com.allania.sdklibrary

import android.os.Looper
import com.allania.sdklibrary.callBack.OnSendCommandErrorListener
import com.allania.stubs.AndroidHost
import com.allania.stubs.LicenceServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LicenceTest {

    @Test
    fun tokenRefusedByLicenceServerKeepsGatedCallsRefused() {
        val server = LicenceServer()
        System.setProperty("allania.licence.server", server.start())
        try {
            AndroidHost.install(RuntimeEnvironment.getApplication())
            val sdk = Allania.getInstance(RuntimeEnvironment.getApplication())
            val codes = mutableListOf<Int>()
            sdk.addListener(TOY, OnSendCommandErrorListener { _, e -> codes += e.code })
            sdk.setDeveloperToken("developer-token")
            val deadline = System.currentTimeMillis() + 10_000
            // Loops until code 99 is heard or 10 s pass; each round idles the main looper so
            // queued callbacks run, then sleeps 50 ms to let the server reply.
            while (99 !in codes && System.currentTimeMillis() < deadline) {
                sdk.getSupportedCommands(TOY)
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertTrue(server.requests.any { it.startsWith("/api/sdk/checkTokenV2 ") && "bundleId" in it })
            assertEquals(99, codes.last())
        } finally {
            server.stop()
        }
    }

    private companion object {
        const val TOY = "AA:BB:CC:DD:EE:01"
    }
}
