/*
 * The byte-value command for Ba/Be toys up to version 0x43 on the second channel type: a
 * RawCommand on the alternate byte-value word ("FLVS:").
 */
package com.component

class LegacyLvsCommand(mac: String, value: ByteArray) :
    RawCommand(mac, value, CommandConstants.byteValueCommandAlt())
