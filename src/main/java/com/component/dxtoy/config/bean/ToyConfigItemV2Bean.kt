/*
 * Describes one toy's V2 configuration as a serializable bean whose version-ranged lists hold
 * elements extending RangeBean, so each entry applies only to versions inside its own minv..maxv
 * bounds. The bean does no lookups itself: every query about symbols, type, tv entries, toy codes
 * or per-version items is forwarded to a ToyConfigItemV2Adapter built around this instance. Nested
 * classes describe the list elements, and fields default to null or false, so absent keys surface
 * through those defaults.
 */
package com.component.dxtoy.config.bean

import com.component.ToyConfigItemV2Adapter
import com.component.ToyConfigSource
import java.io.Serializable

/**
 * 玩具配置项数据类 V2版本
 *
 */
class ToyConfigItemV2Bean: Serializable, ToyConfigSource {
    var symbol: List<String>? = null
    var type: String? = null
    var toyCode: String? = null
    var showName: String? = null
    var fullName: String? = null
    var func: FuncBean? = null
    var program: List<ProgramBean>? = null
    var tv: List<TvBean>? = null
    var notSupport: List<ToyConfigToyItemBean.NotSupport>? = null
    var changeName: List<RangeBean>? = null
    var functionDescription: List<FunctionDescriptionBean>? = null
    var pinCodeSupport: List<RangeBean>? = null
    var supportLanPattern: List<SupportLanPattern>? = null
    var feedbackModeSupport: List<RangeBean>? = null

    var supportLEDColor: List<RangeBean>? = null
    var supportMotherboradLEDColor: List<RangeBean>? = null

    var selling: Boolean = false
    /**
     * Unlike the other lists this starts as an empty list rather than null, though it can still be
     * set to null.
     */
    var motors: List<List<String>>? = ArrayList()
    var supportMultiply: List<SupportMultiply>? = null

    /**
     * Created on the first forwarded call and reused afterwards; Kotlin's default lazy mode runs
     * the initializer at most once even under concurrent access.
     */
    private val converter: ToyConfigItemV2Adapter by lazy {
        ToyConfigItemV2Adapter(this)
    }

    val realType: String?
        get() = type

    fun isSelling(): Boolean = selling

    /**
     * These three overrides fulfil ToyConfigSource; the remaining query methods below are extra
     * entry points that likewise only forward to the adapter.
     */
    override fun getSymbolList() = converter.getSymbolList()
    override fun getConfigType() = converter.getConfigType()
    override fun toToyItemBeanByFversion(fversion: Int) = converter.toToyItemBeanByFversion(fversion)

    fun toToyItemBeanByTv(tv: String) = converter.toToyItemBeanByTv(tv)

    fun getFversionByTv(tv: String): Int = converter.findMinimalVersionForTv(tv)

    fun toToyItemBeanByToyCode(toyCode: String) = converter.toToyItemBeanByToyCode(toyCode)

    fun getFversionByToyCode(toyCode: String): Int = converter.findMinimalVersionForToyCode(toyCode)

    fun getTvAndFversionList() = converter.buildTvVersionList()

    fun getToyCodeAndFversionList() = converter.buildToyCodeVersionList()

    /**
     * 功能支持标志，字段名与配置中的键一致
     */
    class FuncBean: Serializable {
        var v: Boolean = false
        var v1: Boolean = false
        var v2: Boolean = false
        var v3: Boolean = false
        var r: Boolean = false
        var s: Boolean = false
        var p: Boolean = false
        var t: Boolean = false
        var f: Boolean = false
        var d: Boolean = false
        var o: Boolean = false
        var pos: Boolean = false
        var q: Boolean = false

        fun isV(): Boolean = v
        fun isV1(): Boolean = v1
        fun isV2(): Boolean = v2
        fun isV3(): Boolean = v3
        fun isR(): Boolean = r
        fun isS(): Boolean = s
        fun isP(): Boolean = p
        fun isT(): Boolean = t
        fun isF(): Boolean = f
        fun isD(): Boolean = d
        fun isO(): Boolean = o
        fun isPos(): Boolean = pos
        fun isQ(): Boolean = q
    }

    /**
     * Each element carries its own minv and maxv, so one list can hold different entries for
     * different version spans.
     */
    class ProgramBean : RangeBean() {
        var fast: Boolean = false
        var p: String? = null
        var l: String? = null
    }

    class TvBean : RangeBean() {
        var v: String? = null
        var v2: String? = null
        var showName: String? = null
        var fullName: String? = null
        var toyCode: String? = null
    }

    class SupportMultiply: RangeBean() {
        var order: String? = null
    }


    class SupportLanPattern: RangeBean()

    /**
     * 功能描述
     */
    class FunctionDescriptionBean: RangeBean() {
        var v: String? = null
        var shortNames: Array<String>? = null
        var fullNames: Array<String>? = null
    }

    /**
     * Unlike the other nested beans this does not extend RangeBean; its ranges sit in the fversion
     * list, paired with one value.
     */
    class FversionRangeBean {
        var fversion: List<RangeBean>? = null
        var value: String? = null
    }
}
