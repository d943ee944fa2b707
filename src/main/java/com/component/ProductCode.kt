/*
 * Turns product code strings of the form symbol_sixchars into typed ProductCode values: predefined
 * singleton objects for known codes, a ParsedCode instance for any other well-formed string, and
 * UnknownCode when splitting fails. forCode is the main entry point. It first scans the known
 * objects case-insensitively, and only on a miss calls parse, storing the result in a cache keyed
 * by the exact input string. parse splits at the last underscore and slices the six-character part
 * into sequence, generation and suffix, two characters each.
 */
package com.component

/**
 * 产品码解析类
 *
 * 产品码格式为：symbol_shortCode
 * 例如：l_010100, w_020200, s_05040A, z_010100, ei_010100
 *
 * 产品码结构（以 l_010100 为例）：
 * - 符号：l
 * - 序号：01
 * - 代：01
 * - 后缀：00
 */
sealed class ProductCode(
    val code: String,                   // 完整产品码
    private val shortCode: String,      // 下划线后的六位码
    private val symbol: String,         // 符号
    val sequence: String,               // 第 1-2 位
    private val generation: String,     // 第 3-4 位
    private val suffix: String          // 第 5-6 位
) {
    // 预定义的产品码
    object CodeL : ProductCode("l_010100", "010100", "l", "01", "01", "00")
    /**
     * Every predefined entry keeps shortCode equal to the text after the underscore and its three
     * fields equal to that text's two-character slices, so it matches what parse would build. A
     * new entry must also be added to getAll, or forCode will never return it and will build a
     * ParsedCode instead.
     */
    object CodeW1 : ProductCode("w_010100", "010100", "w", "01", "01", "00")
    object CodeW2 : ProductCode("w_020200", "020200", "w", "02", "02", "00")
    object CodeD : ProductCode("d_010100", "010100", "d", "01", "01", "00")
    object CodeJ : ProductCode("j_010100", "010100", "j", "01", "01", "00")
    object CodeP1 : ProductCode("p_010100", "010100", "p", "01", "01", "00")
    object CodeP2 : ProductCode("p_020200", "020200", "p", "02", "02", "00")
    object CodeEf : ProductCode("ef_010100", "010100", "ef", "01", "01", "00")
    object CodeX : ProductCode("x_010100", "010100", "x", "01", "01", "00")
    object CodeQb : ProductCode("qb_010100", "010100", "qb", "01", "01", "00")
    object CodeEi : ProductCode("ei_010100", "010100", "ei", "01", "01", "00")
    object CodeN : ProductCode("n_010100", "010100", "n", "01", "01", "00")
    object CodeEa1 : ProductCode("ea_010100", "010100", "ea", "01", "01", "00")
    object CodeEa2 : ProductCode("ea_020200", "020200", "ea", "02", "02", "00")
    object CodeEd1 : ProductCode("ed_010100", "010100", "ed", "01", "01", "00")
    object CodeEd2 : ProductCode("ed_020200", "020200", "ed", "02", "02", "00")
    /**
     * The suffix is not limited to digits: "02020D" gives suffix "0D".
     */
    object CodeEd2D : ProductCode("ed_02020D", "02020D", "ed", "02", "02", "0D")
    object CodeZ1 : ProductCode("z_010100", "010100", "z", "01", "01", "00")
    object CodeZ2 : ProductCode("z_020200", "020200", "z", "02", "02", "00")
    object CodeEb : ProductCode("eb_010100", "010100", "eb", "01", "01", "00")
    object CodeU : ProductCode("u_010100", "010100", "u", "01", "01", "00")
    object CodeS1 : ProductCode("s_010100", "010100", "s", "01", "01", "00")
    object CodeS2 : ProductCode("s_020200", "020200", "s", "02", "02", "00")
    object CodeS3 : ProductCode("s_030300", "030300", "s", "03", "03", "00")
    object CodeS4 : ProductCode("s_040400", "040400", "s", "04", "04", "00")
    /**
     * Sequence and generation can differ: "05040A" slices to sequence "05", generation "04" and
     * suffix "0A".
     */
    object CodeS5 : ProductCode("s_05040A", "05040A", "s", "05", "04", "0A")
    object CodeS6 : ProductCode("s_06040B", "06040B", "s", "06", "04", "0B")
    object CodeB1 : ProductCode("b_010100", "010100", "b", "01", "01", "00")
    object CodeB2 : ProductCode("b_020200", "020200", "b", "02", "02", "00")
    object CodeFs : ProductCode("fs_010100", "010100", "fs", "01", "01", "00")
    object CodeV1 : ProductCode("v_010100", "010100", "v", "01", "01", "00")
    object CodeV2 : ProductCode("v_020200", "020200", "v", "02", "02", "00")
    object CodeC : ProductCode("c_010100", "010100", "c", "01", "01", "00")
    object CodeO1 : ProductCode("o_010100", "010100", "o", "01", "01", "00")
    object CodeO2 : ProductCode("o_020200", "020200", "o", "02", "02", "00")
    object CodeO3 : ProductCode("o_030300", "030300", "o", "03", "03", "00")
    object CodeT : ProductCode("t_010100", "010100", "t", "01", "01", "00")
    object CodeEg : ProductCode("eg_010100", "010100", "eg", "01", "01", "00")
    object CodeQa : ProductCode("qa_010100", "010100", "qa", "01", "01", "00")
    object CodeEl : ProductCode("el_010100", "010100", "el", "01", "01", "00")
    object CodeH : ProductCode("h_010100", "010100", "h", "01", "01", "00")
    object CodeBa : ProductCode("ba_010100", "010100", "ba", "01", "01", "00")
    object CodeWd : ProductCode("wd_010100", "010100", "wd", "01", "01", "00")
    object CodeQ1 : ProductCode("q_010100", "010100", "q", "01", "01", "00")
    object CodeQ2 : ProductCode("q_020200", "020200", "q", "02", "02", "00")
    object CodeEc : ProductCode("ec_010100", "010100", "ec", "01", "01", "00")

    object CodeCb : ProductCode("cb_010100", "010100", "cb", "01", "01", "00")
    object CodeCd : ProductCode("cd_010100", "010100", "cd", "01", "01", "00")
    object CodeSd : ProductCode("sd_010100", "010100", "sd", "01", "01", "00")

    // 其他
    object CodeF : ProductCode("f_010100", "010100", "f", "01", "01", "00")
    /**
     * These entries are listed in getAll like the ones above, so forCode returns them as
     * singletons.
     */
    object CodeZa : ProductCode("za_010100", "010100", "za", "01", "01", "00")
    object CodeTa : ProductCode("ta_010100", "010100", "ta", "01", "01", "00")
    object CodeSc : ProductCode("sc_010100", "010100", "sc", "01", "01", "00")
    object CodePd : ProductCode("pd_010100", "010100", "pd", "01", "01", "00")
    object CodeCe : ProductCode("ce_010100", "010100", "ce", "01", "01", "00")
    object CodeSe : ProductCode("se_010100", "010100", "se", "01", "01", "00")
    object CodeGa : ProductCode("ga_010100", "010100", "ga", "01", "01", "00")
    object CodeBe : ProductCode("be_010100", "010100", "be", "01", "01", "00")
    object CodeSp : ProductCode("sp_010100", "010100", "sp", "01", "01", "00")
    object CodeR : ProductCode("r_010100", "010100", "r", "01", "01", "00")
    object CodeKd : ProductCode("kd_010100", "010100", "kd", "01", "01", "00")
    object CodeFz : ProductCode("fz_010100", "010100", "fz", "01", "01", "00")


    // 未知产品码
    object UnknownCode : ProductCode("", "", "", "", "", "")

    /**
     * 解析后的产品码（带完整信息）
     */
    class ParsedCode(
        code: String,
        shortCode: String,
        symbol: String,
        sequence: String,
        generation: String,
        suffix: String
    ) : ProductCode(code, shortCode, symbol, sequence, generation, suffix)

    /**
     * getAll builds a new list on every call. The cache only receives strings that miss that list,
     * and it keeps every such string, including those that parsed to UnknownCode. A repeated miss
     * with the same string then returns the stored instance without parsing again.
     */
    companion object {
        // 缓存已解析的产品码
        private val cache = mutableMapOf<String, ProductCode>()

        /**
         * 所有已知的产品码列表
         */
        private fun getAll(): List<ProductCode> = listOf(
            CodeL, CodeW1, CodeW2, CodeD, CodeJ, CodeP1, CodeP2, CodeEf,
            CodeX, CodeQb, CodeEi, CodeN, CodeEa1, CodeEa2,
            CodeEd1, CodeEd2, CodeEd2D, CodeZ1, CodeZ2,
            CodeEb, CodeU, CodeS1, CodeS2, CodeS3, CodeS4, CodeS5, CodeS6,
            CodeB1, CodeB2, CodeFs,
            CodeV1, CodeV2, CodeC, CodeO1, CodeO2, CodeO3,
            CodeT, CodeEg, CodeQa, CodeEl, CodeH, CodeBa, CodeWd,
            CodeQ1, CodeQ2, CodeEc, CodeR,
            CodeCb, CodeCd, CodeSd, CodeF, CodeZa, CodeTa, CodeSc,
            CodePd, CodeCe, CodeSe, CodeGa, CodeBe, CodeSp,CodeFz,CodeKd,
        )

        /**
         * 通过产品码字符串查找对应的 ProductCode
         * @param code 完整产品码字符串，如 "l_010100"
         * @return 已知的 ProductCode，否则为缓存中的解析结果
         */
        @JvmStatic
        fun forCode(code: String): ProductCode {
            // The known-code match ignores case, so "L_010100" returns CodeL. The cache key is the
            // raw string, though, so "Zz_010100" and "zz_010100" are parsed and stored as two
            // separate ParsedCode instances.
            return getAll().find {
                it.code.equals(code, ignoreCase = true)
            } ?: cache.getOrPut(code) { parse(code) }
        }

        /**
         * 解析原始产品码字符串，如 "l_010100" 或 "s_05040A" (符号_六位码)
         * 没有下划线时符号和六位码都取整个字符串；解析失败返回 UnknownCode
         */
        @JvmStatic
        fun parse(code: String): ProductCode {
            // Any exception from the slicing below turns into UnknownCode, so parse never throws
            // for bad input.
            return try {
                // With no underscore, substringAfterLast and substringBeforeLast both return the
                // whole string, so "010100" gives symbol "010100" and shortCode "010100". With
                // several underscores only the last one splits: "a_b_010100" gives symbol "a_b".
                val productPart = code.substringAfterLast("_")
                val symbol = code.substringBeforeLast("_")

                // substring throws when productPart is shorter than six characters, as with "" or
                // "l_0101", and the catch then returns UnknownCode. Characters past the sixth are
                // ignored by the three fields but kept in shortCode: "l_0101009" gets suffix "00"
                // and shortCode "0101009". No check is made that the characters are digits.
                val sequence = productPart.substring(0, 2)      // 前两位
                val generation = productPart.substring(2, 4)    // 中间两位
                val suffix = productPart.substring(4, 6)        // 最后两位

                // The input is stored unchanged as code, keeping its original case. ParsedCode
                // does not override equals, so two separate parse calls on the same string give
                // unequal objects. Only forCode's cache hands back the same instance each time.
                ParsedCode(
                    code = code,
                    shortCode = productPart,
                    symbol = symbol,
                    sequence = sequence,
                    generation = generation,
                    suffix = suffix
                )
            } catch (e: Exception) {
                // UnknownCode is one shared object with every field empty. forCode caches it under
                // the failing string, so repeat calls with that string skip parsing.
                UnknownCode
            }
        }
    }
}
