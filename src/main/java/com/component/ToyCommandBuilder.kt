/*
 * Turns a map of control keys to values into the commands for one toy. buildCommands tries the
 * shapes in a fixed order: one multi-motor byte command, then one five-value command, then one
 * three-value command, and only if all three return null, one command per supported single
 * function. Each builder returns null when the toy lacks the capability or no slot received a
 * value, which passes control to the next shape. Every command built here gets the optional
 * builder's sendIntervalTime when that value is non-null.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.command.control.bean.BaseToyControlBuilder

/**
 * builder is used only for its sendIntervalTime; a null builder or null interval leaves each
 * command's own default.
 */
open class ToyCommandBuilder(private var builder: BaseToyControlBuilder?) {
    /**
     * At most one combined command is returned, or else the list of single commands. A map whose
     * keys match nothing gives an empty list.
     */
    fun buildCommands(toy: ToyInfo, valueMap: Map<String, Int>): List<ToyCommand> {
        val commands = mutableListOf<ToyCommand>()
        val command = buildVibrateCommand(toy, valueMap)
            ?: buildFiveValueCommand(toy, valueMap)
        if (command != null) {
            commands.add(command)
        } else {
            val commandThreeValue = buildThreeValueCommand(toy, valueMap)
            if (commandThreeValue != null) {
                commands.add(commandThreeValue)
            } else {
                val singleCommands = buildSingleCommands(toy, valueMap)
                if (!singleCommands.isNullOrEmpty()) {
                    commands.addAll(singleCommands)
                }
            }
        }
        return commands
    }
    /**
     * Fills one byte per motor slot, in the order of motorFunctions, and returns null when the toy
     * is not multi-motor, has no slots, has no motor list, or no slot got a value.
     */
    protected open fun buildVibrateCommand(toy: ToyInfo, valueMap: Map<String, Int>): ToyCommand? {
        var vibrateCount = ToyCapabilityCheck.outputCount(toy)
        val motors = ToyCapabilityCheck.motorFunctions(toy)
        if (!ToyCapabilityCheck.supportsMultiMotor(toy) || vibrateCount <= 0) {
            return null
        }
        val lvsConfig = toy.lvsConfig
        // The color channels are used only when some key starts with "z" and the toy reports at
        // least one Z motor.
        val hasColorValues = hasZKey(valueMap) && (lvsConfig?.motorZCount
            ?: 0) > 0
        if (!hasColorValues) {
            // Without color values the color slots are left out of the array; for example 4
            // outputs with motorZCount 1 give a 3-byte array.
            vibrateCount -= lvsConfig?.motorZCount ?: 0
        }
        // Every slot starts as EMPTY_VALUE, so a slot with no matching key stays marked as unset.
        val lvsValue = ByteArray(vibrateCount) { EMPTY_VALUE }
        // For a toy that only vibrates, every slot gets the "v" value; with no "v" key all slots
        // stay empty and null is returned.
        if (toy.isOnlyV) {
            val vValue = valueMap["v"]
            if (vValue != null) {
                for (i in 0 until vibrateCount) {
                    lvsValue[i] = vValue.toByte()
                }
            }
        } else {
            if (motors.isNullOrEmpty()) {
                return null
            }
            var index = 0
            var vibrateIndex = 0
            motors.forEach { motor ->
                // 颜色通道在没有颜色值时跳过，但仍占用一个位置
                if (!hasColorValues && motor.category == MotorCategory.COLOR) {
                    index++
                    return@forEach
                }
                when (motor) {
                    MotorFunction.VIBRATE -> {
                        // The general vibrate value goes in first, then the numbered key for the
                        // 1st, 2nd or 3rd vibrate motor overwrites it when present; a 4th or later
                        // vibrate motor only gets the general value.
                        putByteValue(valueMap[MotorFunction.VIBRATE.key], index, lvsValue)

                        when (vibrateIndex) {
                            0 -> putByteValue(
                                valueMap[MotorFunction.VIBRATE1.key],
                                index,
                                lvsValue
                            )

                            1 -> putByteValue(
                                valueMap[MotorFunction.VIBRATE2.key],
                                index,
                                lvsValue
                            )

                            2 -> putByteValue(
                                valueMap[MotorFunction.VIBRATE3.key],
                                index,
                                lvsValue
                            )

                            else -> {
                            }
                        }
                        vibrateIndex++
                    }

                    MotorFunction.ROTATE -> {
                        // Rotation is signed, so it is stored in sign-magnitude form rather than
                        // as a plain byte.
                        putByteValue(toSignMagnitude(valueMap[motor.key]), index, lvsValue)
                    }

                    else -> putByteValue(valueMap[motor.key], index, lvsValue)
                }
                index++
            }
        }
        // vibrateCount can reach 0 after removing the color slots, which leaves an empty array and
        // no command.
        if (vibrateCount == 0) {
            return null
        }
        // A command is built as soon as one slot differs from EMPTY_VALUE; note that an input
        // whose low byte is 0xFF, such as 255, becomes -1 and also counts as empty.
        lvsValue.forEach {
            if (it != EMPTY_VALUE) {
                return buildCommand(toy, lvsValue, hasColorValues)
            }
        }
        return null
    }
    protected fun putByteValue(
        value: Int?,
        index: Int,
        lvsValue: ByteArray,
    ) {
        // Null values and indexes past the array end are ignored; the int is cut to its low byte.
        if (value != null && index < lvsValue.size) {
            lvsValue[index] = value.toByte()
        }
    }
    /**
     * Any key with a "z" prefix counts, whatever follows it.
     */
    private fun hasZKey(valueMap: Map<String, Int?>): Boolean {
        if (valueMap.isNotEmpty()) {
            valueMap.forEach { (key, _) ->
                if (key.startsWith("z")) {
                    return true
                }
            }
        }
        return false
    }
    private fun buildCommand(
        toy: ToyInfo,
        lvsValue: ByteArray,
        isHasColorValue: Boolean,
    ): ToyCommand {
        // For toys with code CodeBa or CodeBe on the second channel type, the values are scaled
        // and sent in one of two command classes chosen by firmware version; all other toys get
        // the bytes as they are.
        val command = if ((hasCode(
                toy,
                ProductCode.CodeBa.code
            ) || hasCode(
                toy,
                ProductCode.CodeBe.code
            )) && AnalyticsHub.settings().channelType() == ChannelType.ChannelTypeSecond) {

            // Each byte is multiplied by 5 in place and wraps on overflow: 20 becomes 100, 30
            // becomes 150 and then -106, and an empty -1 becomes -5.
            lvsValue.forEachIndexed { index, byte ->
                lvsValue[index] = (byte * 5).toByte()
            }
            // Versions up to and including 0x43 use LegacyLvsCommand.
            if (toy.version <= 0x43) {
                LegacyLvsCommand(
                    toy.mac,
                    lvsValue
                )
            } else {
                LengthLimitedCommand(
                    toy.mac,
                    lvsValue
                )
            }
        } else {
            RawCommand(toy.mac, lvsValue)
        }
        // The color flag records whether the color slots were included in the array.
        command.setHasColorValue(isHasColorValue)
        builder?.sendIntervalTime?.let {
            command.setSendIntervalTime(it.toLong())
        }
        return command
    }
    private fun buildFiveValueCommand(toy: ToyInfo, valueMap: Map<String, Int?>): ToyCommand? {
        // Only toys that report five-value control get this command; it holds up to five values.
        if (ToyCapabilityCheck.supportsFiveValueControl(toy)) {
            val lvsValue = extractValues(toy, valueMap, 5)
            if (lvsValue != null && lvsValue.isNotEmpty()) {
                return FiveValueCommand(toy.mac, *lvsValue).apply {
                    builder?.sendIntervalTime?.let {
                        setSendIntervalTime(it.toLong())
                    }
                }
            }
        }
        return null
    }
    private fun buildThreeValueCommand(toy: ToyInfo, valueMap: Map<String, Int?>): ToyCommand? {
        if (ToyCapabilityCheck.supportsThreeValueControl(toy)) {
            val lvsValue = extractValues(toy, valueMap, 3)
            if (lvsValue != null && lvsValue.isNotEmpty()) {
                return ThreeValueCommand(toy.mac, *lvsValue).apply {
                    builder?.sendIntervalTime?.let {
                        setSendIntervalTime(it.toLong())
                    }
                }
            }
        }
        return null
    }
    private fun extractValues(
        toy: ToyInfo,
        valueMap: Map<String, Int?>,
        maxValueSize: Int
    ): IntArray? {
        // Each entry of valuesConfig is a group of keys that all feed one value slot.
        val valuesConfig = ToyValueKeys.groupedKeys(
            toy,
            null,
            0
        )
        if (valuesConfig.isNullOrEmpty()) {
            return null
        }
        // Groups past maxValueSize are dropped; for example 4 groups with a limit of 3 give a
        // 3-slot array.
        val slotCount = minOf(valuesConfig.size, maxValueSize)
        val lvsValue = IntArray(slotCount) { -1 }
        var index = 0
        // Within a group, each key that is present overwrites the earlier one, so the last present
        // key in the group wins; index then moves on by one slot per group.
        valuesConfig.forEach { valueList ->
            valueList.forEach { valueKey ->
                putIntValue(valueMap[valueKey], index, lvsValue)
            }
            index++
        }
        // The array is returned only if some slot is not -1; an input of -1 therefore looks the
        // same as a missing value.
        return if (slotCount != 0) {
            for (i in 0 until slotCount) {
                if (lvsValue[i] != -1) {
                    return lvsValue
                }
            }
            null
        } else {
            null
        }
    }
    private fun putIntValue(value: Int?, index: Int, lvsValue: IntArray) {
        if (value != null && index < lvsValue.size) {
            lvsValue[index] = value
        }
    }
    private fun buildSingleCommands(
        toy: ToyInfo,
        valueMap: Map<String, Int?>
    ): ArrayList<ToyCommand>? {
        val mac = toy.mac
        val functionList = toy.toyConfig?.func
        val commands = ArrayList<ToyCommand>()
        // With no function list, a missing "v" key makes the whole result null; otherwise the "v"
        // command is added before the capability checks below.
        if (functionList == null) {
            val value = valueMap["v"] ?: return null
            commands.add(VibrateCommand(mac, value))
        }

        // Each supported function adds its command only when its key is present; keys for
        // functions the toy lacks are ignored.
        if (ToyFunctionSupport.supportsVibrate(toy)) {
            valueMap["v"]?.let { commands.add(VibrateCommand(mac, it)) }
        }
        if (ToyFunctionSupport.supportsVibrate1(toy)) {
            valueMap["v1"]?.let { commands.add(Vibrate1Command(mac, it)) }
        }
        if (ToyFunctionSupport.supportsVibrate2(toy)) {
            valueMap["v2"]?.let { commands.add(Vibrate2Command(mac, it)) }
        }
        if (ToyFunctionSupport.supportsVibrate3(toy)) {
            valueMap["v3"]?.let { commands.add(Vibrate3Command(mac, it)) }
        }
        if (ToyFunctionSupport.supportsRotate(toy)) {
            valueMap["r"]?.let { commands.add(RotateCommand(mac, it)) }
            valueMap["rl"]?.let { commands.add(RotateClockwiseCommand(mac, it)) }
            valueMap["rr"]?.let { commands.add(RotateAntiClockwiseCommand(mac, it)) }
        }
        if (ToyFunctionSupport.supportsPump(toy)) {
            valueMap["p"]?.let { commands.add(AirAutoCommand(mac, it)) }
        }
        if (ToyFunctionSupport.supportsThrusting(toy)) {
            valueMap["t"]?.let { commands.add(ThrustCommand(mac, it)) }
        }
        if (ToyFunctionSupport.supportsSuck(toy)) {
            valueMap["s"]?.let { commands.add(SuckCommand(mac, it)) }
        }
        if (ToyFunctionSupport.supportsFingering(toy)) {
            valueMap["f"]?.let { commands.add(FingeringCommand(mac, it)) }
        }
        if (ToyFunctionSupport.supportsDepth(toy)) {
            valueMap["d"]?.let { commands.add(DepthCommand(mac, it)) }
        }
        if (ToyFunctionSupport.supportsOscillate(toy)) {
            valueMap["o"]?.let { commands.add(OscillateCommand(mac, it)) }
        }
        if (ToyFunctionSupport.supportsPosition(toy)) {
            valueMap["pos"]?.let { commands.add(AppSettings.createPositionCommand(mac, it)) }
        }
        if (ToyFunctionSupport.supportsBumping(toy)) {
            valueMap["q"]?.let { commands.add(BumpingCommand(mac, it)) }
        }
        if (ToyFunctionSupport.supportsSquirt(toy)) {
            valueMap["m"]?.let { commands.add(SquirtCommand(mac, it)) }
        }

        // The shared send interval is applied after all commands are created.
        commands.forEach { bean ->
            builder?.sendIntervalTime?.let {
                bean.setSendIntervalTime(it.toLong())
            }
        }
        return commands
    }
    /**
     * Encodes a signed value as bit 7 for the sign plus 7 bits of magnitude: -5 gives 5 xor 0x80 =
     * 133, 5 stays 5, and 200 keeps only its low 7 bits, giving 72.
     */
    private fun toSignMagnitude(value: Int?): Int? {
        if (value == null) {
            return null
        }
        val sign = value >= 0
        val magnitude = Math.abs(value)
        val result = magnitude and 0x7F
        return if (sign) {
            result
        } else {
            result xor 0x80
        }
    }

    companion object {
        /**
         * Marks a byte slot that received no value; buildVibrateCommand returns null when every
         * slot still holds it.
         */
        private const val EMPTY_VALUE: Byte = -1

    }

}
