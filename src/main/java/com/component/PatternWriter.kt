/*
 * Writes AA pattern frames through AaCommandHandler: a pattern write carries one element per item
 * (AAPatternItemBean.toElement for the frame type); a play-state frame carries the state's code.
 */
package com.component

import com.component.dxtoy.business.longc.aapattern.bean.AAPatternItemBean

object PatternWriter {
    fun send(mac: String, type: AaFrameType, pattern: List<AAPatternItemBean>) {
        AaCommandHandler.send(mac, type.code, pattern.map { it.toElement(type) })
    }

    fun send(mac: String, state: PlaybackState) {
        AaCommandHandler.send(mac, AaFrameType.PATTERN_PLAY_STATE.code, listOf(byteArrayOf(state.code)))
    }
}
