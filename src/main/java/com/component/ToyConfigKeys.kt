/*
 * Derives storage keys and the local config file name from two switches: whether ConfigRegistry
 * reports V3, and whether the account environment is the TEST stage. configVersion reads its value
 * under the versioned key and falls back to 1.
 */
package com.component

import java.util.concurrent.atomic.AtomicBoolean

class ToyConfigKeys {

    companion object {
        private val loaded = AtomicBoolean(false)
        private val updating = AtomicBoolean(false)

        // 获取当前配置文件版本号
        val configVersion: Int
            get() = ToyInitializer.store.getInt(
                versionedKey("mmkv_key_toy_config_version"),
                1
            )

        /**
         * Example: under V3 and TEST, "mmkv_key_toy_config_version" becomes
         * "mmkv_key_toy_config_version_v3_dev", so each version and environment keeps its own
         * stored value.
         */
        fun versionedKey(key: String): String {
            val v3 = if (ConfigRegistry.isV3()) "_v3" else "_v2"
            val dev =
                if (SdkEnvironment.getEnv().getStage() === Stage.TEST) "_dev" else "_res"
            return key + v3 + dev
        }

        // V2 | V3 | Dev | Res
        val configFileName: String
            // 本地配置文件名
            get() {
                // Gives one of four names, for example ToyConfigV2Res.txt for V2 outside TEST.
                val version = if (ConfigRegistry.isV3()) "V3" else "V2"
                val env =
                    if (SdkEnvironment.getEnv().getStage() === Stage.TEST) "Dev" else "Res"
                return "ToyConfig$version$env.txt"
            }
    }
}
