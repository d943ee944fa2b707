/*
 * Keeps a per-install id and a session token, reports each toy connection to the server, and saves
 * the known toys as text lines in a private file. Call initUuid and setToken before uploadRecord,
 * or uuid and token are sent as empty strings. saveToys writes the line format that loadToys
 * parses, so a saved list reads back in the same order.
 */
package com.component

import android.app.Application
import android.content.Context
import com.component.dxhttp.bean.BaseResponse
import com.component.dxhttp.callback.ResponseCallback
import com.component.toymodule.toy.bean.BaseToy

object ToyStorage {
    var uuid: String? = null
        private set
    private var token: String? = null

    fun setToken(token: String?) {
        this.token = token
    }

    fun initUuid() {
        val keyValueStore = KeyValueStore.open("lv_tys.db")
        val shareUUID = keyValueStore.getString("uuid")
        // A new id is made only when the stored value is empty. After it is saved, later calls
        // reuse it, so it stays the same for the whole install.
        if (shareUUID!!.isEmpty()) {
            // Math.random() is in [0,1), so the result lies in [100000,1000000) and toInt always
            // gives six digits; for example, 0.5 gives (4.5+1)*100000 = 550000.
            val random = (Math.random() * 9 + 1) * 100000
            val time = System.currentTimeMillis()
            // The id has the form "LVS<millis>-550000". The timestamp makes two ids unlikely to
            // match even when the random part repeats.
            val newUuid = "LVS${time}-${random.toInt()}"
            uuid = newUuid
            keyValueStore.putString("uuid", newUuid)
        } else {
            uuid = shareUUID
        }
    }

    fun uploadRecord(toyMac: String, toyVersion: String, toySymbol: String) {
        BleLogger.logDebug("sendLoging ... ...")
        val url = "${TokenVerifier.baseUrl}/toyConnect/record"
        val params = HashMap<String, String>()
        // A missing token or uuid is still sent, as an empty string, not left out.
        params["token"] = token ?: ""
        params["uuid"] = uuid ?: ""
        params["appType"] = AppConfig.getAppName()
        params["bundleId"] = AppContext.context.packageName
        params["platform"] = "Android"
        params["toyMac"] = toyMac
        params["toyVersion"] = toyVersion
        params["toyType"] = toySymbol

        // Both callbacks only log the result, so a failed upload is neither retried nor passed
        // back to the caller.
        ApiClient.post(
            url = url,
            bean = params.toMap(),
            headerMap = null,
            callback = object : ResponseCallback<BaseResponse<Unit>>() {
                override fun onSuccess(response: BaseResponse<Unit>?) {
                    BleLogger.logDebug("sendLog doPostJson = $response")
                }

                override fun onError(e: HttpError?) {
                    BleLogger.logDebug("sendLog doPostJson error = ${e?.errorMsg}")
                }
            }
        )
    }

    /**
     * Each line: TOY_ID::VERSION::TYPE::MAC
     */
    fun <T: BaseToy> loadToys(context: Application, engine: () -> BaseToy): List<T> {
        val toys = mutableListOf<T>()
        try {
            // On first run the file does not exist yet, and openFileInput throws. The catch below
            // then returns an empty list. Blank lines are skipped.
            context.openFileInput("lv_tys.db").bufferedReader().forEachLine {
                if (it.isNotEmpty()) {
                    val datas = it.split("::")
                    val toyId = datas.getOrNull(0) ?: ""
                    // A missing or non-numeric version becomes 0. Missing type or mac fields stay
                    // null, and a missing id becomes an empty string.
                    val version = datas.getOrNull(1)?.toIntOrNull()
                    val type = datas.getOrNull(2)
                    val mac = datas.getOrNull(3)
                    // engine makes a new instance for each line. The cast to T is unchecked, so
                    // engine must return the subtype the caller expects.
                    val toy = engine()
                    toy.toyId = toyId
                    toy.version = version ?: 0
                    toy.type = type
                    toy.macAddress = mac
                    toys.add(toy as T)
                }
            }
        } catch (e: Exception) {
            // An error partway through the file still returns the toys parsed before it.
            BleLogger.logError("list toys = ${e.message}")
        }
        return toys
    }

    fun saveToys(toys: List<BaseToy>) {
        try {
            val builder = StringBuilder()
            toys.forEach {
                // A null type or mac is written as the text "null", and loadToys later reads that
                // back as the string "null".
                builder.append("${it.toyId}::${it.version}::${it.type}::${it.macAddress}".plus("\n"))
            }
            // MODE_PRIVATE overwrites the file, so each call replaces the whole saved list rather
            // than adding to it.
            AppContext.context.openFileOutput("lv_tys.db", Context.MODE_PRIVATE).use { output ->
                output.write(builder.toString().toByteArray())
            }
        } catch (e: Exception) {
            BleLogger.logError("save toys = ${e.message}")
        }
    }
}
