/*
 * Posted by ToggleCommand: a toy's mac and the switch state its reply confirmed, 1 on, 0 off, -1
 * when the toy refused the command.
 */
package com.component

class ToggleStateEvent(val mac: String, val state: Int)
