/*
 * Turns SDK logging on, makes a call, and checks that lines appear under the SDKLog tag; then
 * turns logging off, repeats the call and checks that none appear.
 */
package com.allania.sdklibrary

import com.allania.stubs.AndroidHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggingTest {

    @Test
    fun logLinesAppearThenStop() {
        AndroidHost.install(RuntimeEnvironment.getApplication())
        val sdk = Allania.getInstance(RuntimeEnvironment.getApplication())
        sdk.setLogEnable(true)
        sdk.getSupportedCommands("AA:BB:CC:DD:EE:02")
        assertTrue(ShadowLog.getLogsForTag("SDKLog").isNotEmpty())
        // Clearing is needed so the second check sees only lines written after logging was turned
        // off.
        ShadowLog.clear()
        sdk.setLogEnable(false)
        sdk.getSupportedCommands("AA:BB:CC:DD:EE:02")
        assertFalse(ShadowLog.getLogsForTag("SDKLog").isNotEmpty())
    }
}
