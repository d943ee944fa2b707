/*
 * Builds flat ToyConfigToyItemBean snapshots from one versioned config item, where most fields are
 * lists of entries with inclusive minv..maxv firmware ranges. Each public converter first settles
 * on a firmware version: it is given directly, or it is the minv of the entry matching a tv or toy
 * code. The converter then sets tv and toyCode and hands that version to fillToyItem, which runs
 * every range lookup against it. Each lookup scans its list in order, takes the first entry whose
 * range holds the version and otherwise falls back to item-level values. The batch builders
 * produce sorted (key, minv) lists and consult same-type configs from ConfigRegistry.
 */
package com.component

import com.component.dxtoy.config.bean.RangeBean
import com.component.dxtoy.config.bean.ToyConfigItemV2Bean
import com.component.dxtoy.config.bean.ToyConfigToyItemBean

/**
 * Adapts a [ToyConfigItemV2Bean] into a [ToyConfigToyItemBean] for a specific
 * firmware version, tv value or toy code.
 */
class ToyConfigItemV2Adapter(private val itemBean: ToyConfigItemV2Bean) : ToyConfigSource {

    // ────────────────────────────────────────────────────────────────
    //  ToyConfigSource interface
    // ────────────────────────────────────────────────────────────────

    override fun getSymbolList(): List<String>? = itemBean.symbol
    override fun getConfigType(): String?       = itemBean.type

    /** True when no toy code is set or the toy code's product has sequence "01". */
    private fun isStandardToy(): Boolean {
        return ProductCode.forCode(itemBean.toyCode ?: return true).sequence == "01"
    }

    // ────────────────────────────────────────────────────────────────
    //  Version-range helpers
    // ────────────────────────────────────────────────────────────────

    /** Whether any range of the list contains [fversion]. */
    private fun List<RangeBean>?.containsVersion(fversion: Int): Boolean =
        this?.any { fversion <= it.maxv && it.minv <= fversion } == true

    // ────────────────────────────────────────────────────────────────
    //  Convert to ToyConfigToyItemBean by firmware version
    // ────────────────────────────────────────────────────────────────

    /**
     * Convert to [ToyConfigToyItemBean] for a specific firmware version [fversion].
     */
    override fun toToyItemBeanByFversion(fversion: Int): ToyConfigToyItemBean =
        ToyConfigToyItemBean().apply {
            // tv must be set before fillToyItem runs, because fillToyItem reads bean.tv back to
            // pick the function description; swapping these lines would look up the bean's prior
            // tv.
            tv = findTvValue(fversion)
            toyCode = findProductForVersion(fversion)
            fillToyItem(this, fversion)
        }

    /**
     * Convert to [ToyConfigToyItemBean] for the given tv value, using the
     * minimal firmware version of that tv.
     */
    fun toToyItemBeanByTv(tv: String): ToyConfigToyItemBean {
        val bean = ToyConfigToyItemBean()
        // With no matching tv entry this yields ("1", 1), so the bean's tv becomes "1" rather than
        // the queried string and every field is filled as for firmware version 1.
        val (tvValue, minVersion) = findMinimalFirmwareVersionByTv(tv)
        bean.tv = tvValue
        // The toy code comes from the first entry in list order whose range covers minVersion.
        bean.toyCode = findProductForVersion(minVersion)
        fillToyItem(bean, minVersion)
        return bean
    }

    /**
     * Find the minimal version (minv) that corresponds to a specific TV version string.
     * Returns 1 (minimal version) if no matching TV entry is found.
     */
    fun findMinimalVersionForTv(tv: String): Int {
        // Returns the first entry whose non-empty v2 equals tv; unlike
        // findMinimalFirmwareVersionByTv, a query of "1" is searched for among the entries instead
        // of being answered directly.
        itemBean.tv?.forEach { tvVersion ->
            if (!tvVersion.v2.isNullOrEmpty() && tvVersion.v2 == tv) {
                return tvVersion.minv
            }
        }
        return 1
    }

    /**
     * Convert to [ToyConfigToyItemBean] for the given toy code, using the
     * minimal firmware version of that toy code.
     */
    fun toToyItemBeanByToyCode(toyCode: String): ToyConfigToyItemBean {
        val bean = ToyConfigToyItemBean()
        // If no entry carries this toy code, the pair is the product in force at version 1
        // together with 1.
        val (productCode, minVersion) = findProductAndMinVersion(toyCode)
        bean.toyCode = productCode
        // Tv is taken from the range that holds minVersion, and it is set here because fillToyItem
        // reads it back for the function description.
        bean.tv = findTvValue(minVersion)
        fillToyItem(bean, minVersion)
        return bean
    }

    /**
     * Find the minimal version (minv) that corresponds to a specific toy code.
     * Returns 1 if no matching TV entry is found.
     */
    fun findMinimalVersionForToyCode(toyCode: String): Int {
        // Matches only the entry-level toyCode, so a code that is set only on the item yields 1.
        itemBean.tv?.forEach { tvVersion ->
            if (!tvVersion.toyCode.isNullOrEmpty() && tvVersion.toyCode == toyCode) {
                return tvVersion.minv
            }
        }
        return 1
    }

    // ────────────────────────────────────────────────────────────────
    //  Core field-filling
    // ────────────────────────────────────────────────────────────────

    /**
     * Fills all version-specific fields on [bean] using the given [fversion] as the
     * lookup key.
     */
    private fun fillToyItem(bean: ToyConfigToyItemBean, fversion: Int) {
        bean.apply {
            symbol      = itemBean.symbol ?: emptyList()
            type        = itemBean.type
            showName    = findShowName(fversion)
            fullName    = findFullName(fversion)
            selling     = itemBean.selling
            func        = buildFuncSet(itemBean.func)

            // ── Motor keys/values from the motor config of the first symbol ──
            val firstSymbol = itemBean.symbol?.firstOrNull()
            // When the lookup returns null, motorKeys and motorValues keep whatever the newly
            // constructed bean held.
            val remoteMotor = MotorConfigLookup.findToyItem(firstSymbol, fversion)
            if (remoteMotor != null) {
                motorKeys   = remoteMotor.motorKeys
                motorValues = remoteMotor.motorValues
            }
            supportMultiply     = findSupportMultiply(fversion)
            // Keyed by the bean's tv, which the caller set before calling this method, not by the
            // firmware version.
            functionDescription = findFunctionDescription(tv)
            program             = findProgram(fversion)
            // The sense is inverted, so a matching range forbids renaming; with a changeName range
            // of 3..5, version 4 gives false and version 6 gives true.
            changeName          = isChangeNameAllowed(fversion)

            // Each flag is true only when some range contains the version, so a null or empty list
            // gives false; with ranges [1..2, 5..9], version 5 gives true and version 3 gives
            // false.
            supportLanPattern = itemBean.supportLanPattern.containsVersion(fversion)
            feedbackModeSupport = itemBean.feedbackModeSupport.containsVersion(fversion)
            supportLEDColor = itemBean.supportLEDColor.containsVersion(fversion)
            supportMotherboradLEDColor = itemBean.supportMotherboradLEDColor.containsVersion(fversion)
            pinCodeSupport      = itemBean.pinCodeSupport.containsVersion(fversion)
            notSupport          = itemBean.notSupport
        }
    }

    // ────────────────────────────────────────────────────────────────
    //  Filter helpers
    // ────────────────────────────────────────────────────────────────

    /**
     * Returns the multiply order whose version range contains [version], or null.
     */
    private fun findSupportMultiply(version: Int): String? {
        // Ranges include both ends and the first matching entry wins, so with overlapping ranges
        // 1..5 and 3..8, version 4 takes the order of the first.
        itemBean.supportMultiply?.forEach { multiply ->
            if (version <= multiply.maxv && multiply.minv <= version) {
                return multiply.order
            }
        }
        return null
    }

    /**
     * Returns the function description for the given tv value, falling back to
     * the description of tv "1", or null if neither is defined.
     */
    private fun findFunctionDescription(tv: String?): ToyConfigToyItemBean.FunctionDescriptionBean? {
        // An exact tv match comes first: with descriptions for "1" and "3", tv "3" returns the "3"
        // description and tv "4" falls through to the "1" description.
        itemBean.functionDescription
                ?.firstOrNull { description -> tv == description.v }
                ?.let { description ->
                    return ToyConfigToyItemBean.FunctionDescriptionBean().apply {
                        shortNames = description.shortNames
                        fullNames = description.fullNames
                    }
                }
        // Fallback to the description of tv "1", which is also the one used when tv is null.
        itemBean.functionDescription
                ?.firstOrNull { description -> "1" == description.v }
                ?.let { description ->
                    return ToyConfigToyItemBean.FunctionDescriptionBean().apply {
                        shortNames = description.shortNames
                        fullNames = description.fullNames
                    }
                }
        return null
    }

    /**
     * Returns false when one of the [ToyConfigItemV2Bean.changeName] ranges
     * contains [version], true otherwise.
     */
    private fun isChangeNameAllowed(version: Int): Boolean {
        itemBean.changeName?.forEach { range ->
            if (version <= range.maxv && range.minv <= version) {
                return false
            }
        }
        return true
    }

    /**
     * Returns the program whose version range contains [version], or null.
     */
    private fun findProgram(version: Int): ToyConfigToyItemBean.ProgramBean? {
        itemBean.program?.forEach { program ->
            if (version <= program.maxv && program.minv <= version) {
                // The output receives a new ProgramBean rather than the config entry itself.
                return ToyConfigToyItemBean.ProgramBean().apply {
                    fast = program.fast
                    p = program.p
                    l = program.l
                }
            }
        }
        return null
    }

    // ────────────────────────────────────────────────────────────────
    //  Generic version-range lookups
    // ────────────────────────────────────────────────────────────────

    /**
     * Find the TV version string that applies to the given firmware version.
     * Falls back to "1" if no explicit TV is set.
     */
    private fun findTvValue(version: Int): String {
        itemBean.tv?.forEach { tvVersion ->
            if (version <= tvVersion.maxv && tvVersion.minv <= version) {
                // A covering entry with a null v2 still ends the scan and yields "1"; later
                // entries that cover the same version are never consulted.
                return tvVersion.v2 ?: "1"
            }
        }
        return "1"
    }

    /**
     * Find the product code that applies to the given firmware version.
     */
    private fun findProductForVersion(version: Int): ProductCode {
        itemBean.tv?.forEach { tvVersion ->
            if (version <= tvVersion.maxv && tvVersion.minv <= version) {
                // The fallback chain is the entry toyCode, then the item toyCode, then the empty
                // string passed to ProductCode.forCode.
                return ProductCode.forCode(tvVersion.toyCode ?: itemBean.toyCode ?: "")
            }
        }
        return ProductCode.forCode(itemBean.toyCode ?: "")
    }

    /**
     * Find the display name for the given firmware version.
     * Falls back to [ToyConfigItemV2Bean.showName], then the default fallback name.
     */
    private fun findShowName(version: Int): String {
        itemBean.tv?.forEach { tvVersion ->
            if (version <= tvVersion.maxv && tvVersion.minv <= version) {
                // The result is the covering entry's showName, then the item showName, then
                // "Unknown", so it is never null.
                return tvVersion.showName ?: itemBean.showName ?: "Unknown"
            }
        }
        return itemBean.showName ?: "Unknown"
    }

    /**
     * Find the full (extended) name for the given firmware version.
     */
    private fun findFullName(version: Int): String? {
        itemBean.tv?.forEach { tvVersion ->
            if (version <= tvVersion.maxv && tvVersion.minv <= version) {
                // Unlike findShowName there is no final default here, so this can return null.
                return tvVersion.fullName ?: itemBean.fullName
            }
        }
        return itemBean.fullName
    }

    /**
     * Find the minimal firmware version and corresponding TV string.
     *
     * When the queried [tv] is "1" or no entry matches, returns ("1", 1).
     */
    private fun findMinimalFirmwareVersionByTv(tv: String): Pair<String, Int> {
        // Answered before scanning, so an entry whose v2 is "1" with minv 4 still gives ("1", 1).
        if (tv == "1") return Pair("1", 1)
        itemBean.tv?.forEach { tvVersion ->
            if (!tvVersion.v2.isNullOrEmpty() && tvVersion.v2 == tv) {
                // v2 is non-null here because the isNullOrEmpty check just above passed.
                return Pair(tvVersion.v2!!, tvVersion.minv)
            }
        }
        return Pair("1", 1)
    }

    /**
     * Find the product and minimal firmware version of the given [toyCode];
     * falls back to the product of version 1.
     */
    private fun findProductAndMinVersion(toyCode: String): Pair<ProductCode, Int> {
        itemBean.tv?.forEach { tvVersion ->
            if (!tvVersion.toyCode.isNullOrEmpty() && tvVersion.toyCode == toyCode) {
                return Pair(ProductCode.forCode(tvVersion.toyCode!!), tvVersion.minv)
            }
        }
        // Falls back to the product in force at version 1, which findProductForVersion resolves
        // through the tv ranges or the item toyCode.
        return Pair(findProductForVersion(1), 1)
    }

    // ────────────────────────────────────────────────────────────────
    //  ToyConfigItemV2Bean.FuncBean builder
    // ────────────────────────────────────────────────────────────────

    private fun buildFuncSet(func: ToyConfigItemV2Bean.FuncBean?): List<String> {
        // Set flags become their field names in this fixed order: with v, r and pos set the result
        // is ["v", "r", "pos"], and a null func gives an empty list.
        val list = ArrayList<String>()
        if (func != null) {
            if (func.v) list.add("v")
            if (func.v1) list.add("v1")
            if (func.v2) list.add("v2")
            if (func.v3) list.add("v3")
            if (func.r) list.add("r")
            if (func.s) list.add("s")
            if (func.p) list.add("p")
            if (func.t) list.add("t")
            if (func.f) list.add("f")
            if (func.d) list.add("d")
            if (func.o) list.add("o")
            if (func.pos) list.add("pos")
            if (func.q) list.add("q")
        }
        return list
    }

    // ────────────────────────────────────────────────────────────────
    //  Batch conversion (public API)
    // ────────────────────────────────────────────────────────────────

    /**
     * Returns true when another config of the same type but with other symbols
     * has no tv entries or a lower first tv than [myList].
     */
    private fun hasOtherConfigWithLowerTv(
        configList: List<ToyConfigSource>,
        myList: ArrayList<Pair<String, Int>>
    ): Boolean {
        // With no tv entries of its own there is nothing to compare, so a standard toy may still
        // get tv "1" added.
        if (myList.isEmpty()) return false
        for (config in configList) {
            // != compares the contents of the symbol lists, so a same-type config with an equal
            // symbol list counts as this one and is skipped.
            if (config.getConfigType() == itemBean.type && config.getSymbolList() != itemBean.symbol &&
                config is ToyConfigItemV2Bean
            ) {
                val list = collectTvList(config)
                // Both lists are sorted by string key, so index 0 holds the lexicographically
                // smallest tv: keys "2" and "10" sort as "10", "2". That key is parsed with toInt,
                // which throws NumberFormatException on a non-numeric key.
                if (list.isEmpty() || list[0].first.toInt() < myList[0].first.toInt()) {
                    return true
                }
            }
        }
        return false
    }

    /** Collects the (tv, minv) pairs of [bean], merged and sorted. */
    private fun collectTvList(bean: ToyConfigItemV2Bean): ArrayList<Pair<String, Int>> {
        val list = ArrayList<Pair<String, Int>>()
        bean.tv?.forEach { tvVersion ->
            if (!tvVersion.v2.isNullOrEmpty()) {
                // Entries without a v2 are dropped, so only named tv values reach the list.
                list.add(Pair(tvVersion.v2!!, tvVersion.minv))
            }
        }
        mergeByMinVersion(list)
        return list
    }

    /**
     * Adds the toy codes of other configs of the same type but with other symbols
     * to [myList]; returns true when any were added.
     */
    private fun mergeOtherToyCodes(
        configList: List<ToyConfigSource>,
        myList: ArrayList<Pair<String, Int>>
    ): Boolean {
        // As in hasOtherConfigWithLowerTv, an empty own list means nothing is merged.
        if (myList.isEmpty()) return false
        var added = false
        for (config in configList) {
            if (config.getConfigType() == itemBean.type && config.getSymbolList() != itemBean.symbol &&
                config is ToyConfigItemV2Bean
            ) {
                val list = collectToyCodeList(config)
                if (list.isNotEmpty()) {
                    added = true
                    // Pairs are appended unmerged, so keys may repeat; buildToyCodeVersionList
                    // calls mergeByMinVersion again whenever this method returns true.
                    myList.addAll(list)
                }
            }
        }
        return added
    }

    /**
     * Collects the (toyCode, minv) pairs of [bean], merged and sorted. This item's
     * own toy code is added with minv 1 when no entry lists it.
     */
    private fun collectToyCodeList(bean: ToyConfigItemV2Bean): ArrayList<Pair<String, Int>> {
        val list = ArrayList<Pair<String, Int>>()
        bean.tv?.forEach { tvVersion ->
            if (!tvVersion.toyCode.isNullOrEmpty()) {
                list.add(Pair(tvVersion.toyCode!!, tvVersion.minv))
            }
        }
        if (!bean.toyCode.isNullOrEmpty() && list.none { it.first == bean.toyCode }) {
            list.add(0, Pair(bean.toyCode!!, 1))
        }
        mergeByMinVersion(list)
        return list
    }

    /** Keeps one pair per key with its lowest version and sorts the pairs by key. */
    private fun mergeByMinVersion(list: ArrayList<Pair<String, Int>>) {
        // For each key only the lowest minv survives: ("3",5), ("3",2), ("1",4) become ("1",4),
        // ("3",2) after sorting.
        val merged = list.groupBy { it.first }.map { (key, pairs) ->
            Pair(key, pairs.minByOrNull { it.second }?.second ?: 1)
        }
        // The list is cleared and refilled in place because callers keep using the same list
        // object they passed in.
        list.clear()
        // Keys are compared as strings, so "10" sorts before "9".
        list.addAll(merged.sortedWith(PairFirstComparator()))
    }

    /**
     * Returns a sorted list of (tv, minv) entries. Standard toys get the default
     * tv "1" at the head unless another config of the same type takes precedence.
     */
    fun buildTvVersionList(): List<Pair<String, Int>> {
        val list = collectTvList(itemBean)
        // When another same-type config starts at a lower tv, the default "1" is left to that
        // config.
        if (!hasOtherConfigWithLowerTv(ConfigRegistry.getConfigList(), list)) {
            // A standard toy whose entries give [("2",3)] becomes [("1",1), ("2",3)], while a
            // non-standard toy code keeps [("2",3)].
            if (list.none { it.first == "1" } && isStandardToy()) {
                list.add(0, Pair("1", 1))
            }
        }
        return list
    }

    /**
     * Returns a sorted list of (toyCode, minv) entries, including the toy codes
     * of other configs of the same type.
     */
    fun buildToyCodeVersionList(): List<Pair<String, Int>> {
        val list = collectToyCodeList(itemBean)
        if (mergeOtherToyCodes(ConfigRegistry.getConfigList(), list)) {
            // Re-merging means a code shared with another config keeps its lowest minv and the
            // list ends up sorted again.
            mergeByMinVersion(list)
        }
        return list
    }

}
