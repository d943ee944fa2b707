package com.allania.sdklibrary

import com.allania.sdklibrary.callBack.OnSendCommandErrorListener
import com.allania.stubs.ForeignDevice
import com.allania.stubs.StandInToy
import com.component.toymodule.command.control.bean.CommandType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SearchFindsToysTest {

    @Test
    fun searchReportsEachToyInRangeAndNoOtherDeviceWithItsCommands() {
        val sdk = bluetoothHost()
        setLicenceCheckPassed()
        val lush = StandInToy("C4:A5:DF:0D:1E:42", "s", 3).switchOn()
        val nora = StandInToy("C4:A5:DF:0D:1E:43", "a", 1).switchOn()
        ForeignDevice("00:11:22:33:44:55", "HR Monitor").switchOn()
        val search = SearchRecorder()

        sdk.searchToys(search)
        // Waits until two distinct toy ids are heard, since the same toy may be reported more than
        // once.
        runFor(8_000) { search.toys.map { it.toyId }.toSet().size == 2 }

        val found = search.toys.associateBy { it.toyId }
        assertEquals(setOf(lush.mac, nora.mac), found.keys)
        assertEquals(listOf("Lush", "lush"), found.getValue(lush.mac).let { listOf(it.name, it.type) })
        assertEquals(listOf("Nora", "nora"), found.getValue(nora.mac).let { listOf(it.name, it.type) })

        // getSupportedCommands(id) of a found toy: its type's commands (a Nora rotates, a Lush does not);
        // of an id not found: null and error 11.
        assertTrue(CommandType.ROTATE in sdk.getSupportedCommands(nora.mac)!!)
        // Vibrate is in the Lush set while rotate is not, which shows the set depends on toy type.
        assertEquals(listOf(true, false), sdk.getSupportedCommands(lush.mac)!!.let { listOf(CommandType.VIBRATE in it, CommandType.ROTATE in it) })
        val errors = mutableListOf<Int>()
        sdk.addListener("00:11:22:33:44:55", OnSendCommandErrorListener { _, e -> errors += e.code })
        assertNull(sdk.getSupportedCommands("00:11:22:33:44:55"))
        assertEquals(listOf(11), errors)
    }
}
