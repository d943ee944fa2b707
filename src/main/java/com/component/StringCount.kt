/*
 * Counts literal, non-overlapping occurrences of one string inside another.
 */
package com.component

/**
 * 统计字符串中指定子串的出现次数。
 *
 * 示例：
 * ```
 * "hello world, world!".countOccurrences("world") // 2
 * ```
 *
 * @param substring 要查找的子串
 * @return 出现次数（≥0）
 */
fun String.countOccurrences(substring: String): Int {
    if (this.isEmpty() || substring.isEmpty()) return 0
    // Escaping makes characters such as . or * match themselves, and findAll resumes after each
    // match, so "aaaa" with "aa" gives 2.
    return Regex(Regex.escape(substring))
        .findAll(this)
        .count()
}
