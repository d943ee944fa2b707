/*
 * Stand-in for the vendor's string decoder library, which is not available: it decodes nothing
 * and hands every text back unchanged, so the "DTX$" literals stay hidden.
 */
package com.component.dxdtxutils.lib

object DtxUtils {
    fun decode(text: String?): String? = text
}
