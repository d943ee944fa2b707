/*
 * The UUID by which a scan recognises a DX toy: the toy advertises a 128-bit service UUID on the DX
 * base, whose low 96 bits are -0023-4bd4-bbd5-a6920e4c5653 (the base of the CodeBe toys' GATT
 * service in BleWriteManager). UuidDevice is what the advertisement tells about the toy: its
 * advertised name, its device type ("" here, since the advertisement does not carry it; the toy
 * reports it after connecting) and that UUID.
 */
package com.component

import java.util.UUID

object UuidConfig {
    private const val DX_UUID_BASE = "-0023-4bd4-bbd5-a6920e4c5653"

    class UuidDevice(val name: String, val deviceType: String, val uuid: String)

    /** The device for the first DX UUID among the advertised uuids; null when there is none. */
    fun findDevice(name: String, uuids: List<UUID>): UuidDevice? =
        uuids.firstOrNull { it.toString().endsWith(DX_UUID_BASE, ignoreCase = true) }
            ?.let { UuidDevice(name, "", it.toString()) }
}
