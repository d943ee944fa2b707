/*
 * Posted on the event bus when an automatic certificate update for a toy fails: the toy's mac, the
 * step it failed at and the reason.
 */
package com.component

data class OtaEvent(val mac: String, val step: AuthStep, val reason: FailureReason)
