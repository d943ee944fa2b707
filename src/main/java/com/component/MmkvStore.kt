/*
 * Wraps an MMKV store chosen by key, with mode as the open mode. MMKV.initialize runs in init,
 * before the lazy store can be opened.
 */
package com.component

import com.tencent.mmkv.MMKV

open class MmkvStore(
    private val key: String,
    private val mode: Int
) {
    /**
     * An empty key selects the default instance; a null store makes the lazy value throw.
     */
    private val mmkvLazy = lazy {
        (if (key.isEmpty()) MMKV.defaultMMKV()
        else MMKV.mmkvWithID(key, mode))!!
    }

    init {
        // An initialize failure is printed, not thrown, so construction still succeeds.
        try {
            val rootDir = MMKV.initialize(AppContext.getContext())
            Logger.log(" rootDir = $rootDir",javaClass)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
