/*
 * Two value modes, each mapped to its own string key.
 */
package com.component

enum class ValueMode(val value: String) {
    VALUE_DEFAULT("value"),
    VALUE_TRANSFORM("valueTransform");
}
