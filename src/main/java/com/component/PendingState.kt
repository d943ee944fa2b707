/*
 * Holds a mac and an integer state, both private with no accessors.
 */
package com.component

class PendingState(
    private val mac: String,
    private val state: Int
)
