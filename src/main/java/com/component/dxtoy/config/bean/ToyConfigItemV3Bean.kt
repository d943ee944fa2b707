/*
 * Holds one toy configuration entry, with base values in its own fields and a list of
 * fversion-keyed entries in fversionDiff, and answers every lookup by delegating to a
 * ToyConfigItemV3Adapter built over this object. The adapter is created lazily, so nothing is built
 * until the first lookup runs. The ToyConfigSource methods and the extra tv, toyCode and
 * version-list queries all share that one adapter instance.
 */
package com.component.dxtoy.config.bean

import com.component.ToyConfigItemV3Adapter
import com.component.ToyConfigSource
import java.io.Serializable
import kotlin.Pair

class ToyConfigItemV3Bean : Serializable, ToyConfigSource {

    /**
     * Built once on first access and reused by every delegating method below; it is handed this
     * bean itself rather than a copy of its fields.
     */
    private val converter by lazy { ToyConfigItemV3Adapter(this) }

    var symbol: List<String>? = null
    var type: String? = null
    var toyCode: String? = null
    var showName: String? = null
    var fullName: String? = null
    var selling: Boolean = false
    /**
     * Unlike the nullable string fields, tv is non-null and starts as "1" when no value is
     * assigned.
     */
    var tv: String = "1"
    var func: List<String>? = null
    var functionDescription: ToyConfigToyItemBean.FunctionDescriptionBean? = null
    var supportMultiply: String? = null
    var program: ToyConfigToyItemBean.ProgramBean? = null
    /**
     * changeName starts as true, while every other Boolean flag in this class starts as false.
     */
    var changeName: Boolean = true
    var supportLanPattern: Boolean = false
    var feedbackModeSupport: Boolean = false
    var supportLEDColor: Boolean = false
    var supportMotherboradLEDColor: Boolean = false
    var pinCodeSupport: Boolean = false
    var notSupport: List<ToyConfigToyItemBean.NotSupport>? = null
    var fversionDiff: List<FversionDiffItemBean>? = null

    override fun getSymbolList(): List<String>? = converter.getSymbolList()

    override fun getConfigType(): String? = converter.getConfigType()

    override fun toToyItemBeanByFversion(fversion: Int): ToyConfigToyItemBean = converter.toToyItemBeanByFversion(fversion)

    fun toToyItemBeanByTv(tv: String): ToyConfigToyItemBean = converter.toToyItemBeanByTv(tv)

    /**
     * Answered by the adapter's getMinVersionByTv, so the Int returned is whatever that method
     * yields for the given tv.
     */
    fun getFversionByTv(tv: String): Int = converter.getMinVersionByTv(tv)

    fun toToyItemBeanByToyCode(toyCode: String): ToyConfigToyItemBean = converter.toToyItemBeanByToyCode(toyCode)

    fun getFversionByToyCode(toyCode: String): Int = converter.getMinVersionByToyCode(toyCode)

    fun getTvAndFversionList(): List<Pair<String, Int>> = converter.getTvVersions()

    fun getToyCodeAndFversionList(): List<Pair<String, Int>> = converter.getToyCodeVersions()

    /**
     * One element of fversionDiff, where fversion holds its RangeBean list and every other value
     * is nullable, so an entry may leave any field unset. toyName has no counterpart in the outer
     * bean and no Defined flag.
     */
    class FversionDiffItemBean : Serializable {
        var fversion: List<RangeBean>? = null
        var type: String? = null
        var toyName: String? = null
        var toyCode: String? = null
        var showName: String? = null
        var fullName: String? = null
        var selling: Boolean? = null
        var tv: String? = null
        var func: List<String>? = null
        var supportMultiply: String? = null
        var functionDescription: ToyConfigToyItemBean.FunctionDescriptionBean? = null
        var program: ToyConfigToyItemBean.ProgramBean? = null
        var changeName: Boolean? = null
        var supportLanPattern: Boolean? = null
        var feedbackModeSupport: Boolean? = null
        var supportLEDColor: Boolean? = null
        var supportMotherboradLEDColor: Boolean? = null
        var pinCodeSupport: Boolean? = null
        var notSupport: List<ToyConfigToyItemBean.NotSupport>? = null
        // Each Defined flag starts false and is stored separately from its value, so assigning a
        // value here never changes its flag.
        var typeDefined: Boolean = false
        var toyCodeDefined: Boolean = false
        var showNameDefined: Boolean = false
        var fullNameDefined: Boolean = false
        var sellingDefined: Boolean = false
        var tvDefined: Boolean = false
        var funcDefined: Boolean = false
        var supportMultiplyDefined: Boolean = false
        var functionDescriptionDefined: Boolean = false
        var programDefined: Boolean = false
        var changeNameDefined: Boolean = false
        var supportLanPatternDefined: Boolean = false
        var feedbackModeSupportDefined: Boolean = false
        var supportLEDColorDefined: Boolean = false
        var supportMotherboradLEDColorDefined: Boolean = false
        var pinCodeSupportDefined: Boolean = false
        var notSupportDefined: Boolean = false
    }

}
