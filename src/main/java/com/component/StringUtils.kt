/*
 * String checks used by the config beans and command handlers.
 */
package com.component

object StringUtils {
    fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()
}
