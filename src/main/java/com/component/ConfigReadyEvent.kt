/*
 * Event telling whether the ready config is a network one; toString prints the
 * DXToyConfigReadyEvent label.
 */
package com.component

data class ConfigReadyEvent(val isNetConfig: Boolean) {
    override fun toString(): String = "DXToyConfigReadyEvent(isNetConfig=$isNetConfig)"
}
