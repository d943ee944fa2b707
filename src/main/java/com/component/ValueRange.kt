/*
 * Pairs each allowed integer range with the error text reported for it. Both bounds are inclusive,
 * so Range1to3 accepts 1, 2 and 3.
 */
package com.component

enum class ValueRange(val valueRange: IntRange, val errorMessage: String) {
    Range0to20(0..20, "The parameter must be between 0 and 20!"),
    Range0to10(0..10, "The parameter must be between 0 and 10!"),
    Range0to3(0..3, "The parameter must be between 0 and 3!"),
    Range1to3(1..3, "The parameter must be between 1 and 3!"),
    Range0to5(0..5, "The parameter must be between 0 and 5, and cannot be 4!"),
    Range0to100(0..100, "The parameter must be between 0 and 100!")
}
