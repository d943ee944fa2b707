/*
 * Frame types of the AA protocol (the byte after 0xAA): the pattern writes in their 20-step and
 * 100-step forms (the _2 forms for Solace Pro position toys), the pattern play state (one
 * PlaybackState code, PatternWriter), and FEED_BACK_EVT, the frame a toy
 * sends with touch or site feedback (read by ToyEventManager through FeedbackParser).
 */
package com.component

enum class AaFrameType(val code: Byte) {
    WRITE_PATTERN_JUST_20(0x80.toByte()),
    WRITE_PATTERN_CLEAR_20(0x81.toByte()),
    WRITE_PATTERN_CLEAR_RUN_20(0x82.toByte()),
    WRITE_PATTERN_JUST_100(0x83.toByte()),
    WRITE_PATTERN_CLEAR_100(0x84.toByte()),
    WRITE_PATTERN_CLEAR_RUN_100(0x85.toByte()),
    WRITE_PATTERN_JUST_100_2(0x86.toByte()),
    WRITE_PATTERN_CLEAR_100_2(0x87.toByte()),
    WRITE_PATTERN_CLEAR_RUN_100_2(0x88.toByte()),
    PATTERN_PLAY_STATE(0x89.toByte()),
    FEED_BACK_EVT(0x90.toByte())
}
