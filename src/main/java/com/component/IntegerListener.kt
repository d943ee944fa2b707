/*
 * A Listener for Int values that adds no members of its own.
 */
package com.component

interface IntegerListener : Listener<Int>
