/*
 * Event that carries the result of a rename; isOk is private, so only equality and toString expose
 * it.
 */
package com.component

data class ToyChangeNameEvent(private val isOk: Boolean)
