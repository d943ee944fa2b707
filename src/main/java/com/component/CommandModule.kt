/*
 * Base of the static command shortcut classes; it adds no members.
 */
package com.component

open class CommandModule
