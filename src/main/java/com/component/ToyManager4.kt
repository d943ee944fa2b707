/*
 * Public entry point for the toy SDK. It delegates listener calls to a ToyRepository and device
 * registry calls to ToyDeviceRegistry. initialize wires the engine, configuration, connection facade
 * and registries. Lookup helpers filter the registry's toy map by contains(mac), and shutdown
 * stops the engine, removes every toy and stops scanning.
 */
package com.component

import android.bluetooth.BluetoothManager
import android.content.Context
import com.component.dxtoy.base.data.bean.ToyInfo

private val repositoryLazy = lazy { ToyRepository() }
/**
 * Kotlin evaluates a `by` delegate once, when the object is initialized, so the repository is
 * created at that moment.
 */
private val delegate: ToyListStore get() = repositoryLazy.value
private val deviceRegistry: DeviceRegistry = ToyDeviceRegistry()

object ToyManager4 : ToyListStore by delegate, DeviceRegistry by deviceRegistry {
    private fun loadBundledConfig() {
        // Reads the bundled config text; when it is null or empty, only a warning is logged.
        val configText = ConfigSource.read(ToyConfigKeys.configFileName)
        if (!configText.isNullOrEmpty()) ConfigRegistry.load(configText)
        else {
            Logger.warn("bundled toy config missing: ${ToyConfigKeys.configFileName}")
        }
    }

    lateinit var engine: ToyProvider
    private var cachedValue: String? = ""

    // engine is lateinit, so any access to it before this call throws. It is assigned first
    // because the later steps depend on it.
    fun initialize(engine: ToyProvider) {
        this.engine = engine
        reload()
        SdkBootstrap.initialize()
        ToyTokenVerifier.start()
        BleClient.setLogEnable(false)
        loadBundledConfig()
        ToyControlInitializer.initControlDefaults()
        // 初始化连接管理器
        ConnectionFacade.init(object : ConnectionChecker {
            // This checker always reports that nothing is connected and nothing is scanning.
            override fun isConnected(mac: String, uuid: String?): Boolean = false

            override fun isScanning(): Boolean = false
        })
        // 订阅电池
        ConnectionFacade.addHandler(BatteryRegistry)
        // 订阅灯光
        ConnectionFacade.addHandler(LightRegistry)
        ToyRegistrar.register()
        // 触发对象初始化
        DeviceStatusPoller

    }

    fun isBluetoothEnabled(): Boolean {
        val bluetoothManager = AppContext.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter

        // A missing adapter counts as disabled.
        return bluetoothAdapter?.isEnabled == true
    }

    @Synchronized
    fun disconnectAll() {
        // Removes every toy by its mac under the object's monitor.
        for (entry in getToys()) {
            remove(entry.value.mac)
        }
    }


    fun findAvailableToy(address: String): ToyInfo? {
        // Returns a toy only when the registry also contains its mac.
        return getToys()[address]?.takeIf { contains(it.mac) }
    }

    fun getToyByAddress(address: String): ToyInfo? = getToys()[address]

    fun getAvailableToys(): ArrayList<ToyInfo> = ArrayList(getToys().values.filter { contains(it.mac) })


    fun shutdown() {
        // Engine work stops before the toys are removed, and scanning is turned off last.
        with(ToyEngineHolder.ToyEngineFacade) {
            this.stopAll()
            this@ToyManager4.disconnectAll()
            this.setScanning(false)
        }
    }

}
