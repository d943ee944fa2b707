/*
 * Wraps one MMKV instance, opened lazily by id and process mode, for string and int reads and
 * writes.
 */
package com.component

import com.tencent.mmkv.MMKV

/**
 * 基于 MMKV 的键值存储
 */
open class KeyValueStore2(private val key: String, private val mode: Int = MMKV.SINGLE_PROCESS_MODE) {

    /**
     * Runs on each construction, so MMKV is initialized before the lazy store first calls
     * mmkvWithID.
     */
    init {
        MMKV.initialize(AppContext.getContext())
    }

    private val store by lazy { MMKV.mmkvWithID(key, mode) }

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

}
