/*
 * Stand-in for com.tencent.mmkv.MMKV, whose native library cannot load on the JVM: a small
 * key-value store with only the members the SDK calls. Each id is kept in memory and written
 * through to a properties file under the app's files dir, so values survive a fresh start.
 */
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File) {

    private val values = Properties().apply { if (file.exists()) file.inputStream().use { load(it) } }

    @Synchronized
    private fun put(key: String, value: String): Boolean {
        values.setProperty(key, value)
        file.parentFile?.mkdirs()
        file.outputStream().use { values.store(it, null) }
        return true
    }

    fun encode(key: String, value: String): Boolean = put(key, value)

    fun encode(key: String, value: Int): Boolean = put(key, value.toString())

    fun encode(key: String, value: Long): Boolean = put(key, value.toString())

    fun decodeString(key: String, defaultValue: String?): String? = values.getProperty(key) ?: defaultValue

    fun decodeInt(key: String, defaultValue: Int): Int = values.getProperty(key)?.toIntOrNull() ?: defaultValue

    fun decodeLong(key: String, defaultValue: Long): Long = values.getProperty(key)?.toLongOrNull() ?: defaultValue

    companion object {
        const val SINGLE_PROCESS_MODE = 1

        private var rootDir: File? = null
        private val opened = HashMap<String, MMKV>()

        /** Sets the root folder (files dir/mmkv) and returns its path. */
        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv")
            synchronized(opened) {
                if (rootDir != dir) opened.clear()
                rootDir = dir
            }
            return dir.absolutePath
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String, mode: Int): MMKV? = synchronized(opened) {
            val dir = rootDir ?: return null
            opened.getOrPut(mmapID) { MMKV(File(dir, mmapID)) }
        }

        @JvmStatic
        fun defaultMMKV(): MMKV? = mmkvWithID("mmkv.default", SINGLE_PROCESS_MODE)
    }
}
