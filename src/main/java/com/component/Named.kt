/*
 * Contract for types that expose a readable name string.
 */
package com.component

interface Named {
    val name: String
}
