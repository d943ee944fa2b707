/*
 * Wraps one MMKV instance, opened lazily by id and process mode, for string, int and long reads
 * and writes. An empty id selects MMKV's default instance.
 */
package com.component

import com.tencent.mmkv.MMKV

/**
 * 基于 MMKV 的键值存储
 */
open class KeyValueStore(private val key: String, private val mode: Int = MMKV.SINGLE_PROCESS_MODE) {

    /**
     * Runs on each construction, so MMKV is initialized before the lazy store first calls
     * mmkvWithID.
     */
    init {
        MMKV.initialize(AppContext.getContext())
    }

    /**
     * An empty key selects the default instance; a null store makes the lazy value throw.
     */
    private val store by lazy {
        (if (key.isEmpty()) MMKV.defaultMMKV()
        else MMKV.mmkvWithID(key, mode))!!
    }

    companion object {
        /** The default instance. */
        fun getInstance() = KeyValueStore("")

        fun getStore(name: String) = KeyValueStore(name)

        fun open(name: String) = getStore(name)
    }

    /**
     * 存储字符串
     */
    fun putString(k: String, v: String) {
        store.encode(k, v)
    }

    /**
     * 存储int
     */
    fun putInt(k: String, v: Int) {
        store.encode(k, v)
    }

    /**
     * 获取int
     */
    fun getInt(k: String, defaultV: Int): Int {
        return store.decodeInt(k, defaultV)
    }

    fun getString(k: String, defaultV: String = ""): String {
        return store.decodeString(k, defaultV) ?: defaultV
    }

    fun putLong(k: String, v: Long) {
        store.encode(k, v)
    }

    fun getLong(k: String, defaultV: Long): Long {
        return store.decodeLong(k, defaultV)
    }

}
