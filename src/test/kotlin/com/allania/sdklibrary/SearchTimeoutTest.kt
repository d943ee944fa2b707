/*
 * Starts a search with no toy switched on and checks that it ends by itself: not yet at 8.5 s, but
 * once by 9.5 s.
 */
package com.allania.sdklibrary

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SearchTimeoutTest {

    @Test
    fun finishSearchComesAfterTheNineSecondWindow() {
        val sdk = bluetoothHost()
        setLicenceCheckPassed()
        val search = SearchRecorder()
        sdk.searchToys(search)
        runFor(8_500)
        assertEquals(0, search.finished)

        runFor(1_000)

        assertEquals(1, search.finished)
    }
}
