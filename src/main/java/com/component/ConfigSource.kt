/*
 * Reads the SDK's config text: read gives a bundled asset file as text (null when there is none),
 * getString a stored value such as "LocalConfig" from ToyInitializer's store.
 */
package com.component

import java.io.IOException

object ConfigSource {

    /**
     * Opens assets/[fileName] through the app's AssetManager; where the build packs no Android
     * assets (plain JVM/Robolectric) the same path is taken from the class path.
     */
    fun read(fileName: String): String? {
        val input = try {
            AppContext.getContext().assets.open(fileName)
        } catch (e: IOException) {
            ConfigSource::class.java.classLoader?.getResourceAsStream("assets/$fileName")
        }
        return input?.bufferedReader()?.use { it.readText() }
    }

    fun getString(key: String): String = ToyInitializer.store.getString(key)
}
