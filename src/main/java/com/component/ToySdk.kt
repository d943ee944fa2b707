/*
 * Acts as the SDK's public entry point for setup, toy search, connection, cached toy lists and
 * sending control commands to toys addressed by MAC string, handing the actual work to
 * ToyManager4, ToyStorage and many command classes. A shared ToyEventManager holds the listeners
 * that every path reports through: connection listeners per address, command listeners per
 * address, and one search callback. Command sending always checks in this order: token and command
 * type, then that the toy is known and connected, then parameter count or value range. Each failed
 * check builds an error through the engine and sends it to the command listener for that address.
 * Setup is expected to run first through init, and setToken when a token is needed.
 */
package com.component

import android.app.Application
import com.component.toymodule.command.control.bean.CommandType
import com.component.toymodule.command.control.bean.LushLightColorType
import com.component.toymodule.command.control.bean.ToyType
import com.component.toymodule.toy.bean.BaseError
import com.component.toymodule.toy.bean.BaseToy

/**
 * Generic over the toy and error types the caller's engine produces; every error from createError is
 * cast to E before it reaches listeners.
 */
class ToySdk<T : BaseToy, E : BaseError> {

    /**
     * Shared state for all public methods: listeners registered here are what the check helpers,
     * search and connection code report to, and release() clears them.
     */
    private val searchManager = ToyEventManager<T, E>()

    // 搜索超时后停止搜索的 Runnable
    private val timeoutRunnable by lazy {
        // Built lazily once, so the same Runnable instance is both posted and removed in
        // enableSearch; removeCallbacks only cancels a pending timeout when it is given that exact
        // instance.
        Runnable {
            ToyManager4.setEnabled(false)
            searchManager.searchCallback?.finishSearch()
        }
    }

    /**
     * 设备开始摆动
     */
    private fun startMoveWaggle(address: String) {
        // For toys matching the T, V, H, Ba/Be, F or Fs symbol checks this only requests status;
        // other toys choose by firmware version, e.g. version 99 sends type three then type one
        // stop commands, while version 100 or higher requests status.
        Logger.log("send", "startMoveWaggle:$address")
        ToyManager4.getToyByAddress(address)?.run {
            when {
                hasSymbolT(this) -> ToyCommands.requestStatus(address)
                hasSymbolV(this) -> ToyCommands.requestStatus(address)
                hasSymbolH(this) -> ToyCommands.requestStatus(address)
                hasSymbolBaOrBe(this) -> ToyCommands.requestStatus(address)
                hasSymbolF(this) || hasSymbolFs(this) -> {
                    SdkLogger.log("startMoveWaggle")
                    ToyCommands.requestStatus(address)
                }

                else -> {
                    if (version < 100) {
                        ToyStopCommands.sendTypeThree(address)
                        ToyStopCommands.sendTypeOne(address)
                    } else {
                        ToyCommands.requestStatus(address)
                    }
                }
            }
        }
    }

    /**
     * 设备停止摆动
     */
    private fun endMoveWaggle(address: String) {
        // Version decides the fallback branch: 99 sends only the type two stop command, exactly
        // 100 requests the version and also sends type two, and 101 or higher only requests the
        // version. Nothing happens if no toy is known for the address.
        ToyManager4.getToyByAddress(address)?.run {
            when {
                hasSymbolT(this) -> ToyCommands.requestVersion(address)
                hasSymbolV(this) -> ToyCommands.requestVersion(address)
                hasSymbolH(this) -> ToyCommands.requestVersion(address)
                hasSymbolBaOrBe(this) -> ToyCommands.requestVersion(address)
                hasSymbolF(this) || hasSymbolFs(this) -> {
                    SdkLogger.log("endMoveWaggle")
                    ToyCommands.requestVersion(address)
                }

                else -> {
                    if (version == 100) {
                        ToyCommands.requestVersion(address)
                        ToyStopCommands.sendTypeTwo(address)
                    } else if (version < 100) {
                        ToyStopCommands.sendTypeTwo(address)
                    } else {
                        ToyCommands.requestVersion(address)
                    }
                }
            }
        }

    }

    /**
     * 发送不支持指令 Error
     */
    private fun reportUnsupportedCommand(mac: String, commandType: CommandType?) {
        (ToyManager4.engine.createError(
            25, "The toy is not support the command of ${commandType?.name}"
        ) as E).run {
            // Uses error code 25, the same code checkCommandValid uses for a null command type,
            // with the command name in the message; if no command listener is registered for the
            // MAC, the error is only logged.
            SdkLogger.log("ERROR: $message")
            searchManager.commandListeners[mac]?.sendCommandError(
                mac, this
            )
        }
    }

    /**
     * 指令校验，包括 Token 和 指令可用性
     */
    private fun checkCommandValid(mac: String, commandType: CommandType?): Boolean {
        // The token check runs before the null-command check, so a bad token is reported with code
        // 99 even when commandType is also null.
        if (!ToyTokenVerifier.verify<E>()) {
            // token 验证失败
            (ToyManager4.engine.createError(99) as E).run {
                SdkLogger.log("ERROR: $message, please contact developer.")
                searchManager.commandListeners[mac]?.sendCommandError(
                    mac, this
                )
            }
            return false
        } else if (commandType == null) {
            (ToyManager4.engine.createError(
                25,
            ) as E).run {
                SdkLogger.log("ERROR: $message")
                searchManager.commandListeners[mac]?.sendCommandError(
                    mac, this
                )
            }
            return false
        }
        return true
    }

    /**
     * 范围校验
     */
    private fun checkValueInRange(
        mac: String, cmdV: Int, range: ValueRange = ValueRange.Range0to20
    ): Boolean {
        // Value is tested against the range's valueRange with Kotlin's in operator, so both ends
        // count as valid when the range is an IntRange; the default Range0to20 applies whenever a
        // caller passes no range.
        if (cmdV !in range.valueRange) {
            (ToyManager4.engine.createError(
                1000, range.errorMessage
            ) as E).run {
                SdkLogger.log("ERROR: $message")
                searchManager.commandListeners[mac]?.sendCommandError(
                    mac, this
                )
            }
            return false
        }

        return true
    }

    /**
     * 校验参数个数
     */
    private fun checkParamCount(mac: String, params: IntArray, needSize: Int): Boolean {
        // Requires an exact size match, so extra parameters are rejected too, not only missing
        // ones; sendCommand relies on this before indexing params.
        if (params.size != needSize) {
            (ToyManager4.engine.createError(
                1000, "The params size must be $needSize"
            ) as E).run {
                SdkLogger.log("ERROR: $message")
                searchManager.commandListeners[mac]?.sendCommandError(
                    mac, this
                )
            }
            return false
        }
        return true

    }

    /**
     * 校验设备可用性
     */
    private fun isToyReady(mac: String): Boolean {
        // Fails with code 28 both when no toy is known for the MAC and when it is known but not
        // connected.
        if (ToyManager4.getToyByAddress(mac) == null || !isConnected(mac)) {
            (ToyManager4.engine.createError(28) as E).run {
                SdkLogger.log("ERROR: $message")
                searchManager.commandListeners[mac]?.sendCommandError(
                    mac, this
                )
            }
            return false
        }
        return true
    }


    fun setLogEnabled(enable: Boolean) {
        SdkLogger.setEnabled(enable)
    }

    /**
     * SDK 初始化
     *
     * @param app App Application
     * @param engine 调用者代理
     */
    fun init(app: Application, engine: ToyProvider) {
        // The Application is stored before anything else; getToys later reads it back through
        // AppContext.getApp() to load the cached list.
        AppContext.setApp(app)

        ToyStorage.initUuid()
        SdkLogger.resetSettings()
        // Token verification is only refreshed here when the engine already reports ready;
        // otherwise verify() calls later depend on whatever state ToyTokenVerifier holds.
        ToyManager4.initialize(engine)
        // 验证 token
        if (engine.isReady()) {
            ToyTokenVerifier.updateVerified()
        }
    }

    fun setToken(token: String) {
        ToyTokenVerifier.setToken(token)
    }

    /**
     * 连接设备，需要传入连接状态监听
     */
    fun connect(address: String, connectListener: ToyConnectionListener<E>) {
        // The listener is stored before connect(address) runs, because that passes the listener
        // stored for this address to the token verifier.
        searchManager.connectListeners[address] = connectListener
        connect(address)
    }

    fun connect(address: String) {
        // Only when verification passes does ToyManager4 add (select) the address; otherwise nothing
        // else happens here.
        if (ToyTokenVerifier.verify(
                searchManager.connectListeners[address]
            )
        ) {
            ToyManager4.add(address)
        }
    }

    /**
     * 设置连接状态监听，传 null 时移除
     */
    fun setConnectListener(address: String, connectListener: ToyConnectionListener<E>?) {
        // The listener passed in is given to the verifier even when it is null, and the map
        // changes only if verification passes.
        if (ToyTokenVerifier.verify(connectListener)) {
            if (connectListener != null) {
                searchManager.connectListeners[address] = connectListener
            } else {
                searchManager.connectListeners.remove(address)
            }
        }
    }

    /**
     * 释放资源
     */
    fun reset() {
        // Only resets ToyManager4; unlike release(), registered listeners in searchManager stay in
        // place.
        ToyManager4.clear()
    }

    /**
     * 开关搜索
     */
    fun enableSearch(enable: Boolean) {

        // Converts an error type code into an engine error and delivers it to the search callback;
        // the permission checks below call it when they fail.
        val checkError: (Int) -> Unit = { type ->
            (ToyManager4.engine.createError(type) as E).run {
                searchManager.searchCallback?.onError(this)
            }
        }
        // 判断蓝牙权限和开关
        if (ToyTokenVerifier.verify(searchManager.searchCallback)
            && PermissionChecker.checkBluetoothPermissions(checkError)
            && PermissionChecker.isBluetoothEnabled(checkError)
        ) {
            // Search state is reset before every enable or disable, so a new search starts from an
            // empty result set as kept by ToyManager4.
            ToyManager4.clearSecondaryToys()
            ToyManager4.setEnabled(enable)
            // Any pending timeout is cancelled first, so calling enableSearch(true) twice restarts
            // a single 9-second window instead of leaving two timeouts queued.
            ExecutorHolder.getHandler().removeCallbacks(timeoutRunnable)
            if (enable) {
                ExecutorHolder.postDelayed(timeoutRunnable, 9000L)
            } else {
                // Disabling finishes the search right away rather than waiting for the timeout.
                searchManager.searchCallback?.finishSearch()
            }
        }
    }

    /**
     * 开始/结束搜索，同时设置搜索监听
     */
    fun searchWithListener(
        enable: Boolean,
        searchListener: SearchToyCallback<T, E>
    ) {
        // The callback must be set before enableSearch, since both the token check and any
        // permission errors use searchManager.searchCallback.
        searchManager.searchCallback = searchListener
        enableSearch(enable)
    }

    /**
     * 断开设备
     */
    fun disconnect(address: String) {
        ToyManager4.remove(address)
    }

    /**
     * 命令监听者绑定
     */
    fun registerListener(address: String, onCallBack: ConnectionMarker) {
        searchManager.registerListener(address, onCallBack)
    }


    /**
     * 释放所有资源
     */
    fun release() {
        // Shuts down ToyManager4 and then drops every listener, so callers must register listeners
        // again after this.
        ToyManager4.shutdown()
        searchManager.clearAll()
    }

    /**
     * 设置缓存设备列表
     */
    fun setToys(toys: List<T>, onErrorListener: ErrorCallback<E>?) {
        // The toy list is saved only when verification passes; nothing is returned to tell the
        // caller whether it was saved.
        if (ToyTokenVerifier.verify(onErrorListener)) {
            ToyStorage.saveToys(toys)
        }
    }

    /**
     * 获取缓存设备列表
     */
    fun getToys(
        onErrorListener: ErrorCallback<E>?, engine: () -> BaseToy
    ): List<T> {
        // A failed verification returns a new empty list rather than null, so callers cannot tell
        // a failed check from an empty cache by the result alone.
        return if (ToyTokenVerifier.verify(onErrorListener)) {
            ToyStorage.loadToys(AppContext.getApp(), engine)
        } else {
            mutableListOf()
        }
    }

    /**
     * 获取rssi信号强度
     *
     * @param address MAC 地址
     */
    fun requestDeviceStatus(address: String) {
        ToyManager4.requestDeviceStatus(address)
    }

    /**
     * 是否连接
     */
    fun isConnected(address: String): Boolean {
        return ToyManager4.contains(address)
    }

    /**
     * 获取设备支持的指令
     */
    fun getSupportedCommands(address: String): ArrayList<CommandType>? {
        // Token failure returns null right away; an unknown address reports code 11 and then falls
        // through to the final return null.
        if (!ToyTokenVerifier.verify<E>()) {
            // token 验证失败
            (ToyManager4.engine.createError(99, ToyTokenVerifier.getSecondaryToken()) as E).run {
                SdkLogger.log("ERROR: $message, please contact developer.")
                searchManager.commandListeners[address]?.sendCommandError(
                    address, this
                )
            }
            return null
        } else if (ToyManager4.getToyByAddress(address) == null) {
            // 找不到设备
            (ToyManager4.engine.createError(11, ToyTokenVerifier.getSecondaryToken()) as E).run {
                SdkLogger.log("ERROR: $message .")
                searchManager.commandListeners[address]?.sendCommandError(
                    address, this
                )
            }
        } else {
            // Supported commands come from the toy type, worked out from the toy's symbol and
            // version; the result is copied into a new ArrayList and is null if the type has no
            // command list.
            return ToyManager4.getToyByAddress(address)?.run {
                ToyType.getSupportedCommand(ToyType.getToyType(symbol, version))
                    ?.toCollection(ArrayList<CommandType>())
            }
        }
        return null
    }

    /**
     * 发送带多个参数的控制指令，不可执行时通过指令回调反馈错误
     */
    fun sendCommand(address: String, commandType: CommandType?, params: IntArray) {
        // Both checks report their own error, so each early return here has already notified the
        // command listener.
        if (!checkCommandValid(address, commandType)) return
        if (!isToyReady(address)) return

        when (commandType) {
            CommandType.SPEED -> {
                val toy = ToyManager4.getToyByAddress(address)
                if (toy != null && hasSymbolBaOrBe(toy)) {
                    if (checkParamCount(address, params, 3)) {
                        // Each Int is narrowed with toByte(), which keeps only the low 8 bits,
                        // e.g. 300 becomes 44 and 255 becomes -1.
                        RawCommand(address, byteArrayOf(
                            params[0].toByte(), params[1].toByte(), params[2].toByte()
                        )).execute()
                    }
                } else {
                    // Non-Ba/Be toys, or a toy that vanished after isToyReady, only produce a
                    // warning log; no error reaches the command listener.
                    Logger.warn("Only SolacePro can support set speed cmd")
                }
            }

            CommandType.MULTIPLY -> {
                val toy = ToyManager4.getToyByAddress(address)
                if (toy != null && hasSymbolO(toy)) {
                    if (checkParamCount(address, params, 2)) {
                        // Only toys matching hasSymbolO take this raw two-byte path, and only with
                        // exactly two params.
                        RawCommand(
                            address, byteArrayOf(
                            params[0].toByte(), params[1].toByte()
                        )
                        ).execute()
                    }
                } else {
                    // Other toys receive the whole params array spread as varargs, with no count
                    // check.
                    FiveValueCommand(
                        address, *params
                    ).execute()
                }
            }

            CommandType.SOLACE -> {
                if (checkParamCount(address, params, 2)) {
                    // 按 DEPTH 的档位范围换算第二个参数
                    params[1] = params[1] * MotorFunction.DEPTH.range.last / 3
                    FiveValueCommand(
                        address, *params
                    ).execute()
                }
            }

            CommandType.SET_TOUCH_VALUE -> {
                if (checkParamCount(address, params, 2)) {
                    RangedPairCommand(
                        address, params[0], params[1]
                    ).execute()
                }
            }

            CommandType.SET_AUTO_SWITCH -> {
                if (checkParamCount(address, params, 2)) {
                    // Each param is read as a flag that is true only when it equals 1, so 2 or -1
                    // both mean false.
                    TurnOnCommands.sendTurnOn(
                        address, params[0] == 1, params[1] == 1
                    )
                }
            }

            else -> {
                reportUnsupportedCommand(address, commandType)
            }
        }

    }

    /**
     * 发送带单个参数的控制指令，不可执行时通过指令回调反馈错误
     */
    @Synchronized
    fun sendCommandValue(
        address: String, commandType: CommandType?, param: Int
    ) {
        if (!checkCommandValid(address, commandType)) return
        if (!isToyReady(address)) return
        // Looked up once here but only read by the light color branches below.
        val info = ToyManager4.getToyByAddress(address)
        when (commandType) {
            CommandType.GET_DEVICE_TYPE -> {
                // 获取设备类型
                DeviceTypeRegistry.query(address)
            }

            CommandType.ROTATE_CHANGE -> {
                // 转动正反转切换
                RotateChangeCommand(address).execute()
            }

            CommandType.START_MOVE -> {
                startMoveWaggle(address)
            }

            CommandType.STOP_MOVE -> {
                endMoveWaggle(address)
            }

            CommandType.FLASH -> {
                // 闪灯
                FlashCommand(address).execute()
            }

            CommandType.START_FEEDBACK -> {
                // 开启反馈
                ToyControlFacade.setPower(address, true)
            }

            CommandType.STOP_FEEDBACK -> {
                // 停止反馈
                ToyControlFacade.setPower(address, false)
            }

            CommandType.PRESET -> {
                // 进入预设模式
                if (checkValueInRange(address, param, ValueRange.Range0to10)) {
                    PresetCommand(address, param).execute()
                }
            }

            CommandType.OSCILLATE -> {
                // 进入摇摆模式
                if (checkValueInRange(address, param, ValueRange.Range0to20)) {
                    OscillateCommand(address, param).execute()
                }
            }

            CommandType.FINGERING -> {
                // No range is given, so the default Range0to20 applies; THRUST, VIBRATE and the
                // ROTATE branches use the same default.
                if (checkValueInRange(address, param)) {
                    // 指法模式
                    ToyControlRouter.sendLevel(address, param)
                }
            }

            CommandType.FLEXER_FINGER -> {
                // These branches look the toy up through findAvailableToy; if it returns null, or
                // the toy fails hasSymbolEi, nothing is sent and no error is reported.
                ToyManager4.findAvailableToy(address)?.run {
                    if (hasSymbolEi(this) && checkValueInRange(address, param)) {
                        // The value goes in the third slot with -1 in the first two, while
                        // FLEXER_VIBRATE below puts it in the first two slots and -1 in the third.
                        FiveValueCommand(
                            address, -1, -1, param
                        ).execute()
                    }
                }
            }

            CommandType.FLEXER_VIBRATE -> {
                ToyManager4.findAvailableToy(address)?.run {
                    if (hasSymbolEi(this) && checkValueInRange(address, param)) {
                        FiveValueCommand(
                            address, param, param, -1
                        ).execute()
                    }
                }
            }

            CommandType.GET_AUTO_SWITCH -> {
                TurnOnCommands.turnOff(address)
            }

            CommandType.SET_SITE -> {
                if (checkValueInRange(address, param, ValueRange.Range0to100)) {
                    PercentCommand(address, param).execute()
                }
            }

            CommandType.GET_SITE -> {
                SolaceProCommandHandler.requestSp2(address)
            }

            CommandType.SET_TOUCH_LEVEL -> {
                if (checkValueInRange(address, param, ValueRange.Range1to3)) {
                    TouchLevelCommand(address, param).execute()
                }
            }

            CommandType.GET_TOUCH_LEVEL -> {
                // 获取触摸档位
                ContactSensitivityCommand.sendContactSensitivity(address)
            }

            CommandType.SET_TOUCH_MODE -> {
                // 设置触摸模式
                if (checkValueInRange(address, param, ValueRange.Range0to5)) {
                    TouchModeCommand(address, param).execute()
                }
            }

            CommandType.GET_TOUCH_MODE -> {
                // 获取触摸模式
                TouchModeCodec.queryTouchMode(address)
            }

            CommandType.GET_TOUCH_VALUE -> {
                TouchValueRegistry.queryTouchValue(address)
            }

            CommandType.GET_BATTERY -> {
                // A SendTagOption built with false is added before execute so it applies to this
                // send.
                ReadMacCommand(address).apply {
                    addSendType(SendOption.SendTagOption(false))
                }.execute()
            }

            CommandType.GET_DEVICE_INFO -> {
                // 获取设备信息
                ToyStatusCommand(address).execute()
            }

            CommandType.THRUST -> {
                if (checkValueInRange(address, param)) {
                    ThrustCommand(address, param).execute()
                }
            }

            CommandType.AIR_AUTO -> {
                // 自动模式
                if (checkValueInRange(address, param, ValueRange.Range0to3)) {
                    AirAutoCommand(address, param).execute()
                }
            }

            CommandType.AIR_IN -> {
                // 吸模式
                if (checkValueInRange(address, param, ValueRange.Range1to3)) {
                    AirInCommand(address, param).execute()
                }
            }

            CommandType.AIR_OUT -> {
                // 吐模式
                if (checkValueInRange(address, param, ValueRange.Range1to3)) {
                    AirOutCommand(address, param).execute()
                }
            }

            CommandType.VIBRATE -> {
                if (checkValueInRange(address, param)) {
                    VibrateCommand(address, param).execute()
                }
            }

            CommandType.VIBRATE1 -> {
                ToyManager4.findAvailableToy(address)?.run {
                    // These three vibrate channels are skipped without any error for toys matching
                    // hasSymbolEi, which use the FLEXER branches instead.
                    if (!hasSymbolEi(this) && checkValueInRange(address, param)) {
                        Vibrate1Command(address, param).execute()
                    }
                }
            }

            CommandType.VIBRATE2 -> {
                ToyManager4.findAvailableToy(address)?.run {
                    if (!hasSymbolEi(this) && checkValueInRange(address, param)) {
                        Vibrate2Command(address, param).execute()
                    }
                }
            }

            CommandType.VIBRATE3 -> {
                ToyManager4.findAvailableToy(address)?.run {
                    if (!hasSymbolEi(this) && checkValueInRange(address, param)) {
                        Vibrate3Command(address, param).execute()
                    }
                }
            }

            CommandType.VIBRATE_FLASH -> {
                // Range0to5 limits this command more tightly than the default used by the other
                // vibrate branches.
                if (checkValueInRange(address, param, ValueRange.Range0to5)) {
                    PressureLevelRequest(address, param).execute()
                }
            }

            CommandType.LIGHT_ON -> {
                // 开灯
                ToyCommands.setLight(address, true)
            }

            CommandType.LIGHT_OFF -> {
                // 关灯
                ToyCommands.setLight(address, false)
            }

            CommandType.GET_LIGHT_STATUS -> {
                LightStatusQueryCommand(address).execute()
            }

            CommandType.ALIGHT_ON -> {
                // 开灯
                LightSwitchRequest(address, true).execute()
            }

            CommandType.ALIGHT_OFF -> {
                // 关灯
                LightSwitchRequest(address, false).execute()
            }

            CommandType.GET_ALIGHT_STATUS -> {
                AidLightStatusCommand(address).execute()
            }

            CommandType.ROTATE -> {
                // 旋转
                if (checkValueInRange(address, param)) {
                    RotateCommand(address, param).execute()
                }
            }

            CommandType.ROTATE_CLOCKWISE -> {
                // 顺时针旋转
                if (checkValueInRange(address, param)) {
                    RotateClockwiseCommand(address, param).execute()
                }
            }

            CommandType.ROTATE_ANTI_CLOCKWISE -> {
                // 逆时针旋转
                if (checkValueInRange(address, param)) {
                    RotateAntiClockwiseCommand(address, param).execute()
                }
            }

            CommandType.SET_LIGHT_COLOR -> {
                // Light color needs a known toy that matches hasSymbolS and has code "4";
                // otherwise code 25 is reported and return leaves sendCommandValue at once.
                if (info == null || !hasSymbolS(info) || !hasCode(info, "4")) {
                    // 设备不支持灯光颜色时提示不支持
                    reportUnsupportedCommand(address, commandType)
                    return
                }
                // The raw Int is turned into a color type by LushLightColorType.fromValue before
                // it is sent; no range check runs first.
                LushLightController.setLightColor(
                    address, LushLightColorType.fromValue(param)
                )
            }

            CommandType.GET_LIGHT_COLOR -> {
                if (info == null || !hasSymbolS(info) || !hasCode(info, "4")) {
                    // 设备不支持灯光颜色时提示不支持
                    reportUnsupportedCommand(address, commandType)
                    return
                }
                // 获取灯的颜色
                LushLightController.getLightColor(address)
            }

            else -> {
                // Any command type without a branch here, including the multi-parameter ones
                // handled by sendCommand, is reported as unsupported.
                reportUnsupportedCommand(address, commandType)
            }
        }
    }

    companion object

}
