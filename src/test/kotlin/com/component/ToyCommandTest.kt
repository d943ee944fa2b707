/*
 * Runs under Robolectric and checks the text that two commands build after validation, and that an
 * out-of-range level is refused through the command's listener.
 */
package com.component

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToyCommandTest {
    private val mac = "C4:A5:DF:0D:1E:42"

    /**
     * validate runs first and its result is ignored here, so only commands whose values are valid
     * should go through this helper.
     */
    private fun textOf(command: ToyCommand): String {
        command.validate()
        return command.buildCommand()
    }

    @Test
    fun levelAndQueryCommandsWriteTheirText() {
        assertEquals("Vibrate:5;", textOf(VibrateCommand(mac, 5)))
        assertEquals("GetBattery;", textOf(ReadMacCommand(mac)))
    }

    @Test
    fun valueOutsideItsRangeIsRefused() {
        val errors = mutableListOf<ResultCode>()
        val command = PressureLevelRequest(mac, 9)
        command.setResponse(object : IntegerListener {
            override fun onSuccess(code: ResultCode, data: Int?) {}
            override fun onFailure(code: ResultCode, msg: String?) { errors += code }
        })
        // Level 9 lies outside what PressureLevelRequest accepts, so validate returns false and
        // calls onFailure exactly once, with ILLEGAL_ARGUMENT.
        assertFalse(command.validate())
        assertEquals(listOf(ResultCode.ILLEGAL_ARGUMENT), errors)
    }
}
