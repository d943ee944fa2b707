/*
 * Gives an Android app one entry point to find, pair, connect and command toys, and to play
 * media-synced patterns. It does this by forwarding every public call to one of two shared
 * objects: a ToySdk for devices and commands, and a lazily built PatternPlayer for pattern
 * playback. The object is a process-wide singleton built from the Application passed to the first
 * getInstance call. Its init block gives the manager a ToyProvider that turns error codes into
 * AllaniaError and creates AllaniaToy instances. Pattern playback runs through setup and prepare
 * calls, then play, seek, rate, pause and stop on the same player.
 */
package com.allania.sdklibrary

import android.app.Application
import com.component.ToySdk
import com.component.ToyProvider
import com.component.ConnectionMarker
import com.component.PatternPlayer
import com.component.toymodule.bussiness.pattern.OnPrepareCallback
import com.component.toymodule.command.control.bean.CommandType
import com.component.toymodule.toy.bean.BaseError
import com.component.toymodule.toy.bean.BaseToy
import com.allania.sdklibrary.callBack.AllaniaError
import com.allania.sdklibrary.callBack.OnConnectListener
import com.allania.sdklibrary.callBack.OnErrorListener
import com.allania.sdklibrary.callBack.OnSearchToyListener

public class Allania private constructor(val application: Application) {

    companion object {
        /**
         * Stays uninitialised until getInstance assigns it, and getInstance does that before
         * reading instance, so the lazy initializer never sees an unset app.
         */
        private lateinit var app: Application

        /**
         * Kotlin lazy uses synchronized initialisation by default, so Allania is constructed at
         * most once even when threads race on the first getInstance.
         */
        private val instance by lazy { Allania(app) }

        /**
         * Every call overwrites app, but instance is built only on the first access. For example,
         * getInstance(a) and then getInstance(b) both return the object built from a, and b is
         * ignored.
         */
        @JvmStatic
        public fun getInstance(application: Application): Allania {
            app = application
            return instance
        }
    }

    /**
     * Built only when a pattern method or onDestory first touches it, so apps that never use
     * patterns create no player until cleanup.
     */
    private val patternPlayer: PatternPlayer<AllaniaError> by lazy {
        PatternPlayer<AllaniaError>()
    }

    /**
     * Typed with AllaniaToy and AllaniaError, so toy lists and errors come back as SDK types
     * rather than the base classes.
     */
    private val toyManager = ToySdk<AllaniaToy, AllaniaError>()

    /**
     * Runs in the private constructor, so the manager is set up before any public method can reach
     * it.
     */
    init {
        toyManager.init(application, object : ToyProvider {
            override fun isConnected(): Boolean {
                return false
            }

            override fun isReady(): Boolean {
                return false
            }

            // Wraps the manager's numeric code and possibly null message in the SDK's own error
            // type.
            override fun createError(code: Int, msg: String?): BaseError {
                return AllaniaError(code, msg)
            }

            // Hands the manager a new AllaniaToy each time it asks for a toy object.
            override fun getToy(): BaseToy {
                return AllaniaToy()
            }
        })
    }

    /**
     * 设置开发者token
     */
    public fun setDeveloperToken(token: String) {
        toyManager.setToken(token)
    }

    /**
     * 设置日志写出
     * @param enable 是否允许写日志
     */
    public fun setLogEnable(enable: Boolean) {
        toyManager.setLogEnabled(enable)
    }

    /**
     * 初始化PatternPlayer
     * @param toyId 玩具的唯一标识
     */
    public fun setupPatternPlayerWithToyIds(toyId: List<String>, pf: String) {
        patternPlayer.setup(toyId, pf)
    }

    /**
     * 准备指定媒体的Pattern,完成后回调
     */
    public fun prepareForPatternWithMediaID(mediaId: String, callback: OnPrepareCallback?) {
        patternPlayer.prepare(mediaId, callback)
    }

    /**
     * 使用媒体时间开始基于模式的设备控制
     */
    public fun playPattern(currentTime: Long, totalTime: Long) {
        patternPlayer.play(currentTime, totalTime)
    }

    /**
     * 设置播放的倍速
     * @param rate 倍速
     */
    public fun setRate(rate: Float) {
        patternPlayer.setRate(rate)
    }

    /**
     * 同步当前播放的位置
     * @param currentPosition 当前的位置
     */
    public fun syncCurrentTime(currentPosition: Long) {
        patternPlayer.seek(currentPosition)
    }

    /**
     * 停止Pattern播放
     */
    public fun stop() {
        patternPlayer.stop()
    }

    /**
     * 暂停Pattern播放
     */
    public fun pause() {
        patternPlayer.pause()
    }

    /**
     * 停止搜索
     */
    public fun stopSearching() {
        // Searching is switched off with enableSearch(false) here and switched on by the true flag
        // in searchToys.
        toyManager.enableSearch(false)
    }

    /**
     * 开始扫描周围发现的附近玩具时回调相关监听器
     * @param btScaningListener 搜索监听
     */
    public fun searchToys(btScaningListener: OnSearchToyListener) {
        toyManager.searchWithListener(true, btScaningListener)
    }

    /**
     * 存储当前配对的玩具信息
     */
    public fun saveToys(toys: List<AllaniaToy>, errorListener: OnErrorListener?) {
        toyManager.setToys(toys, errorListener)
    }

    /**
     * 获取配对的设备列表
     */
    public fun listToys(errorListener: OnErrorListener?): List<AllaniaToy> {
        // The lambda lets the manager create AllaniaToy instances for the list it builds, so
        // callers get the SDK subtype.
        return toyManager.getToys(errorListener) { AllaniaToy() }
    }


    /**
     * 断开设备连接
     */
    public fun disconnect(toyId: String) {
        toyManager.disconnect(toyId)
    }

    /**
     * 立即开始连接设备
     */
    public fun connectToy(toyId: String, onConnectListener: OnConnectListener) {
        toyManager.connect(toyId, onConnectListener)
    }

    /**
     * 重置 ble 参数
     */
    public fun resetBleParams() {
        toyManager.reset()
    }

    /**
     * 连接设备
     */
    public fun connectToy(toyId: String) {
        toyManager.connect(toyId)
    }

    /**
     * 监听连接状态
     */
    public fun setConnectListener(toyId: String, onConnectListener: OnConnectListener?) {
        // Registered per toyId; the listener is nullable and is passed on as is.
        toyManager.setConnectListener(toyId, onConnectListener)
    }

    /**
     * 玩具设备是否已经连接成功
     */
    public fun isConnected(toyId: String): Boolean = toyManager.isConnected(toyId)

    /**
     * 在Activity 或 Application 的onDestroy方法中，进行资源释放
     */
    public fun onDestory() {
        // Releases the manager first, then stops the player. Because the player is lazy, this also
        // creates it if no pattern call came earlier.
        toyManager.release()
        patternPlayer.stop()
    }

    /**
     * 获取设备支持的指令类型
     */
    public fun getSupportedCommands(toyId: String): ArrayList<CommandType>? {
        return toyManager.getSupportedCommands(toyId)
    }


    /**
     * 发送指令
     */
    @Deprecated(
        message = "The commandCode parameter is not recommended",
        replaceWith = ReplaceWith(
            expression = "Use the sendCommand method with the CommandType parameter",
            imports = []
        )
    )
    /**
     * The deprecated Int overloads map the code through CommandType.toCommandType; the COMMAND_
     * fields in AllaniaToy hold cmdCode values for this purpose.
     */
    public fun sendCommand(toyId: String, commandCode: Int, vibrateLevel: Int) {
        toyManager.sendCommandValue(
            toyId,
            CommandType.toCommandType(commandCode), vibrateLevel
        )
    }

    /**
     * 发送指令
     */
    @Deprecated(
        message = "The commandCode parameter is not recommended",
        replaceWith = ReplaceWith(
            expression = "Use the sendCommand method with the CommandType parameter",
            imports = []
        )
    )
    public fun sendCommand(toyId: String, commandCode: Int) {
        // A vibrateLevel of -1 is passed whenever the caller gives no level, in both this and the
        // CommandType overload.
        toyManager.sendCommandValue(toyId, CommandType.toCommandType(commandCode), -1)
    }

    /**
     * 发送指令
     */
    @Deprecated(
        message = "The commandCode parameter is not recommended",
        replaceWith = ReplaceWith(
            expression = "Use the sendCommand method with the CommandType parameter",
            imports = []
        )
    )
    public fun sendCommand(
        toyId: String,
        commandCode: Int,
        params: IntArray
    ) {
        // An IntArray goes to sendCommand rather than sendCommandValue, so multi-value commands
        // take a separate path in the manager.
        toyManager.sendCommand(
            toyId,
            CommandType.toCommandType(commandCode), params
        )
    }

    /**
     * 发送指令
     */
    public fun sendCommand(
        toyId: String,
        commandType: CommandType,
        vibrateLevel: Int
    ) {
        toyManager.sendCommandValue(toyId, commandType, vibrateLevel)
    }

    /**
     * 发送指令
     */
    public fun sendCommand(toyId: String, commandType: CommandType) {
        toyManager.sendCommandValue(toyId, commandType, -1)
    }

    /**
     * 发送指令
     */
    public fun sendCommand(
        toyId: String,
        commandType: CommandType,
        params: IntArray
    ) {
        toyManager.sendCommand(toyId, commandType, params)
    }

    /**
     * 设置指令监听
     */
    public fun addListener(toyId: String, onCallBack: ConnectionMarker) {
        // The callback is stored per toyId in the manager.
        toyManager.registerListener(toyId, onCallBack)
    }

    /**
     * 获取rssi信号强度
     */
    public fun rssiData(toyId: String) {
        toyManager.requestDeviceStatus(toyId)
    }
}
