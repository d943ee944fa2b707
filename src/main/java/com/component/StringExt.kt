package com.component

/**
 * 为 null 或空时返回 null，否则返回规范化后的字符串。
 */
fun String?.normalizeOrNull(): String? =
    if (this.isNullOrEmpty()) null else StringNormalizer.normalize(this)
