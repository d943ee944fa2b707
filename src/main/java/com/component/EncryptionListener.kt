package com.component

/**
 * 连接加密生效后通知的监听器。
 */
typealias BluetoothSecurityStateChangeListener = EncryptionListener

interface EncryptionListener : Named {

    /**
     * 加密过程开始。
     */
    fun onEncryptionStarted(mac: String)

    /**
     * 加密结果回调。
     */
    fun onEncryptionResult(
        mac: String,
        status: Int,
        encryptionEnabled: Boolean,
        encryptionAlgorithm: Int,
        keySize: Int,
        transport: Int
    )

    /**
     * 返回监听器接口的类名。
     */
    override val name: String get() = EncryptionListener::class.java.simpleName
}
