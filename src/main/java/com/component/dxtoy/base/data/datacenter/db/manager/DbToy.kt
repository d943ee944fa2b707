/*
 * The Room database of saved toys (table ToyDbEntity, schema version 2), opened by
 * DbToyMigration.getBuild; toyDao gives its DAO.
 */
package com.component.dxtoy.base.data.datacenter.db.manager

import androidx.room.Database
import androidx.room.RoomDatabase
import com.component.dxtoy.base.data.datacenter.db.ToyDao
import com.component.dxtoy.base.data.datacenter.db.ToyDbEntity

@Database(entities = [ToyDbEntity::class], version = 2, exportSchema = false)
abstract class DbToy : RoomDatabase() {
    abstract fun toyDao(): ToyDao
}
