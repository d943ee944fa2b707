/*
 * Brings up the SDK in two steps: core setup registers a log sink and a device-info provider with
 * Toy and then installs a per-stage domain table, and network setup gives ApiClient a global
 * domain and an exit listener. initialize always runs core setup before network setup. Nothing
 * here guards against a second call, so each call repeats every registration.
 */
package com.component

object SdkBootstrap {
    @JvmStatic
    fun initialize() {
        initCore()
        initNetwork()
    }

    @JvmStatic
    private fun initCore() {
        SdkEnvironment.setup(object : LogSink {
            override fun logContent(logNo: String, content: Any) {
                // Each log entry is turned into a single string holding the log number and the
                // content's string form before it reaches Logger.
                Logger.log("addLog: $logNo, $content")
            }

            override fun logError(e: Throwable, msg: String?) {
                TODO("Not yet implemented")
            }
        }, object : EnvironmentProvider {
            override fun getMac(): String {
                return AppConfig.getAppVersionName()
            }

            override fun getStage(): Stage {
                // The provider always reports the RES stage, which is also the stage of the first
                // group in the domain table below.
                return Stage.RES
            }

            override fun getType(): ChannelType {
                return ChannelType.ChannelTypeFirst
            }

            override fun getError(): String? {
                return null
            }

        })

        configureEnvironments()
    }

    private fun configureEnvironments() {
        // Three stage groups are built: RES and TEST fill all five addresses, while PRE sets only
        // the second and leaves the other four null.
        val domainEnv = DomainEnvBean(
            DomainEnvBean.DomainEnvGroupBean(
                Stage.RES,
                "https://apps2.toyservice.example",
                "https://apps2.toyservice.example",
                "https://apps2.toyservice.example",
                "https://log.toyservice.example",
                "https://coll.toyservice.example"
            ),
            DomainEnvBean.DomainEnvGroupBean(
                Stage.TEST,
                "https://test10.toyservice.example",
                "https://test10.toyservice.example",
                "https://test2.toyservice.example",
                "https://test4.toyservice.example",
                "https://test2.toyservice.example"
            ),
            DomainEnvBean.DomainEnvGroupBean(
                Stage.PRE,
                null,
                "https://apps2t.toyservice.example",
                null,
                null,
                null
            )
        )
        // The table is configured only after SdkEnvironment.setup, so the provider is registered when
        // DomainUtils receives the domains.
        DomainUtils.configure(domainEnv)
    }

    @JvmStatic
    private fun initNetwork() {
        // This global domain is fixed and separate from the stage table configured in initCore.
        ApiClient.setGlobalDomain("http://www.baidu.com")
        ApiClient.setErrorHandler(object: ExitListener {
            override fun getTag(): String =
                ""

            override fun onFinish() {

            }

            override fun onExit(code: String, msg: String, exitType: String) {

            }

        })
    }
}
