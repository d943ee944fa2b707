/*
 * Playback states, each carrying a one-byte code from 0 to 3.
 */
package com.component

enum class PlaybackState(val code: Byte) {
    STOP(0),
    PAUSE(1),
    PLAY(2),
    PLAYING_END(3)
}
