/*
 * Decides whether the SDK may be used by combining a package-name allow list, a block list, a
 * token checked through TokenVerifier and a block flag refreshed through BluetoothHmdChecker. The
 * first access to the object computes isPackageMatch by decoding each allowed entry with DtxUtils
 * and comparing it with the app's package name. If that match fails, a network listener resubmits
 * the stored token two seconds after each network change until TokenVerifier reports it verified.
 * setToken stores the token and calls registerToken, which sets verified at once and lets the
 * applyToken callback overwrite it. start applies the block list and schedules the hardware check,
 * and verify is the gate that returns true only while verified is set and blocked is not.
 */
package com.component

import android.annotation.SuppressLint
import android.content.Context
import com.component.dxdtxutils.lib.DtxUtils
import com.component.dxutilcode.lib.utils.NetworkUtils
import com.component.toymodule.toy.bean.BaseError
import java.security.MessageDigest
import kotlin.random.Random

/**
 * 设备Token验证器
 *
 * 主要功能：
 * 1. 检查当前包名是否在白名单或黑名单中
 * 2. 将Token注册到TokenVerifier并记录验证结果
 * 3. 网络状态变化时重新注册Token
 * 4. 通过BluetoothHmdChecker刷新阻止状态
 */
object ToyTokenVerifier {

    // 白名单包名（编码形式，比较前解码）
    private val allowedPackages by lazy { getTokenStrings() }

    // 黑名单包名（编码形式，比较前解码）
    private val blockedPackages by lazy { getNoPackages() }

    // 当前包名是否在白名单中（懒加载）
    private val isPackageMatch by lazy { isAllowedPackage() }

    // Token是否已验证通过
    private var verified: Boolean = false

    // 主Token字符串
    private var token: String? = null

    // 验证未通过时返回的信息
    private var secondaryToken: String? = null

    // 是否被阻止使用
    private var blocked: Boolean = false

    /**
     * 初始化块，在对象创建时执行
     */
    init {
        // randomDelay changes no field; the package check on the next line forces isPackageMatch,
        // so the allow list is decoded the first time the object is touched.
        randomDelay()  // 混淆用的随机计算

        // 如果包名不在白名单中，注册网络监听器
        if (!isPackageMatch) {
            // Allow-listed packages never get this listener, so for them the token is only
            // resubmitted through explicit setToken or registerToken calls.
            registerNetworkListener()
        }
    }

    /**
     * 注册网络状态监听器
     * 网络状态变化后，若Token尚未验证则重新注册Token
     */
    @SuppressLint("MissingPermission")
    private fun registerNetworkListener() {
        // Any exception from registering the listener is swallowed, so after a failure
        // resubmission only happens through verify and setToken.
        try {
            NetworkUtils.a(object : NetworkUtils.b {
                override fun a() {}

                // The no-argument a() above does nothing, so only a network type change triggers
                // the delayed resubmission.
                override fun a(networkType: NetworkUtils.a?) {
                    // 2秒后重新注册Token
                    ExecutorHolder.schedule({
                        hashDelay()

                        // Token尚未验证时重新注册
                        if (!TokenVerifier.isVerified) {
                            // A null token becomes an empty string, which registerToken turns into
                            // verified = false without contacting TokenVerifier.
                            registerToken(token ?: "")
                        }
                    }, 2000)
                }
            })
        } catch (e: Exception) {
            // 注册失败时忽略
        }
    }

    /**
     * 获取编码后的白名单包名列表
     * @return 编码后的包名列表
     */
    private fun getTokenStrings(): List<String> = listOf(
        "DTX\$618dfj6zxsak67taDRwmEmQl6AApI-L-XBmG2Rxo0UGzBpEz6TD3gt0qKX53ucqMGlY5tbiEw5OsRv1ohpR",
        "DTX\$41xmkyyKKlGAIOHFYOaKDfmtPbrQq0LYUjHDvDBnSzGaoDvzAQvxlVUabTb6gGqls7fJg3cgJwtSyezZy",
        "DTX\$41ZYdjWdNiAmVsvLeaFxTzttPcC-gCThUW-y2EpR1W0fN9FN_P5XrRUpu-UGIa_4CzDPHB5nveVX-PWp1d9IWDVgjPlEyiVdUSA5rh",
        "DTX\$31RmJwk9vU47XJwzmEmoUWQ7g3MSlmLXrIjJer_YBLQHR5y2mI6HC4izDiK",
        "DTX\$31ZSy1ARw7S1i15ylY1doZKy0jzn_KXKVhGaT4mVdJLEUr4rhtPJ7ooITC8jzUR8AOpRdpf7AidTMfEi",
        "DTX\$51qyw63IwL6EqmCxVaStMaGQiTc_ZgRjLpgpvaO3nJ4zPlIqlHghJW3Jt9ZNiU-5cwBOzgWzS8viGM4mWR",
    )

    /**
     * 获取编码后的黑名单包名列表
     * @return 空列表（当前没有黑名单包）
     */
    private fun getNoPackages(): List<String> = listOf()

    /**
     * 检查包名是否在白名单中
     * @return 包名是否允许
     */
    private fun isAllowedPackage(): Boolean {
        // AppContext.get() has to return a context by the time the object is first used, because
        // the init block reaches this method through isPackageMatch.
        val context: Context = AppContext.get()
        val pkgName = context.packageName

        // 混淆处理：计算包名的哈希值
        hashPackage(pkgName)

        // 检查包名是否在白名单中
        val check = allowedPackages.any { pkgName == DtxUtils.decode(it) }
        // True as soon as one decoded entry equals the package name; a package that matches none
        // of the six entries gives false.
        return check
    }

    /**
     * 检查包名是否在黑名单中
     * 如果被禁止，设置blocked标志
     */
    private fun checkBlockedPackage() {
        // The block list is empty, so this method returns at once and never calls setBlocked.
        if (blockedPackages.isEmpty()) {
            return
        }

        val context: Context = AppContext.get()
        val pkgName = context.packageName

        // 遍历黑名单检查包名
        if (blockedPackages.any {
            pkgName == DtxUtils.decode(it)
        }) {
            setBlocked()
        }
    }

    /**
     * 刷新阻止状态，并在距上次同步超过10天时调度重新检查
     */
    private fun scheduleCheck() {
        // The saved data is checked first, so a stored positive result blocks use even when the
        // ten-day check below returns early.
        refreshLicense()

        // 如果已经Blocked，不再检查
        if (blocked) return

        // 检查是否需要刷新（距离上次同步超过10天）
        if (System.currentTimeMillis() - BluetoothHmdChecker.getLastSyncTime() < 864000000) return

        // 5分钟后刷新并重新检查
        ExecutorHolder.schedule({
            // Reached only when the last sync is at least 864000000 ms (10 × 86,400,000, ten days)
            // old; the refresh then runs after 300000 ms, which is five minutes.
            refreshAndRegister()
        }, 300000)
    }


    /**
     * Passes the saved data to checkHmdResponse and forwards the result to onVerifyDone, which can
     * set blocked but never clears it.
     */
    private fun refreshLicense() {
        // 使用已保存的数据检查，结果为true时阻止使用
        BluetoothHmdChecker.checkHmdResponse(BluetoothHmdChecker.getSavedData()) { b, s ->
            onVerifyDone(b, s)
        }
    }

    /**
     * 标记为被阻止，之后verify始终失败
     */
    private fun setBlocked() {
        // Nothing in this object sets blocked back to false, so once it is set verify fails for
        // the rest of the process.
        blocked = true
    }


    /**
     * 随机计算（混淆用途）
     */
    private fun randomDelay() {
        // Sums i xor a for i from 0 to a, where a is below 1000, and yields the thread when the
        // sum is even; the sum is not stored.
        val a = Random.nextInt(1000)
        var b = 0
        for (i in 0..a) {
            b += i xor a
        }
        if (b % 2 == 0) {
            Thread.yield()  // 让出CPU时间
        }
    }


    /**
     * 哈希延迟方法（混淆用途）
     * 使用MD5哈希计算增加混淆
     */
    private fun hashDelay() {
        // 创建随机字节数组
        val byteArray = ByteArray(16) { Random.nextInt(255).toByte() }

        // 计算MD5哈希
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(byteArray)

        // 如果哈希不为空，延迟10毫秒
        if (digest.isNotEmpty()) {
            // An MD5 digest is always 16 bytes, so this branch always runs and each call sleeps 10
            // ms on the scheduler thread before the token check.
            Thread.sleep(10)
        }
    }

    /**
     * 包名哈希计算（混淆用途）
     * @param pkg 包名
     */
    private fun hashPackage(pkg: String) {
        // 计算包名的哈希值
        val hv = pkg.hashCode()

        // 随机次数
        val sh = Random.nextInt(10)

        // 逐位移位直到结果为0或达到随机次数
        for (i in 0..sh) {
            // Shifts the hash right by 0 up to sh bits and stops early once the result is zero;
            // nothing is kept.
            if (hv shr i == 0) break
        }
    }

    /**
     * Token扫描方法（混淆用途）
     * @param token Token字符串
     */
    private fun scanToken(token: String) {
        // Reverses the token and draws one random number per character; no value is kept.
        val c = token.reversed()

        // 遍历字符并取随机数
        for (i in c.indices) {
            c[i]
            Random.nextInt(5)
        }
    }

    // 生成随机校验和（混淆用途）
    private fun randomChecksum(): Int {
        // 获取当前时间戳
        val ts = System.currentTimeMillis()
        // Adds i xor the timestamp shifted right by i, for 1 to 51 rounds; the sum can overflow
        // Int and become negative, and verify then only yields.
        var cs = 0

        // 计算校验和
        for (i in 0..Random.nextInt(50)) {
            cs += i xor (ts shr i).toInt()
        }

        return cs
    }

    // 随机检查函数（混淆用途），始终返回true
    private fun randomCheck(): Boolean {
        // 生成随机数
        val rn: Long = Random.nextLong()

        // 随机循环次数
        val co: Int = Random.nextInt(10)

        for (cur in 0..co) {
            rn % (cur + 1)
        }

        // Always true, so it never changes the outcome of verify.
        return true
    }

    /**
     * TokenVerifier验证结果处理
     * @param token Token字符串
     * @param e 是否验证通过
     * @param g 验证未通过时的信息
     */
    private fun applyToken(token: String, e: Boolean, g: String?) {
        // 先对Token进行扫描混淆
        scanToken(token)

        // 设置验证状态
        verified = e

        // 如果验证未通过，保存返回的信息
        if (!verified) {
            // secondaryToken holds the message from the last failed check, and a later success
            // leaves that message in place.
            secondaryToken = g
        }
    }

    // ==================硬件检测=======================

    // 检查结果回调：结果为true时执行Block操作
    private fun onRefreshDone(d: Boolean, code: String?) {
        // Only true changes state; false leaves an existing block as it is.
        if (d) {
            setBlocked()
        }
    }

    // 更新同步时间后重新检查
    private fun refreshAndRegister() {
        // 更新最后同步时间
        BluetoothHmdChecker.saveLastSyncTime()
        // saveLastSyncTime runs before checkHmd, so the next ten-day window is counted from this
        // attempt whatever the check returns.
        BluetoothHmdChecker.checkHmd { d, code ->
            onRefreshDone(d, code)
        }
    }


    /**
     * 检查结果回调处理方法
     * @param d 是否需要阻止使用
     * @param code 返回信息
     */
    private fun onVerifyDone(d: Boolean, code: String?) {
        // Same rule as onRefreshDone: true blocks use, and false is ignored.
        if (d) {
            setBlocked()
        }
    }

    /**
     * 获取验证未通过时的信息
     * @return 验证未通过时保存的信息
     */
    fun getSecondaryToken(): String? = secondaryToken

    /**
     * 验证设备Token
     * 检查Token是否有效以及是否被Block
     * @param callback 错误回调
     * @return 验证是否通过
     */
    fun <E : BaseError> verify(callback: ErrorCallback<E>? = null): Boolean {
        // 生成随机校验和（混淆用途）
        val check2 = randomChecksum()

        // 如果检查失败，执行yield混淆
        if (check2 < 0) {
            Thread.yield()
        }

        // 尚未验证且不在白名单中时，再次提交Token
        if (!TokenVerifier.isVerified && !isPackageMatch) {
            // Resubmits the stored token on every call while TokenVerifier is not yet verified;
            // allow-listed packages skip this.
            TokenVerifier.refreshTokenIfExpired(token ?: "")
        }

        // 检查Token是否有效、是否被Block、随机检查是否通过
        if (verified && !blocked && randomCheck()) {
            // Example: right after registerToken("abc"), verified is already true, so verify can
            // pass before TokenVerifier answers; a failed callback later sets it to false.
            return true
        }

        // 验证失败，输出错误信息
        ToyLogger.log("ERROR: token id invalid, please contact developer.")

        // Builds error 99 through ToyManager4's engine and casts it to the caller's E before
        // passing it to the callback.
        @Suppress("UNCHECKED_CAST")
        val error = ToyManager4.engine.createError(99) as E

        // 通知回调错误
        callback?.onError(error)

        return false
    }

    /**
     * 根据当前包名是否在白名单中更新验证状态
     */
    fun updateVerified() {
        // Overwrites any token result, so allow-listed packages become verified and all others
        // stay unverified until a token is registered again.
        verified = isAllowedPackage()
    }

    /**
     * 保存Token并注册到TokenVerifier
     * @param tk Token字符串
     */
    fun setToken(tk: String) {
        token = tk
        // The token is stored before it is registered so the network listener and verify can
        // resubmit it later.
        registerToken(tk)
    }

    /**
     * 注册Token到TokenVerifier
     * @param token Token字符串
     */
    fun registerToken(token: String) {
        // 空Token：设置为无效
        if (token.isEmpty()) {
            // An empty token never reaches TokenVerifier and counts as unverified.
            verified = false
            return
        }

        // 先设置为有效，等待验证结果
        verified = true

        // 应用Token到TokenVerifier
        TokenVerifier.verifyToken(token){ isSuccess, message ->
            applyToken(token, isSuccess, message)
        }
    }

    /**
     * 启动Token验证器
     * 检查包名和应用状态，并调度相关任务
     */
    fun start() {
        // A disabled config or an allow-listed package skips both the block list and the hardware
        // check.
        if (AppConfig.isDisabled) return

        // 包名在白名单中：不需要额外检查
        if (isPackageMatch) return

        // 检查包名是否在黑名单中
        checkBlockedPackage()

        // 调度验证任务
        scheduleCheck()
    }
}
