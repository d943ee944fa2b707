/*
 * Checks an SDK token against a licence server and records whether it passed. verifyToken builds
 * an encrypted token and an MD5 signature that embed the same millisecond timestamp, then posts
 * them. The decrypted reply counts only if its lastTime equals that timestamp and its bundleId
 * equals this app's package name. refreshTokenIfExpired re-registers the token at most once per
 * ten minutes, using a timestamp kept in KeyValueStore.
 */
package com.component

import android.content.Context
import com.component.dxhttp.bean.BaseResponse
import com.component.dxhttp.callback.ResponseCallback
import org.json.JSONObject
import kotlin.random.Random

object TokenVerifier {
    /**
     * The system property is read once, on first access of baseUrl; later changes to it are
     * ignored.
     */
    private val baseUrlLazy = lazy { defaultBaseUrl() }

    /**
     * 返回后台地址
     */
    val baseUrl: String by baseUrlLazy

    private fun defaultBaseUrl(): String = System.getProperty("allania.licence.server") ?: "https://apps.example"

    private fun getCheckTokenUrl(): String = baseUrl + "/api/sdk/checkTokenV2"

    /**
     * 公共参数
     */
    private fun buildParams(token: String, curTime: Long): Map<String, String> {
        // A missing uuid is sent as an empty string, and the signature is built over that same
        // empty value.
        val uuid = ToyStorage.uuid ?: ""
        val platform = "Android"
        val bundleId = (AppContext.getContext() as Context).packageName ?: ""
        return mapOf(
            "token" to encryptToken(token, curTime),
            "uuid" to uuid,
            "appType" to AppConfig.getAppType(),
            "bundleId" to bundleId,
            "platform" to platform,
            "signature" to createSignature(uuid, platform, bundleId, curTime)
        )
    }

    private fun getLastCheckTime(): Long {
        // When no time is stored, the current time is saved and returned. So the first
        // refreshTokenIfExpired call sees a zero gap and does not register.
        var cacheTime = KeyValueStore.getStore("lv_tys.db").getLong("tlt", -1L)
        if (cacheTime < 0L) {
            saveCheckTime()
            cacheTime = System.currentTimeMillis()
        }
        return cacheTime
    }

    private fun saveCheckTime() {
        KeyValueStore.getStore("lv_tys.db").putLong("tlt", System.currentTimeMillis())
    }

    private fun encryptToken(token: String, curTime: Long): String {
        // If encryption returns null, the token parameter becomes an empty string rather than
        // failing the request.
        return AesCipher.encrypt("$token##$curTime") ?: ""
    }

    private fun createSignature(uuid: String, platform: String, bundleId: String, curTime: Long): String {
        val key = "$uuid##$platform##$bundleId##$curTime"
        // Example: uuid u, platform Android, bundle b and time 5 give the MD5 of
        // "Android-#-b-#-u##Android##b##5".
        return HashUtil.encryptMD5ToString("$platform-#-$bundleId-#-$key")
    }


    /**
     * 检查token
     */
    fun verifyToken(token: String, callback: ResultCallback3) {
        ToyStorage.setToken(token)
        val curTime = System.currentTimeMillis()
        val params = buildParams(token, curTime)
        randomWork()
        ApiClient.post(getCheckTokenUrl(), params, null, object : ResponseCallback<BaseResponse<String>>() {
            override fun onSuccess(response: BaseResponse<String>?) {
                val serverResult = response?.data
                if (response != null &&  serverResult != null) {
                    // 检查解密后的数据是否是当前请求校验的数据
                    val checkTime = curTime
                    val result = AesCipher.decrypt(serverResult)
                    if (result != null) {
                        try {
                            val json = JSONObject(result)
                            val serverCheckTime = json.optLong("lastTime", -1L)
                            val checkMark = json.optBoolean("validMark", false)
                            val serverBundleId = json.optString("bundleId", "") // 获取后台返回的包名
                            yieldRandomly(result)
                            when {
                                // A mismatch reports false with the server message and leaves
                                // isVerified as it was.
                                checkTime != serverCheckTime -> {
                                    callback.onResult(false, response.message)
                                }
                                serverBundleId != (AppContext.getContext() as Context).packageName -> {
                                    callback.onResult(false, response.message)
                                }
                                else -> {
                                    if (checkMark) {
                                        isVerified = true
                                    }
                                    callback.onResult(checkMark, response.message)
                                }
                            }
                            // Returning here skips the false fallback below. A JSON parse error is
                            // caught instead, and the fallback then reports false.
                            return
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Reached when the response or its data is null, decryption returns null, or
                // parsing throws.
                callback.onResult(false, response?.message)
            }

            override fun onError(e: HttpError?) {
                // Only error code 501 reports false; any other code, or a null error, reports true
                // with the error's message.
                if (e?.code == "501") {
                    callback.onResult(false, e.message)
                } else {
                    callback.onResult(true, e?.message)
                }
            }
        })
    }

    fun refreshTokenIfExpired(token: String) {
        val lastCheckTime = getLastCheckTime()
        val now = System.currentTimeMillis()
        // 距离上次校验超过10分钟
        if (now - lastCheckTime > 10 * 60 * 1000L) {
            // The new time is saved before registering, so later calls within ten minutes skip
            // registration.
            saveCheckTime()
            ToyTokenVerifier.registerToken(token)
        }
    }

    /**
     * 不影响结果的运算
     */
    private fun randomWork() {
        val array = IntArray(10) { it * Random.nextInt(100) } // 创建随机数组
        array.forEach { num ->
            val result = Math.sqrt(num.toDouble()) // 计算平方根
        }
    }

    /**
     * 根据数据的哈希值随机让出线程,不影响结果
     */
    private fun yieldRandomly(data: String) {
        val hashValue = data.hashCode()
        val count = Random.nextInt(5, 15)
        // The range is inclusive and starts at zero, so the divisor i + 1 runs from 1 and is never
        // zero.
        for (i in 0..count) {
            if (hashValue % (i + 1) == 0) {
                Thread.yield()
            }
        }
    }

    /**
     * Within this object, this flag is only ever set to true, and only after a matching reply with
     * validMark true.
     */
    var isVerified = false
}
