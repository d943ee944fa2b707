/*
 * Base of the companion objects that group command shortcuts; it adds no members.
 */
package com.component

open class CommandGroup
