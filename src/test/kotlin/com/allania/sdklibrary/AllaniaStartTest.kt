/*
 * Checks that a gated SDK call made without a passed licence check is refused:
 * getSupportedCommands returns null, and the send-command error listener gets one error, code 99,
 * once the main looper runs.
 */
package com.allania.sdklibrary

import android.os.Looper
import com.allania.sdklibrary.callBack.OnSendCommandErrorListener
import com.allania.stubs.AndroidHost
import com.component.toymodule.toy.bean.BaseError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllaniaStartTest {

    @Test
    fun startThenGatedCallIsRefusedWithoutToken() {
        AndroidHost.install(RuntimeEnvironment.getApplication())
        val sdk = Allania.getInstance(RuntimeEnvironment.getApplication())
        val errors = mutableListOf<BaseError>()
        sdk.addListener("AA:BB:CC:DD:EE:FF", OnSendCommandErrorListener { _, e -> errors += e })
        assertNull(sdk.getSupportedCommands("AA:BB:CC:DD:EE:FF"))
        // Runs what the SDK posted to the main looper, so the listener has been called before
        // errors is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(99), errors.map { it.code })
        sdk.resetBleParams()
        sdk.onDestory()
    }
}
