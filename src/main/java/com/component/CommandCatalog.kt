/*
 * The command catalogue: one CommandSpec per command, and the facade objects the command classes
 * take them from. A getter returns the same instance on every call (the queue compares them by
 * identity). The same getter name stands for different commands in different facades, so the
 * facades stay apart. Wire text: "Word;" without values, "Word:a:b;" with values. A word with a
 * short code is a single-control command (CTRL_SINGLE), rotated per toy by that function key.
 */
package com.component

/**
 * Builds all four fields from the word. def("Vibrate", "v") gives "Vibrate;", short "v", template
 * "Vibrate:%s;" and CTRL_SINGLE. def("Stop") gives "Stop;", an empty short code and NORMAL. The
 * template holds a single %s, so several values fill it as one text: "1:2" gives "Multiply:1:2;".
 * Any non-empty short code, even a blank one, makes the spec CTRL_SINGLE.
 */
private fun def(word: String, short: String = "") = CommandSpec(
    "$word;", short, "$word:%s;", if (short.isEmpty()) CommandMode.NORMAL else CommandMode.CTRL_SINGLE
)

// Single-control commands, keyed by the function letters of ToyCommandBuilder.
private val VIBRATE = def("Vibrate", "v")
/**
 * Reached only through CommandFactory.vibrate1Command. VIBRATE2 comes from CommandConstants and
 * VIBRATE3 from CommandCatalog, so the numbered vibrate commands are spread over three facades.
 */
private val VIBRATE1 = def("Vibrate1", "v1")
private val VIBRATE2 = def("Vibrate2", "v2")
/**
 * Shares the key "v2" with VIBRATE2 but has its own word and instance, so the two stay distinct
 * commands on the same function key.
 */
private val VIBRATE2_QA = def("Vibrate2Qa", "v2")
private val VIBRATE3 = def("Vibrate3", "v3")
private val ROTATE = def("Rotate", "r")
/**
 * The two rotation directions get their own keys, apart from the plain "r" of ROTATE.
 */
private val ROTATE_CLOCKWISE = def("RotateClockwise", "rl")
private val ROTATE_ANTI_CLOCKWISE = def("RotateAntiClockwise", "rr")
/**
 * AIR_AUTO is reached through CommandConstants, while AIR_IN and AIR_OUT are reached through
 * CommandCatalog.
 */
private val AIR_AUTO = def("AirAuto", "p")
private val THRUST = def("Thrust", "t")
private val SUCK = def("Suck", "s")
/**
 * Shares the key "s" with SUCK, in the same way that VIBRATE2_QA shares "v2" with VIBRATE2.
 */
private val SUCK_L = def("SuckL", "s")
private val FINGERING = def("Fingering", "f")
private val DEPTH = def("Depth", "d")
private val OSCILLATE = def("Oscillate", "o")
/**
 * A key is not limited to one or two letters; "pos" has three.
 */
private val POSITION = def("Position", "pos")
/**
 * Reached through CommandFactory.bumpingCommand.
 */
private val BUMPING = def("Bumping", "q")
/**
 * Reached through CommandSet.squirtCommand.
 */
private val SQUIRT = def("Squirt", "m")

// Multi-value and byte-value (hex) control commands, and the stop markers the queue checks.
private val MULTIPLY = def("Multiply")
/**
 * Reached as CommandConstants.multiValueCommandAlt. It is a different command from THREE_VALUE2,
 * which CommandConstants.threeValue returns.
 */
private val THREE_VALUE = def("ThreeValue")
private val LVS = def("LVS")
private val FLVS = def("FLVS")
/**
 * Returned by both byteValueCommandExtra and rawType, so those two getters give the same instance.
 */
private val HLVS = def("HLVS")
/**
 * STOP and STOP_ALL are plain NORMAL specs. Only these instances pass an identity check; a
 * CommandSpec built elsewhere with the text "Stop;" would not match.
 */
private val STOP = def("Stop")
private val STOP_ALL = def("StopAll")
private val FIRST_VALUE = def("FirstValue")

// Commands ToySdk and the reply handlers use.
private val AIR_IN = def("AirIn")
private val AIR_OUT = def("AirOut")
private val PRESET = def("Preset")
private val FLASH = def("Flash")
private val VIBRATE_FLASH = def("VibrateFlash")
private val ROTATE_CHANGE = def("RotateChange")
private val SET_TOUCH_VALUE = def("SetTouchValue")
private val SET_TOUCH_LEVEL = def("SetTouchLevel")
private val SET_TOUCH_MODE = def("SetTouchMode")
private val GET_TOUCH_MODE = def("GetTouchMode")
private val GET_TOUCH_VALUE = def("GetTouchValue")
private val SET_SITE = def("SetSite")
private val GET_SITE = def("GetSite")
private val SET_AUTO_SWITCH = def("SetAutoSwitch")
private val GET_AUTO_SWITCH = def("GetAutoSwitch")
/**
 * One instance under two names: CommandFactory.getBattery and CommandSet.getBatteryCommand both
 * return it.
 */
private val GET_BATTERY = def("GetBattery")
private val GET_DEVICE_INFO = def("GetDeviceInfo")
private val GET_DEVICE_TYPE = def("GetDeviceType")
private val GET_LIGHT_STATUS = def("GetLightStatus")
private val ALIGHT = def("ALight")
private val GET_ALIGHT_STATUS = def("GetALightStatus")
private val LIGHT_COLOR = def("LightColor")
private val GET_CAP = def("GetCap")
private val CONTACT = def("Contact")
private val AUTO_TIME = def("AutoTime")
/**
 * CommandFactory and CommandRegistry both have a getter named modeSupportCommand, and both return
 * this instance.
 */
private val MODE_SUPPORT = def("ModeSupport")
private val POWER_OFF = def("PowerOff")
private val PRESSURE = def("Pressure")
private val GET_PIN_STATUS = def("GetPinStatus")
private val SET_SCHEDULE = def("SetSchedule")

// Commands of the other command classes, named after their class.
private val BATTERY_QUERY = def("BatteryQuery")
private val CALIBRATE_DIFFERENCE = def("CalibrateDifference")
private val GET_INFO = def("GetInfo")
/**
 * CommandFactory.getLevelType returns this "SetLevel2" spec, while CommandSet.setLevel returns
 * SET_LEVEL, a different word.
 */
private val SET_LEVEL2 = def("SetLevel2")
private val GET_STATUS2 = def("GetStatus2")
private val LEVEL4 = def("Level4")
private val LEVEL_SET = def("LevelSet")
private val MAC = def("Mac")
private val MODE_QUERY = def("ModeQuery")
private val NAME = def("Name")
private val PERCENT_VALUE = def("PercentValue")
private val PERCENTAGE_SET = def("PercentageSet")
private val POWER_SET = def("PowerSet")
private val POWER_SWITCH = def("PowerSwitch")
private val QUAD_VALUE = def("QuadValue")
private val QUERY = def("Query")
private val SINGLE_VALUE5 = def("SingleValue5")
/**
 * The wire word is "Reset", and CommandFactory reaches it as reset2.
 */
private val RESET = def("Reset")
private val SET_MODE2 = def("SetMode2")
private val SIMPLE_QUERY2 = def("SimpleQuery2")
private val SINGLE_VALUE3 = def("SingleValue3")
/**
 * Sent as "StatusQuery4;" by CommandFactory.statusQuery. CommandRegistry.statusQuery has the same
 * name but sends STATUS_QUERY5.
 */
private val STATUS_QUERY4 = def("StatusQuery4")
private val STATUS_QUERY2 = def("StatusQuery2")
private val STRING_VALUE = def("StringValue")
private val SWITCH2 = def("Switch2")
private val VERSION_QUERY = def("VersionQuery")
private val VERSION_QUERY2 = def("VersionQuery2")
private val SWITCH4 = def("Switch4")
private val SWITCH4_ALT = def("Switch4Alt")
private val FIXED_VALUE = def("FixedValue")
private val FIXED_VALUE2 = def("FixedValue2")
private val TOY_INFO = def("ToyInfo")
private val READ_VERSION = def("ReadVersion")
private val SET_LEVEL = def("SetLevel")
private val SET_MODE3 = def("SetMode3")
private val SWITCH3 = def("Switch3")
/**
 * Reached as CommandSet.onOffCommand, so the getter name does not match the wire word "RangeA;".
 */
private val RANGE_A = def("RangeA")
private val QUERY_STATUS2 = def("QueryStatus2")
private val SET_RANGE = def("SetRange")
private val READ = def("Read")
private val SIMPLE_QUERY = def("SimpleQuery")
private val SIMPLE_STATUS = def("SimpleStatus")
private val TWO_VALUE_RANGE = def("TwoValueRange")
private val DEVICE_INFO2 = def("DeviceInfo2")
private val DIGIT = def("Digit")
private val DEVICE_INFO = def("DeviceInfo")
private val LIGHTNESS = def("Lightness")
private val RANGE = def("Range")
private val INFO_QUERY2 = def("InfoQuery2")
private val PIN_CODE = def("PinCode")
private val GET_STATUS = def("GetStatus")
private val STATUS_QUERY5 = def("StatusQuery5")
/**
 * SWITCH is reached as CommandRegistry.switch. SET_SWITCH is reached as
 * CommandRegistry.switchCommand, while CommandFactory.switchCommand gives SWITCH2.
 */
private val SWITCH = def("Switch")
private val SET_SWITCH = def("SetSwitch")
private val POWER_STATE = def("PowerState")
private val SIMPLE_TOY2 = def("SimpleToy2")
private val DUAL_VALUE = def("DualValue")
private val DUAL_VALUE2 = def("DualValue2")
private val INFO_QUERY = def("InfoQuery")
private val LEGACY_QUERY = def("LegacyQuery")
private val SPEED_TIME = def("SpeedTime")
private val PAIR_VALUE = def("PairValue")
private val PAIR_VALUE2 = def("PairValue2")
private val THREE_VALUE2 = def("ThreeValue2")
private val TRIPLE_VALUE = def("TripleValue")
private val TWO_VALUE = def("TwoValue")
private val MODE = def("Mode")
private val THRESHOLD_RANGE = def("ThresholdRange")
private val VALUE = def("Value")
private val GET_VERSION = def("GetVersion")
private val VIBRATE_COLOR = def("VibrateColor")

/**
 * A getter ending in Type and its neighbour ending in Command can name different specs.
 * dualValueType sends "DualValue;" and dualValueCommand sends "DualValue2;". pairValueType and
 * pairValueCommand differ in the same way.
 */
object CommandConstants {
    fun vibrateCommand() = VIBRATE
    fun vibrate2Command() = VIBRATE2
    fun vibrate2QaCommand() = VIBRATE2_QA
    fun rotateCommand() = ROTATE
    fun rotateClockwiseCommand() = ROTATE_CLOCKWISE
    fun rotateAntiClockwiseCommand() = ROTATE_ANTI_CLOCKWISE
    fun airAutoCommand() = AIR_AUTO
    fun thrustCommand() = THRUST
    fun suckCommand() = SUCK
    fun suckLCommand() = SUCK_L
    fun fingeringCommand() = FINGERING
    fun depthCommand() = DEPTH
    fun positionCommand() = POSITION
    fun multiValueCommand() = MULTIPLY
    // Returns THREE_VALUE ("ThreeValue;"), not the spec that threeValue returns.
    fun multiValueCommandAlt() = THREE_VALUE
    fun byteValueCommand() = LVS
    fun byteValueCommandAlt() = FLVS
    fun byteValueCommandExtra() = HLVS
    // Same instance as byteValueCommandExtra.
    fun rawType() = HLVS
    fun stopCommand() = STOP
    fun stopAllCommand() = STOP_ALL
    fun firstValueCommand() = FIRST_VALUE
    fun getCapCommand() = GET_CAP
    fun getSiteCommand() = GET_SITE
    fun dualValueType() = DUAL_VALUE
    fun dualValueCommand() = DUAL_VALUE2
    fun infoQueryCommand() = INFO_QUERY
    fun legacyQuery() = LEGACY_QUERY
    fun speedTimeCommand() = SPEED_TIME
    fun pairValueType() = PAIR_VALUE
    fun pairValueCommand() = PAIR_VALUE2
    fun threeValue() = THREE_VALUE2
    fun tripleValueType() = TRIPLE_VALUE
    fun twoValue() = TWO_VALUE
}

/**
 * Its getters and the ones in CommandRegistry overlap in name but not always in command.
 * statusQuery and switchCommand exist in both and send different words, so a call site has to name
 * its facade.
 */
object CommandFactory {
    /** CommandFactory.CommandSet.x() reaches the top-level CommandSet. */
    val CommandSet get() = com.component.CommandSet

    fun vibrate1Command() = VIBRATE1
    fun bumpingCommand() = BUMPING
    fun presetCommand() = PRESET
    fun flashCommand() = FLASH
    fun vibrateFlashCommand() = VIBRATE_FLASH
    fun rotateChangeCommand() = ROTATE_CHANGE
    fun setTouchValueCommand() = SET_TOUCH_VALUE
    fun getTouchValueCommand() = GET_TOUCH_VALUE
    fun getContactType() = CONTACT
    fun autoTimeCommand() = AUTO_TIME
    fun modeSupportCommand() = MODE_SUPPORT
    fun powerOffCommand() = POWER_OFF
    fun getPressureType() = PRESSURE
    fun getPinStatusCommand() = GET_PIN_STATUS
    fun setSchedule() = SET_SCHEDULE
    /**
     * Same spec as CommandSet.getBatteryCommand, reached under a shorter name.
     */
    fun getBattery() = GET_BATTERY
    fun batteryQueryType() = BATTERY_QUERY
    fun calibrateDifferenceCommand() = CALIBRATE_DIFFERENCE
    fun getInfo() = GET_INFO
    /**
     * The name suggests a type, but it returns the "SetLevel2" command spec.
     */
    fun getLevelType() = SET_LEVEL2
    fun getStatus2() = GET_STATUS2
    fun levelCommand() = LEVEL4
    fun levelSetCommand() = LEVEL_SET
    fun macCommand() = MAC
    fun modeQueryCommand() = MODE_QUERY
    fun nameCommand() = NAME
    fun percent() = PERCENT_VALUE
    fun percentageSet() = PERCENTAGE_SET
    fun powerSetCommand() = POWER_SET
    fun powerSwitch() = POWER_SWITCH
    fun quadValueType() = QUAD_VALUE
    fun query() = QUERY
    fun rangedValueType() = SINGLE_VALUE5
    /**
     * Returns the "Reset" spec.
     */
    fun reset2() = RESET
    fun setMode2() = SET_MODE2
    fun simpleQueryType() = SIMPLE_QUERY2
    fun singleValueType() = SINGLE_VALUE3
    fun statusQuery() = STATUS_QUERY4
    fun statusQueryType() = STATUS_QUERY2
    fun stringValueCommand() = STRING_VALUE
    fun switchCommand() = SWITCH2
    fun versionQueryCommand() = VERSION_QUERY
    fun versionQuery() = VERSION_QUERY2
    fun getDefaultType() = SWITCH4
    fun getAltType() = SWITCH4_ALT
    fun fixedValueType() = FIXED_VALUE
    fun fixedValue() = FIXED_VALUE2
}

/** Also reached as CommandFactory.CommandSet; the two sets share only autoTimeCommand (the same command). */
object CommandSet {
    /**
     * Mixes single-control specs such as SQUIRT with NORMAL query and setting specs. All are taken
     * from the private vals above.
     */
    fun squirtCommand() = SQUIRT
    fun getTouchModeCommand() = GET_TOUCH_MODE
    fun getBatteryCommand() = GET_BATTERY
    fun getDeviceInfoCommand() = GET_DEVICE_INFO
    fun lightColorCommand() = LIGHT_COLOR
    fun autoTimeCommand() = AUTO_TIME
    fun infoType() = TOY_INFO
    fun readVersion() = READ_VERSION
    fun setLevel() = SET_LEVEL
    fun setMode() = SET_MODE3
    fun switchState() = SWITCH3
    fun setTouchModeCommand() = SET_TOUCH_MODE
    fun setAutoSwitchCommand() = SET_AUTO_SWITCH
    fun getAutoSwitchCommand() = GET_AUTO_SWITCH
    /**
     * Sends "RangeA;"; the getter name does not follow the word.
     */
    fun onOffCommand() = RANGE_A
    fun queryStatus() = QUERY_STATUS2
    fun rangeSetting() = SET_RANGE
    fun read() = READ
    fun simpleQueryCommand() = SIMPLE_QUERY
    fun simpleStatusCommand() = SIMPLE_STATUS
    fun twoValueRangeCommand() = TWO_VALUE_RANGE
}

/**
 * Several getter names here repeat names in CommandFactory. Only modeSupportCommand returns the
 * same instance in both; statusQuery and switchCommand return different specs.
 */
object CommandRegistry {
    fun setTouchLevelCommand() = SET_TOUCH_LEVEL
    fun getDeviceTypeCommand() = GET_DEVICE_TYPE
    fun getLightStatusCommand() = GET_LIGHT_STATUS
    /**
     * Returns ALIGHT, whose word is "ALight".
     */
    fun getLightSwitchType() = ALIGHT
    fun getALightStatusCommand() = GET_ALIGHT_STATUS
    fun modeSupportCommand() = MODE_SUPPORT
    fun deviceInfoCommand() = DEVICE_INFO2
    fun digit() = DIGIT
    fun getDeviceInfoType() = DEVICE_INFO
    fun getLightnessType() = LIGHTNESS
    fun getRangeCommandType() = RANGE
    fun infoQuery() = INFO_QUERY2
    fun pinCode() = PIN_CODE
    fun statusCommand() = GET_STATUS
    fun statusQuery() = STATUS_QUERY5
    fun switch() = SWITCH
    fun switchCommand() = SET_SWITCH
    fun getSwitchType() = POWER_STATE
    fun simpleToyCommand() = SIMPLE_TOY2
}

/**
 * Holds VIBRATE3 and OSCILLATE, both single-control, and the AirIn and AirOut pair. AIR_AUTO, on
 * key "p", is in CommandConstants instead.
 */
object CommandCatalog {
    fun vibrate3Command() = VIBRATE3
    fun oscillateCommand() = OSCILLATE
    fun airInCommand() = AIR_IN
    fun airOutCommand() = AIR_OUT
    fun setSiteCommand() = SET_SITE
    fun getModeType() = MODE
    fun thresholdRangeCommand() = THRESHOLD_RANGE
    fun value() = VALUE
    fun versionCommand() = GET_VERSION
    fun vibrateColorCommand() = VIBRATE_COLOR
}

/**
 * Unlike the other facades, it returns no spec built by def in this file but CommandSpec.default.
 */
object CommandType2 {
    /** The raw type: the value is sent as it is. */
    fun defaultType() = CommandSpec.default
}
