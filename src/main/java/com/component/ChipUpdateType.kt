/*
 * The chip update path chosen for a toy's firmware update (ToyUpdateDataBean.chipUpdateType). No
 * path is named by the code yet, so the field stays null.
 */
package com.component

enum class ChipUpdateType
