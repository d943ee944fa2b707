/*
 * Checks that ObjectResultAdapter takes the value stored under extra_response in a Bundle and
 * passes it to the wrapped callback's onSuccess, for both an Int and a String.
 */
package com.component

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ObjectResultAdapterTest {

    @Test
    fun storedResponseReachesTheCallback() {
        val received = mutableListOf<Any?>()
        val adapter = ObjectResultAdapter(object : ResultCallback<Any> {
            override fun onSuccess(code: ResultCode, data: Any?) { received += data }
        })
        adapter.onSuccess(ResultCode.REQUEST_SUCCESS, Bundle().apply { putInt("extra_response", 7) })
        adapter.onSuccess(ResultCode.REQUEST_SUCCESS, Bundle().apply { putString("extra_response", "ok") })
        // The list holds both values in call order.
        assertEquals(listOf<Any?>(7, "ok"), received)
    }
}
