/*
 * Fills a directory name pattern with the given arguments (String.format); a name without
 * placeholders comes back unchanged.
 */
package com.component

object DirNameFormatter {
    fun format(dir: String, vararg args: Any?): String = dir.format(*args)
}
