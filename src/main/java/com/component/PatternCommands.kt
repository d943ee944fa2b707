/*
 * Sends pattern-write and stop commands to the toy at a mac through PatternWriter. The write
 * methods choose a AaFrameType from the range flag. The 20 range always uses one fixed type. The
 * 100 range uses the _2 variant when the ToyInfo registered for that mac has solaceProPos2 set.
 */
package com.component

import com.component.dxtoy.business.longc.aapattern.bean.AAPatternItemBean

/**
 * AA 协议发送命令
 */
class PatternCommands {

    companion object {

        fun writeClearPattern(mac: String, pattern: List<AAPatternItemBean>, isRange100: Boolean) {
            val type = if (isRange100) {
                selectPatternType(
                    mac,
                    AaFrameType.WRITE_PATTERN_CLEAR_RUN_100,
                    AaFrameType.WRITE_PATTERN_CLEAR_RUN_100_2
                )
            } else {
                AaFrameType.WRITE_PATTERN_CLEAR_RUN_20
            }
            PatternWriter.send(mac, type, pattern)
        }

        private fun selectPatternType(mac: String, normal: AaFrameType, special: AaFrameType): AaFrameType {
            return if (isSolacePro(mac)) special else normal
        }

        /**
         * A mac with no entry in ToyRegistry counts as false, so it falls back to the normal type.
         */
        private fun isSolacePro(macAddress: String): Boolean {
            return ToyRegistry.toyInfos[macAddress]?.solaceProPos2 ?: false
        }


        fun writeJustPattern(mac: String, pattern: List<AAPatternItemBean>, isRange100: Boolean) {
            val type = if (isRange100) {
                selectPatternType(
                    mac,
                    AaFrameType.WRITE_PATTERN_JUST_100,
                    AaFrameType.WRITE_PATTERN_JUST_100_2
                )
            } else {
                AaFrameType.WRITE_PATTERN_JUST_20
            }
            PatternWriter.send(mac, type, pattern)
        }

        /**
         * Sends PlaybackState.STOP instead of a pattern list.
         */
        fun stopPattern(mac: String) {
            PatternWriter.send(mac, PlaybackState.STOP)
        }

    }
}
