/*
 * Holds the key/value store the toy configuration keeps its values in (config version,
 * "LocalConfig" motor table).
 */
package com.component

object ToyInitializer {
    val store: KeyValueStore by lazy { KeyValueStore.getInstance() }
}
