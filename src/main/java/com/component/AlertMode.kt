/*
 * Two alert modes with integer codes: NORMAL is 0, SILENT is 1.
 */
package com.component

enum class AlertMode(val value: Int) {
    NORMAL(0),
    SILENT(1)
}
