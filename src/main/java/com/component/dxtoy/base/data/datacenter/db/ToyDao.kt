/*
 * Room DAO of the ToyDbEntity table: read all rows, insert or replace one row by mac, delete rows.
 */
package com.component.dxtoy.base.data.datacenter.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ToyDao {
    @Query("SELECT * FROM ToyDbEntity")
    fun findAll(): List<ToyDbEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(entity: ToyDbEntity)

    @Delete
    fun delete(entities: List<ToyDbEntity>)
}
