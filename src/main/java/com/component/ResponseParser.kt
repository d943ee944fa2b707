/*
 * Parses device reply strings. stripWrapper removes an optional case-insensitive head, applies
 * ToyTagManager.appendTag when the tag matches, and drops one trailing semicolon; the int, list
 * and bool readers build on it. The isOk, isError and isUnknown checks classify a reply by its
 * prefix.
 */
package com.component

/**
 * For example, "BAT:80;" with head "bat:" becomes "80". The substring is taken from this, and it
 * equals text at that step.
 */
private fun String.stripWrapper(head: String?, tag: String?): String {
    var text = this

    if (head != null && text.startsWithIgnoreCase(head)) {
        text = substring(head.length, length)
    }
    // The tag step runs only when ToyTagManager.parseCommandTag reports a tag equal to the given
    // one.
    if (tag != null && text.endsWithTag(tag)) {
        text = ToyTagManager.appendTag(text, tag)
    }
    return text.removeSuffix(";")
}

fun String.extractValue(head: String? = null, tag: String? = null) =
    if (isEmpty()) "" else stripWrapper(head, tag)

/**
 * Empty or non-numeric text gives -1, so "80" becomes 80 and "x" becomes -1.
 */
fun String.extractInt(head: String? = null, tag: String? = null) =
    extractValue(head, tag).toIntOrNull() ?: -1

/**
 * Empty text gives an empty list rather than a list holding one empty string.
 */
fun String.splitValues(head: String? = null, tag: String? = null, split: String = ",") =
    extractValue(head, tag).takeIf { it.isNotEmpty() }?.split(split) ?: emptyList()

/**
 * Each piece that fails to parse becomes -1, so "1,x,3" becomes [1, -1, 3].
 */
fun String.extractIntList(head: String? = null, tag: String? = null, split: String = ",") =
    splitValues(head, tag, split).map { it.toIntOrNull() ?: -1 }

/**
 * Only an exact "1" counts as true, so "01" and "true" count as false.
 */
fun String.extractBool(head: String? = null, tag: String? = null) =
    extractValue(head, tag) == "1"

fun String.startsWithIgnoreCase(prefix: String?): Boolean {
    // An empty receiver, or a null or empty prefix, never matches.
    if (isEmpty() || prefix == null || prefix.isEmpty()) return false
    return startsWith(prefix, ignoreCase = true)
}

fun String.endsWithTag(suffix: String?): Boolean {
    if (isEmpty() || suffix == null || suffix.isEmpty()) return false
    val parsed = ToyTagManager.parseCommandTag(this)
    return parsed.first && parsed.second == suffix
}

fun String.isOk(): Boolean {
    if (isEmpty()) return false
    return startsWith("OK", ignoreCase = true)
}

fun String.isError(): Boolean {
    if (isEmpty()) return false
    // Any reply starting with "ERROR" already matches the "ER" test.
    return startsWith("ER", ignoreCase = true) || startsWith("ERROR", ignoreCase = true)
}

fun String.isUnknown(): Boolean {
    if (isEmpty()) return false
    // Matches the prefix "unkown" exactly as spelled, ignoring case.
    return startsWith("unkown", ignoreCase = true)
}

/**
 * The checks above as plain calls on a reply string, for callers that write
 * ResponseParser.isOk(value).
 */
object ResponseParser {
    fun isOk(value: String) = value.isOk()

    fun isError(value: String) = value.isError()

    fun isUnknown(value: String) = value.isUnknown()

    fun endsWithTag(value: String, suffix: String?) = value.endsWithTag(suffix)

    fun startsWithIgnoreCase(value: String, prefix: String?) = value.startsWithIgnoreCase(prefix)

    fun extractInt(value: String, head: String? = null, tag: String? = null) = value.extractInt(head, tag)

    fun extractIntList(value: String, head: String? = null, tag: String? = null, split: String = ",") =
        value.extractIntList(head, tag, split)
}
