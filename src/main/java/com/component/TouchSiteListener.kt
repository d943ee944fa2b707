/*
 * Adds callbacks for a touch site and touch-mode feedback to toy events.
 */
package com.component

interface TouchSiteListener : ConnectionMarker {
    fun getSite(direction: Int, position: Int)

    fun touchModeFeedback(data: List<*>)
}
