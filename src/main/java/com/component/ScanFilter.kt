/*
 * Sorts a scan hit by its advertisement (the scan record's AD structures: length, type, data). A DX
 * toy lists a 128-bit service UUID on the DX base (UuidConfig); resolve returns whether it is one
 * and what the advertisement tells about it, with the advertised local name. A device that
 * advertises no name at all is of unknown brand.
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean
import java.nio.ByteBuffer
import java.util.UUID

object ScanFilter {
    private const val AD_UUID128_INCOMPLETE = 0x06
    private const val AD_UUID128_COMPLETE = 0x07
    private const val AD_NAME_SHORT = 0x08
    private const val AD_NAME_COMPLETE = 0x09

    fun resolve(data: BleSearchDeviceBean): Pair<Boolean, UuidConfig.UuidDevice?> {
        val fields = adStructures(data.scanRecord)
        val uuids = fields.filter { it.first == AD_UUID128_INCOMPLETE || it.first == AD_UUID128_COMPLETE }
            .flatMap { field -> (0..field.second.size - 16 step 16).map { uuid128(field.second, it) } }
        val device = UuidConfig.findDevice(localName(fields) ?: "", uuids)
        return Pair(device != null, device)
    }

    fun isUnknownBrand(data: BleSearchDeviceBean): Boolean =
        data.name.isEmpty() && localName(adStructures(data.scanRecord)).isNullOrEmpty()

    private fun localName(fields: List<Pair<Int, ByteArray>>): String? =
        (fields.firstOrNull { it.first == AD_NAME_COMPLETE } ?: fields.firstOrNull { it.first == AD_NAME_SHORT })
            ?.let { String(it.second, Charsets.UTF_8) }

    /** (type, data) of each AD structure; a zero length or a structure past the end stops the list. */
    private fun adStructures(record: ByteArray?): List<Pair<Int, ByteArray>> {
        val fields = ArrayList<Pair<Int, ByteArray>>()
        if (record == null) return fields
        var i = 0
        while (i < record.size) {
            val length = record[i].toInt() and 0xFF
            if (length == 0 || i + length >= record.size) break
            fields.add(Pair(record[i + 1].toInt() and 0xFF, record.copyOfRange(i + 2, i + 1 + length)))
            i += length + 1
        }
        return fields
    }

    /** A 128-bit UUID as advertised, least significant byte first. */
    private fun uuid128(bytes: ByteArray, offset: Int): UUID {
        val buffer = ByteBuffer.wrap(bytes.copyOfRange(offset, offset + 16).reversedArray())
        return UUID(buffer.long, buffer.long)
    }
}
