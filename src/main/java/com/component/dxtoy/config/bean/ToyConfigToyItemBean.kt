/*
 * Describes one toy in the older, single-version configuration format and acts as a
 * ToyConfigSource. JSON parsing fills its fields. Getters lowercase type and replace an empty
 * showName or tv with defaults. Motor commands are looked up by mode index in motorKeys and
 * motorValues, falling back to the first mode. The tv, toyCode and fversion lookups always resolve
 * to this item or to version 1, because this format has no variants.
 */
package com.component.dxtoy.config.bean

import com.component.ProductCode
import com.component.StringUtils
import com.component.ToyConfigSource
import com.component.ValueMode
import java.io.Serializable
import java.util.Locale

class ToyConfigToyItemBean : Serializable, ToyConfigSource {

    val realShowName: String
        get() = showName

    val realType: String?
        get() = type

    fun isSelling(): Boolean {
        return selling
    }

    var symbol: List<String> = mutableListOf()

    var type: String? = null
        get() = field?.lowercase(Locale.ROOT)

    var toyCode: ProductCode = ProductCode.UnknownCode

    var showName: String = "Unknown"
        get() {
            // An empty stored name reads back as "Unknown", so callers never receive a blank name.
            return if (StringUtils.isEmpty(field)) "Unknown" else field
        }
    var fullName: String? = null
    var selling: Boolean = false
    var tv: String = "1"
        get() {
            // An empty stored tv reads back as "1", matching the default fversion used below.
            return if (StringUtils.isEmpty(field)) "1" else field
        }
    var func: List<String>? = null
    var motorKeys: List<List<String>> = mutableListOf()

    //motorValues的使用逻辑，先通过motorValues[index]找对应index(mode)的模式，然后通过map<mode,list<list>>的mode找对应的list<list>
    var motorValues: List<Map<String, List<List<String>>>> = mutableListOf()

    var supportMultiply: String? = null

    /**
     * 分档描述和分档字符串
     */
    var functionDescription: FunctionDescriptionBean? = null

    /**点控脚本的相关配置
     */
    var program: ProgramBean? = null
    var changeName = true

    /**
     * 是否支持点控脚本的局部模式
     */
    var supportLanPattern = false

    /**
     * 是否支持震动感受
     */
    var feedbackModeSupport = false

    /**
     * 是否支持控制灯
     */
    var supportLEDColor = false
    var supportMotherboradLEDColor: Boolean = false
    var pinCodeSupport = false
    var notSupport: List<NotSupport>? = null
    class FunctionDescriptionBean : Serializable {
        var shortNames: Array<String>? = null
        var fullNames: Array<String>? = null
    }

    class ProgramBean : Serializable {
        var fast = false
        var p: String? = null
        var l: String? = null
    }

    class NotSupport : Serializable {
        var at: String? = null
        var pf: String? = null
        var minv: String? = null
        var maxv: String? = null
    }

    fun getMotorKey(modeIndex: Int = 0): List<String>? {
        // An out-of-range index, for example 3 when there are two modes, falls back to mode 0. The
        // result is null only when motorKeys is empty.
        if (modeIndex in 0..motorKeys.lastIndex) {
            return motorKeys[modeIndex]
        }
        return motorKeys.getOrNull(0)
    }

    fun getMotorValue(
        key: String = ValueMode.VALUE_DEFAULT.value,
        modeIndex: Int = 0
    ): List<List<String>>? {
        // Mode selection mirrors getMotorKey: a bad index uses entry 0, and an empty list yields
        // null.
        val value = if (modeIndex in 0..motorValues.lastIndex) {
            motorValues[modeIndex]
        } else {
            motorValues.getOrNull(0)
        }
        // The requested key is tried first, then the default value-mode key. For example, a
        // missing key with only a default entry returns the default lists.
        return value?.run { get(key) ?: get(ValueMode.VALUE_DEFAULT.value) }
    }

    override fun getSymbolList(): List<String> {
        return symbol
    }

    override fun getConfigType(): String? {
        return type
    }

    /**
     * This format holds a single variant, so every fversion maps to this same item.
     */
    override fun toToyItemBeanByFversion(fversion: Int): ToyConfigToyItemBean {
        return this
    }

    /**根据tv返回当前的toyItem，如果是旧版的ToyConfig，不管tv传什么都返回自己(this)。
     */
    open fun toToyItemBeanByTv(tv: String): ToyConfigToyItemBean {
        return this
    }

    /**
     * 根据tv在v3版ToyConfig返回对应的fversion，如果是旧版的ToyConfig，不管tv传什么都返回默认版本。
     */
    open fun getFversionByTv(tv: String): Int {
        return 1
    }

    /**根据toyCode返回当前的toyItem，如果是旧版的ToyConfig，不管toyCode传什么都返回自己(this)。
     */
    open fun toToyItemBeanByToyCode(toyCode: String): ToyConfigToyItemBean {
        return this
    }

    /**
     * 根据toyCode在v3版ToyConfig返回对应的fversion，如果是旧版的ToyConfig，不管toyCode传什么都返回默认版本。
     */
    open fun getFversionByToyCode(toyCode: String): Int {
        return 1
    }

    open fun getTvAndFversionList(): List<Pair<String, Int>> {
        // Returns exactly one pair; tv has already been replaced by "1" if it was empty.
        return listOf(tv to 1)
    }

    open fun getToyCodeAndFversionList(): List<Pair<String, Int>> {
        // If toyCode was never set, this pairs ProductCode.UnknownCode's code with version 1.
        return listOf(toyCode.code to 1)
    }
}
