/*
 * Holds what SdkBootstrap registers at start: the log sink and the environment provider (MAC,
 * channel type, stage); readers take the stage through getEnv().getStage().
 */
package com.component

object SdkEnvironment {
    private var logSink: LogSink? = null
    private lateinit var env: EnvironmentProvider

    fun setup(logSink: LogSink, env: EnvironmentProvider) {
        this.logSink = logSink
        this.env = env
    }

    /**
     * Throws UninitializedPropertyAccessException before setup has run.
     */
    fun getEnv(): EnvironmentProvider = env
}
