/*
 * Builds a cache directory path that ends in a slash. The path is made from a base folder, an
 * optional MD5 hash of the account code and an optional subfolder, and the directory is created on
 * disk before the path is returned.
 */
package com.component

import android.text.TextUtils
import java.io.File

object CachePathHelper {

    @JvmStatic
    @JvmOverloads
    fun buildDirectoryPath(fileDir: String? = null, accountCode: String? = null): String {
        return resolvePath(PathProvider.cacheDir(), fileDir, accountCode)
    }

    private fun resolvePath(basePath: String?, fileDir: String?, accountCode: String?): String {
        val hashedCode = hashAccountCode(accountCode)
        var path = if (!TextUtils.isEmpty(basePath)) "$basePath/" else "${PathProvider.externalDir()}/${AppConfig.folderName()}/"
        if (hashedCode.isNotEmpty()) path += "$hashedCode/"
        if (!fileDir.isNullOrEmpty()) path += "$fileDir/"
        ensureParentDir(path)
        return path
    }

    private fun hashAccountCode(accountCode: String?): String {
        return if (accountCode.isNullOrEmpty()) "" else HashUtil.encryptMD5ToString(accountCode)
    }

    private fun ensureParentDir(path: String) {
        // Appending a dummy file name makes parentFile the full path itself, so mkdirs creates
        // every level, including the last folder.
        File("$path" + "aaa").parentFile?.let {
            if (!it.exists()) it.mkdirs()
        }
    }
}
