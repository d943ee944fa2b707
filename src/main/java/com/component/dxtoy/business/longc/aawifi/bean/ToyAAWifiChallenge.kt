/*
 * The challenge an AA Wi-Fi toy returns: the sixteen challenge bytes and the trailing alpha byte
 * (always 60 once AaWifiResponseParser has accepted the frame).
 */
package com.component.dxtoy.business.longc.aawifi.bean

public class ToyAAWifiChallenge(
    @JvmField public val challenge: ByteArray,
    @JvmField public val alpha: Int,
)
