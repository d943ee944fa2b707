/*
 * Makes a new random id (a random UUID as text).
 */
package com.component

import java.util.UUID

object RandomIdGenerator {
    fun newId(): String = UUID.randomUUID().toString()
}
