/*
 * Reads and writes saved toys for ToyInfoCache: maps ToyInfo to ToyDbEntity rows and back, over
 * the DAO of the DbToy database (file "dxToy.db", opened on first use).
 */
package com.component.dxtoy.base.data.datacenter.db

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.base.data.datacenter.db.manager.DbToyMigration

object ToyDaoBridge {

    private val toyDao by lazy { DbToyMigration.getBuild(null).toyDao() }

    fun findAll(): List<ToyInfo>? = toyDao.findAll().map { it.toToyInfo() }

    fun delete(toys: List<ToyInfo>) {
        toyDao.delete(toys.map { it.toEntity() })
    }

    fun updateOrAdd(toy: ToyInfo) {
        toyDao.insertOrReplace(toy.toEntity())
    }

    private fun ToyInfo.toEntity() =
        ToyDbEntity(mac, brand, type, symbol, version, showName, deviceName, deviceType, uuid)

    private fun ToyDbEntity.toToyInfo() = ToyInfo(mac).also {
        it.brand = brand
        it.type = type
        it.symbol = symbol
        it.version = version
        it.showName = showName
        it.deviceName = deviceName
        it.deviceType = deviceType
        it.uuid = uuid
    }
}
