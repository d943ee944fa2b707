/*
 * Holds the light engine StopHelper stops; nothing is held until one is set.
 */
package com.component

object LightAccessor {
    var engine: PeriodicTask? = null
}
