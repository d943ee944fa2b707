/*
 * Opens the DbToy Room database at the given path, or at a default file name when the path is
 * null, with the 1 to 2 migration registered.
 */
package com.component.dxtoy.base.data.datacenter.db.manager

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.component.AppContext

/**
 * 数据库升级。
 *
 * 这里为 1 -> 2 schema 变更提供迁移：
 *   - [MIGRATION_1_2]：给已存在的 ToyDbEntity 补上 brand 列。
 */
object DbToyMigration {

    @JvmStatic
    fun getBuild(dbPath: String?): DbToy {
        // Main-thread queries are allowed, so callers may query on the UI thread without Room
        // rejecting the call.
        return Room.databaseBuilder(
            AppContext.getApplication(),
            DbToy::class.java,
            dbPath ?: "dxToy.db"
        )
            .allowMainThreadQueries()
            .addMigrations(MIGRATION_1_2)
            .build()
    }

    /**
     * 1 -> 2：ToyDbEntity 新增 brand 列。
     * 老数据没有品牌字段，统一回填为默认的 "dx"。
     */
    private val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE ToyDbEntity ADD COLUMN brand TEXT")
            // This runs after the ALTER because the new column starts as NULL in every existing
            // row.
            database.execSQL("UPDATE ToyDbEntity SET brand = 'dx' WHERE brand IS NULL")
        }
    }
}
