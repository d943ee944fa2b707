/*
 * Builds a flat ToyConfigToyItemBean from one versioned toy configuration entry, for a requested
 * firmware version, tv value or toyCode. Each lookup picks at most one entry from fversionDiff.
 * fillToyItemBean then takes each field from that entry only when its Defined flag is set, and
 * otherwise from the base item. Motor keys and values come from MotorConfigLookup, keyed by the
 * first symbol. The Defined flags are set by the nested deserializer according to which keys
 * appear in the JSON. getTvVersions and getToyCodeVersions list the distinct labels, each with its
 * lowest starting version.
 */
package com.component

import com.component.dxtoy.config.bean.RangeBean
import com.component.dxtoy.config.bean.ToyConfigItemV3Bean
import com.component.dxtoy.config.bean.ToyConfigToyItemBean
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ToyConfigItemV3Adapter(
    private val itemBean: ToyConfigItemV3Bean
) : ToyConfigSource {

    override fun getSymbolList(): List<String>? {
        return itemBean.symbol
    }

    override fun getConfigType(): String? {
        return itemBean.type
    }

    /**
     * Returns true when the base item has no toyCode. Otherwise it returns true only when
     * ProductCode.forCode reports the sequence "01". getTvVersions uses this to decide whether to
     * prepend the default tv "1".
     */
    private fun isStandardToy(): Boolean {
        val toyCode = itemBean.toyCode
        return if (toyCode != null) {
            val code = ProductCode.forCode(toyCode).sequence
            code == "01"
        } else {
            true
        }
    }

    /**
     * Selects the first fversionDiff entry whose ranges contain fversion, or none, and fills the
     * bean; with no match every field comes from the base item. Example: with entries ranged
     * [1..3] and [4..9], fversion 5 selects the second entry.
     */
    override fun toToyItemBeanByFversion(fversion: Int): ToyConfigToyItemBean {
        val bean = ToyConfigToyItemBean()
        val funcDiffItem = findDiffByFversion(fversion)
        fillToyItemBean(bean, funcDiffItem, fversion)
        return bean
    }

    @Deprecated("Use by toyCode instead")
    fun toToyItemBeanByTv(tv: String): ToyConfigToyItemBean {
        val bean = ToyConfigToyItemBean()
        // findDiffByTv returns null for tv "1", so that value always falls back to whichever entry
        // covers version 1.
        val funcDiffItem = findDiffByTv(tv) ?: findDiffByFversion(1)
        // The version passed on to the motor lookup is the lower bound of the chosen entry's first
        // range, or 1 when there is no entry or no range.
        val fversion = funcDiffItem?.fversion?.firstOrNull()?.minv ?: 1
        fillToyItemBean(bean, funcDiffItem, fversion)
        return bean
    }

    private fun findDiffByFversion(
        fversion: Int
    ): ToyConfigItemV3Bean.FversionDiffItemBean? {
        // Entries and their ranges are scanned in list order and the first hit wins, so
        // overlapping ranges resolve to the earlier entry. Bounds are inclusive, and a range with
        // minv greater than maxv matches nothing.
        itemBean.fversionDiff?.forEach { mItem ->
            mItem.fversion?.forEach { range ->
                if (fversion in range.minv..range.maxv) {
                    return mItem
                }
            }
        }
        return null
    }

    private fun findDiffByTv(tv: String): ToyConfigItemV3Bean.FversionDiffItemBean? {
        // "1" stands for the base item here, so no override entry is selected for it, even one
        // labelled "1".
        if (tv == "1") return null
        // Matching ignores case and the first matching entry wins. An entry with a null tv never
        // matches, because equals on a non-null String returns false for null.
        itemBean.fversionDiff?.forEach { mItem ->
            if (tv.equals(mItem.tv, ignoreCase = true)) {
                return mItem
            }
        }
        return null
    }

    private fun findDiffByToyCode(
        toyCode: String
    ): ToyConfigItemV3Bean.FversionDiffItemBean? {
        // Same first-match, case-insensitive rule as findDiffByTv, but with no special value
        // excluded.
        itemBean.fversionDiff?.forEach { mItem ->
            if (toyCode.equals(mItem.toyCode, ignoreCase = true)) {
                return mItem
            }
        }
        return null
    }

    private fun fillToyItemBean(
        mToyItem: ToyConfigToyItemBean,
        funcDiffItem: ToyConfigItemV3Bean.FversionDiffItemBean?,
        fversion: Int
    ) {
        // symbol is never taken from a diff entry, and a null base list becomes empty.
        mToyItem.symbol = itemBean.symbol ?: emptyList()
        // Every field below follows one rule: the diff value is used whenever its Defined flag is
        // set, even if that value is null, and otherwise the base value is copied. showName and
        // toyCode replace a null on either side. For selling, tv, changeName and the support
        // flags, only a null diff value gets a default.
        mToyItem.type = if (funcDiffItem != null && funcDiffItem.typeDefined) funcDiffItem.type else itemBean.type
        mToyItem.toyCode = ProductCode.forCode(
            if (funcDiffItem != null && funcDiffItem.toyCodeDefined) funcDiffItem.toyCode ?: ""
            else itemBean.toyCode ?: ""
        )
        mToyItem.showName = if (funcDiffItem != null && funcDiffItem.showNameDefined) funcDiffItem.showName ?: "Unknown"
        else itemBean.showName ?: "Unknown"
        mToyItem.fullName = if (funcDiffItem != null && funcDiffItem.fullNameDefined) funcDiffItem.fullName else itemBean.fullName
        mToyItem.selling = if (funcDiffItem != null && funcDiffItem.sellingDefined) funcDiffItem.selling ?: false else itemBean.selling
        mToyItem.tv = if (funcDiffItem != null && funcDiffItem.tvDefined) funcDiffItem.tv ?: "1" else itemBean.tv
        mToyItem.func = if (funcDiffItem != null && funcDiffItem.funcDefined) funcDiffItem.func else itemBean.func
        // Motor data depends on the first symbol and the version passed in, not on the diff entry.
        // When the lookup returns null, the bean's existing motorKeys and motorValues are left
        // untouched.
        val firstKey = itemBean.symbol?.firstOrNull()
        val motorMap = MotorConfigLookup.findToyItem(firstKey, fversion)
        if (motorMap != null) {
            mToyItem.motorKeys = motorMap.motorKeys
            mToyItem.motorValues = motorMap.motorValues
        }
        mToyItem.supportMultiply = if (funcDiffItem != null && funcDiffItem.supportMultiplyDefined) funcDiffItem.supportMultiply else itemBean.supportMultiply
        mToyItem.functionDescription = if (funcDiffItem != null && funcDiffItem.functionDescriptionDefined) funcDiffItem.functionDescription else itemBean.functionDescription
        mToyItem.program = if (funcDiffItem != null && funcDiffItem.programDefined) funcDiffItem.program else itemBean.program
        mToyItem.changeName = if (funcDiffItem != null && funcDiffItem.changeNameDefined) funcDiffItem.changeName ?: true else itemBean.changeName
        mToyItem.supportLanPattern = if (funcDiffItem != null && funcDiffItem.supportLanPatternDefined) funcDiffItem.supportLanPattern ?: false else itemBean.supportLanPattern
        mToyItem.feedbackModeSupport = if (funcDiffItem != null && funcDiffItem.feedbackModeSupportDefined) funcDiffItem.feedbackModeSupport ?: false else itemBean.feedbackModeSupport
        mToyItem.supportLEDColor = if (funcDiffItem != null && funcDiffItem.supportLEDColorDefined) funcDiffItem.supportLEDColor ?: false else  itemBean.supportLEDColor
        mToyItem.supportMotherboradLEDColor = if (funcDiffItem != null && funcDiffItem.supportMotherboradLEDColorDefined) funcDiffItem.supportMotherboradLEDColor ?: false else  itemBean.supportMotherboradLEDColor
        mToyItem.pinCodeSupport = if (funcDiffItem != null && funcDiffItem.pinCodeSupportDefined) funcDiffItem.pinCodeSupport ?: false else itemBean.pinCodeSupport
        mToyItem.notSupport = if (funcDiffItem != null && funcDiffItem.notSupportDefined) funcDiffItem.notSupport else itemBean.notSupport
    }

    @Deprecated("Use by toyCode instead")
    fun getMinVersionByTv(tv: String): Int {
        itemBean.fversionDiff?.forEach { mItem ->
            if (tv.equals(mItem.tv, ignoreCase = true)) {
                return mItem.fversion?.firstOrNull()?.minv ?: 1
            }
        }
        return 1
    }

    fun toToyItemBeanByToyCode(toyCode: String): ToyConfigToyItemBean {
        val bean = ToyConfigToyItemBean()
        // An unmatched toyCode falls back to the entry covering version 1. Example: toyCode "ab"
        // matching an entry whose first range is [3..5] yields fversion 3 for the motor lookup.
        val funcDiffItem = findDiffByToyCode(toyCode) ?: findDiffByFversion(1)
        val fversion = funcDiffItem?.fversion?.firstOrNull()?.minv ?: 1
        fillToyItemBean(bean, funcDiffItem, fversion)
        return bean
    }

    fun getMinVersionByToyCode(toyCode: String): Int {
        // Mirrors getMinVersionByTv, comparing toyCode instead of tv.
        itemBean.fversionDiff?.forEach { mItem ->
            if (toyCode.equals(mItem.toyCode, ignoreCase = true)) {
                return mItem.fversion?.firstOrNull()?.minv ?: 1
            }
        }
        return 1
    }

    fun getTvVersions(): MutableList<Pair<String, Int>> {
        val tvList = mutableListOf<Pair<String, Int>>()

        // Entries lacking a tv or any range are skipped, and only each entry's first range counts.
        itemBean.fversionDiff?.forEach { diffItem ->
            val tv = diffItem.tv
            val firstRange = diffItem.fversion?.firstOrNull()
            if (tv != null && firstRange != null) {
                tvList.add(Pair(tv, firstRange.minv))
            }
        }

        // Collapses duplicate labels into one pair holding the smallest minv. grouped is built
        // before the loop, so removing from and adding to tvList inside it is fine. Grouping is
        // case-sensitive. Example: ("2",5) and ("2",3) become ("2",3).
        val grouped = tvList.groupBy { it.first }
        grouped.forEach { (tvKey, items) ->
            val minByVersion = items.minByOrNull { it.second }?.second ?: 1
            tvList.removeAll { it.first == tvKey }
            tvList.add(Pair(tvKey, minByVersion))
        }

        if (tvList.size > 1) {
            // Sorting compares label strings, so "10" sorts before "2".
            tvList.sortWith(compareBy<Pair<String, Int>> { it.first })
        }

        // An existing "1" label is returned in its sorted position rather than being moved first.
        if (tvList.any { it.first == "1" }) {
            return tvList
        }

        // 如果不包含 "1"，且当前类型支持才添加
        if (isStandardToy()) {
            // Inserting at index 0 after sorting puts the default label first, with version 1.
            tvList.add(0, Pair("1", 1))
        }

        return tvList
    }

    fun getToyCodeVersions(): MutableList<Pair<String, Int>> {
        val toyCodeList = mutableListOf<Pair<String, Int>>()
        // The base toyCode is seeded with version 1 so it always appears, and a null base code
        // becomes an empty string. If a diff entry shares that code, grouping keeps the smaller
        // value. Example: base "x" plus a diff "x" with minv 4 gives ("x",1).
        toyCodeList.add(Pair(itemBean.toyCode ?: "", 1))

        itemBean.fversionDiff?.forEach { diffItem ->
            val toyCode = diffItem.toyCode
            val firstRange = diffItem.fversion?.firstOrNull()
            if (toyCode != null && firstRange != null) {
                toyCodeList.add(Pair(toyCode, firstRange.minv))
            }
        }

        // Same collapse-to-minimum step as in getTvVersions.
        val grouped = toyCodeList.groupBy { it.first }
        grouped.forEach { (toyCodeKey, items) ->
            val minByVersion = items.minByOrNull { it.second }?.second ?: 1
            toyCodeList.removeAll { it.first == toyCodeKey }
            toyCodeList.add(Pair(toyCodeKey, minByVersion))
        }

        if (toyCodeList.size > 1) {
            // Unlike getTvVersions, nothing is forced to the front. The base code takes its sorted
            // place, and an empty label sorts first.
            toyCodeList.sortWith(compareBy<Pair<String, Int>> { it.first })
        }

        return toyCodeList
    }

    // Marks every field present in the JSON as defined, so absent ones fall back to the base item.
    class FversionDiffDeserializer : JsonDeserializer<ToyConfigItemV3Bean.FversionDiffItemBean> {
        /**
         * Creates a fresh bean and copies only the keys present in the object. It sets the
         * matching Defined flag even when the JSON value is null, so an explicit null overrides
         * the base item. fversion is always read and has no flag. A null or non-object json yields
         * the bare bean. With a null context, present keys still set their flags but their values
         * stay null.
         */
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): ToyConfigItemV3Bean.FversionDiffItemBean {
            val bean = ToyConfigItemV3Bean.FversionDiffItemBean()
            if (json != null && json.isJsonObject) {
                val jsonObject = json.asJsonObject
                // The TypeToken keeps the generic element type, so Gson builds RangeBean objects
                // rather than generic maps.
                bean.fversion = context?.deserialize<List<RangeBean>>(
                    jsonObject.get("fversion"),
                    object : TypeToken<List<RangeBean>>() {}.type
                )
                if (jsonObject.has("type")) {
                    bean.type = context?.deserialize<String>(jsonObject.get("type"), String::class.java)
                    bean.typeDefined = true
                }
                if (jsonObject.has("toyCode")) {
                    bean.toyCode = context?.deserialize<String>(jsonObject.get("toyCode"), String::class.java)
                    bean.toyCodeDefined = true
                }
                if (jsonObject.has("showName")) {
                    bean.showName = context?.deserialize<String>(jsonObject.get("showName"), String::class.java)
                    bean.showNameDefined = true
                }
                if (jsonObject.has("fullName")) {
                    bean.fullName = context?.deserialize<String>(jsonObject.get("fullName"), String::class.java)
                    bean.fullNameDefined = true
                }
                if (jsonObject.has("selling")) {
                    bean.selling = context?.deserialize<Boolean>(jsonObject.get("selling"), Boolean::class.java)
                    bean.sellingDefined = true
                }
                if (jsonObject.has("tv")) {
                    bean.tv = context?.deserialize<String>(jsonObject.get("tv"), String::class.java)
                    bean.tvDefined = true
                }
                if (jsonObject.has("func")) {
                    bean.func = context?.deserialize<List<String>>(
                        jsonObject.get("func"),
                        object : TypeToken<List<String>>() {}.type
                    )
                    bean.funcDefined = true
                }
                if (jsonObject.has("supportMultiply")) {
                    // supportMultiply is read as a String, not a Boolean like the neighbouring
                    // flags.
                    bean.supportMultiply = context?.deserialize<String>(jsonObject.get("supportMultiply"), String::class.java)
                    bean.supportMultiplyDefined = true
                }
                if (jsonObject.has("functionDescription")) {
                    bean.functionDescription = context?.deserialize<ToyConfigToyItemBean.FunctionDescriptionBean>(
                        jsonObject.get("functionDescription"),
                        ToyConfigToyItemBean.FunctionDescriptionBean::class.java
                    )
                    bean.functionDescriptionDefined = true
                }
                if (jsonObject.has("program")) {
                    bean.program = context?.deserialize<ToyConfigToyItemBean.ProgramBean>(
                        jsonObject.get("program"),
                        ToyConfigToyItemBean.ProgramBean::class.java
                    )
                    bean.programDefined = true
                }
                if (jsonObject.has("changeName")) {
                    bean.changeName = context?.deserialize<Boolean>(jsonObject.get("changeName"), Boolean::class.java)
                    bean.changeNameDefined = true
                }
                if (jsonObject.has("supportLanPattern")) {
                    bean.supportLanPattern = context?.deserialize<Boolean>(jsonObject.get("supportLanPattern"), Boolean::class.java)
                    bean.supportLanPatternDefined = true
                }
                if (jsonObject.has("feedbackModeSupport")) {
                    bean.feedbackModeSupport = context?.deserialize<Boolean>(jsonObject.get("feedbackModeSupport"), Boolean::class.java)
                    bean.feedbackModeSupportDefined = true
                }
                if (jsonObject.has("supportLEDColor")) {
                    bean.supportLEDColor = context?.deserialize<Boolean>(jsonObject.get("supportLEDColor"), Boolean::class.java)
                    bean.supportLEDColorDefined = true
                }
                if (jsonObject.has("supportMotherboradLEDColor")) {
                    bean.supportMotherboradLEDColor = context?.deserialize<Boolean>(
                        jsonObject.get("supportMotherboradLEDColor"),
                        Boolean::class.java
                    )
                    bean.supportMotherboradLEDColorDefined = true
                }
                if (jsonObject.has("pinCodeSupport")) {
                    bean.pinCodeSupport = context?.deserialize<Boolean>(jsonObject.get("pinCodeSupport"), Boolean::class.java)
                    bean.pinCodeSupportDefined = true
                }
                if (jsonObject.has("notSupport")) {
                    // A TypeToken is used here as well, so each element becomes a NotSupport
                    // object.
                    bean.notSupport = context?.deserialize<List<ToyConfigToyItemBean.NotSupport>>(
                        jsonObject.get("notSupport"),
                        object : TypeToken<List<ToyConfigToyItemBean.NotSupport>>() {}.type
                    )
                    bean.notSupportDefined = true
                }
                return bean
            }
            return bean
        }
    }
}
