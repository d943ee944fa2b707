/*
 * Bind status of a toy as ToyBindStatusBean keeps it; BIND_NOT (not bound) is the default.
 */
package com.component

enum class ToyStatusValue {
    BIND_NOT,
}
