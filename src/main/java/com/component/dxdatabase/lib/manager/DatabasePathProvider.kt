/*
 * Builds database file paths by joining a storage directory, the file separator and the database
 * name.
 */
package com.component.dxdatabase.lib.manager

import com.component.DirNameFormatter
import com.component.StoragePaths

import java.io.File

object DatabasePathProvider {
    /**返回指定目录的数据库路径 */
    private fun buildPath(dir: String?, dbName: String): String = buildString {
        // A null or empty dir uses the database dir; any other dir is formatted and placed under
        // the root dir.
        if (dir.isNullOrEmpty()) {
            append(StoragePaths.getDatabaseDir())
        } else {
            append(StoragePaths.getRootDir())
            append(File.separator)
            append(
                DirNameFormatter.format(
                    dir, ""
                )
            )
        }
        append(File.separator)
        append(dbName)
    }

    /**
     * Passing null always selects the database dir branch.
     */
    fun getDatabasePath(dbName: String): String = buildPath(null, dbName)
}
