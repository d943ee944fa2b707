/*
 * Marks a listener that receives nullable byte arrays and adds no members of its own.
 */
package com.component

interface CodeHandler : Listener<ByteArray?> {

}
