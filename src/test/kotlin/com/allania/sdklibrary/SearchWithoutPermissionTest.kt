/*
 * Searches on a host without granted Bluetooth permissions while a toy is on, and checks that the
 * only outcome is error 98: no toy reported and no finish.
 */
package com.allania.sdklibrary

import com.allania.stubs.StandInToy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SearchWithoutPermissionTest {

    @Test
    fun searchWithoutBluetoothPermissionReachesOnError() {
        val sdk = bluetoothHost(grantPermissions = false)
        setLicenceCheckPassed()
        StandInToy("C4:A5:DF:0D:1E:42", "s", 3).switchOn()
        val search = SearchRecorder()

        sdk.searchToys(search)
        runFor(1_000)

        assertEquals(listOf(98), search.errors)
        // The sum checks in one assert that both the toy count and the finish count are zero.
        assertEquals(0, search.toys.size + search.finished)
    }
}
