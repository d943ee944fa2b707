/*
 * Names the two operations, switch and delete, that can be applied to a toy.
 */
package com.component

enum class ToyOperation {
    SWITCH,
    DELETE
}
