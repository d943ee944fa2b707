/*
 * Four frequency levels, each carrying an integer value from 1 to 4.
 */
package com.component

enum class Frequency(val frequency: Int) {
    FREQUENCY_DEFAULT(1),
    FREQUENCY_LOW(2),
    FREQUENCY_MEDIUM(3),
    FREQUENCY_HIGH(4)
}
