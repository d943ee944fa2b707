/*
 * Enumerates frame fields, from format and CRC through value and UTF8 text.
 */
package com.component

enum class FrameField {
    FORMAT,
    CRC,
    LENGTH,
    STATUS,
    SUBCOMMAND,
    VALUE,
    UTF8
}
