/*
 * One saved toy as a row of the ToyDbEntity table: the identity of the toy keyed by its mac. The
 * brand column came with schema version 2 (DbToyMigration fills it with "dx" for older rows).
 */
package com.component.dxtoy.base.data.datacenter.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ToyDbEntity(
    @PrimaryKey val mac: String,
    val brand: String?,
    val type: String?,
    val symbol: String?,
    val version: Int,
    val showName: String?,
    val deviceName: String?,
    val deviceType: String?,
    val uuid: String?
)
