/*
 * Keeps, for each stage, a map from group type to domain URL built from a DomainEnvBean, and
 * answers URL lookups for the stage that SdkEnvironment reports. configure() must run before
 * getBaseUrl() or defaultUrl, because lookups throw while the table is empty. configure,
 * getBaseUrl and clear are all synchronized on the object, so a lookup never runs while a
 * configure call is halfway through rebuilding. A lookup falls back from PRE to RES, and then to a
 * fixed URL literal.
 */
package com.component

import java.util.concurrent.ConcurrentHashMap

/**
 * 统一存放各环境的服务器域名，对外提供获取域名的方法
 *
 * 注意事项：
 * 1. 使用前必须调用configure()方法进行配置，否则获取域名时抛出异常
 * 2. 当前环境由 SdkEnvironment 决定
 */

object DomainUtils {
    /**
     * A value may be null when a group has no URL for that stage, and getBaseUrl treats null as
     * not configured.
     */
    private val urlsByEnv = ConcurrentHashMap<Stage, Map<GroupType, String?>>()
    
    /**
     * 检查是否已初始化配置
     * @throws IllegalStateException 如果未初始化配置
     */
    private fun checkInitialized() {
        // An empty table is the only sign that configure has not run, so calling clear() makes
        // later lookups throw again.
        if (urlsByEnv.isEmpty()) {
            throw IllegalStateException(
                "DXDomainUtils configuration is not initialized. " + "Please call set() method first."
            )
        }
    }

    /**
     * 设置分组域名配置
     * @param config 从服务器获取的域名配置
     */
    @Synchronized
    fun configure(config: DomainEnvBean) {
        // Clearing first means the rebuilt table holds only what this config provides.
        clear()
        // Each group type is paired with the getter that reads its field from a per-stage group
        // bean, so a new group needs only one entry here.
        val typeToGetter: Map<GroupType, (DomainEnvBean.DomainEnvGroupBean) -> String?> = mapOf(
            GroupType.APPS2_TEST10 to (DomainEnvBean.DomainEnvGroupBean::apps2_test10),
            GroupType.APPS2_TEST10_APPS2T to (DomainEnvBean.DomainEnvGroupBean::apps2_test10_apps2t),
            GroupType.APPS2_TEST2 to (DomainEnvBean.DomainEnvGroupBean::apps2_test2),
            GroupType.LOG_TEST4 to (DomainEnvBean.DomainEnvGroupBean::log_test4),
            GroupType.COLL_TEST2 to (DomainEnvBean.DomainEnvGroupBean::coll_test2),
        )

        val envs: Map<Stage, DomainEnvBean.DomainEnvGroupBean> = mapOf(
            Stage.RES to config.res,
            Stage.TEST to config.test,
            Stage.PRE to config.pre,
        )
        // Every stage gets an entry for every group type, even when the value is null; three
        // stages and five types give 15 entries.
        for ((env: Stage, envBean: DomainEnvBean.DomainEnvGroupBean) in envs) {
            val map: MutableMap<GroupType, String?> = mutableMapOf()
            for ((type, getter) in typeToGetter.entries) {
                map[type] = getter.invoke(envBean)
            }
            urlsByEnv.put(env, map)
        }
    }

    /**
     * 获取当前域名
     * @param type 分组类型
     * @return 当前环境的域名URL
     */
    @Synchronized
    fun getBaseUrl(type: GroupType): String {
        checkInitialized()
        // The stage is read on every call, so a change of account environment applies to the next
        // lookup without reconfiguring.
        val env = SdkEnvironment.getEnv().getStage()
        val map = urlsByEnv.get(env)
        if (map != null) {
            val url: String? = map.get(type)
            if (url != null) {
                return url
            }

            // PRE环境url为空时，使用RES环境的url
            if (env == Stage.PRE) {
                // The RES value may also be null, and then the fixed literal is returned.
                return urlsByEnv.get(Stage.RES)?.get(type) ?: "https://xxxxx.xxxxx.com"
            }
        }
        // Reached when the stage has no map, or when a stage other than PRE has a null URL.
        return "https://xxxxx.xxxxx.com"
    }

    /**
     * 清空域名配置
     */
    @Synchronized
    fun clear() {
        urlsByEnv.clear()
    }

    /**
     * 默认分组（APPS2_TEST10）的域名
     */
    val defaultUrl: String
        get() = getBaseUrl(GroupType.APPS2_TEST10)
}
