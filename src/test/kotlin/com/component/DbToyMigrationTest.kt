/*
 * Builds a version 1 SQLite database by hand with the ToyDbEntity table and one row, then opens it
 * through DbToyMigration and checks that the row survives with brand filled as dx.
 */
package com.component

import android.database.sqlite.SQLiteDatabase
import com.component.dxtoy.base.data.datacenter.db.manager.DbToyMigration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DbToyMigrationTest {

    @Test
    fun migrationKeepsRowsAndFillsBrand() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        // Makes sure the database directory exists before the file is opened.
        val path = app.getDatabasePath("old.db").apply { parentFile?.mkdirs() }.path
        SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
            db.execSQL("CREATE TABLE ToyDbEntity (mac TEXT NOT NULL PRIMARY KEY, type TEXT, symbol TEXT, version INTEGER NOT NULL, showName TEXT, deviceName TEXT, deviceType TEXT, uuid TEXT)")
            db.execSQL("INSERT INTO ToyDbEntity (mac, type, symbol, version) VALUES (?, ?, ?, ?)", arrayOf("AA:00:00:00:00:01", "lush", "s", 3))
            // Setting the user version to 1 marks the file as the schema the migration starts from
            // when getBuild opens it.
            db.version = 1
        }
        val rows = DbToyMigration.getBuild(path).toyDao().findAll()
        assertEquals(listOf("AA:00:00:00:00:01 lush 3 dx"), rows.map { "${it.mac} ${it.type} ${it.version} ${it.brand}" })
    }
}
