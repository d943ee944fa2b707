/*
 * Turns the parameters of an AA feedback frame into the list that TouchListener and TouchSiteListener
 * receive through touchModeFeedback. params[0] is the ReportSetting code (1 site feedback, 2 touch
 * mode feedback); every later byte is one reading, given as a map with "type" (that code),
 * "index" (the reading's position, from 0) and "value" (the byte read as 0..255). A null listener
 * gets nothing.
 */
package com.component

internal object FeedbackParser {

    fun parse(params: ByteArray, listener: TouchSiteListener?) {
        listener?.touchModeFeedback(toFeedback(params))
    }

    fun parse(params: ByteArray, listener: TouchListener?) {
        listener?.touchModeFeedback(toFeedback(params))
    }

    /** [2, 5, 0x80] gives [{type 2, index 0, value 5}, {type 2, index 1, value 128}]. */
    private fun toFeedback(params: ByteArray): List<HashMap<String, Int>> {
        val type = params[0].toInt() and 0xFF
        return params.drop(1).mapIndexed { index, byte ->
            hashMapOf("type" to type, "index" to index, "value" to (byte.toInt() and 0xFF))
        }
    }
}
