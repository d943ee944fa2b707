/*
 * Posted for every toy reply: the mac, the command it answers (empty when none was sent) and the
 * reply text as received, ';' included.
 */
package com.component

data class CommandEvent(val mac: String, val cmd: String, val response: String)
