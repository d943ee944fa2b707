/*
 * Sorts pairs by their string key alone, in natural String order, ignoring the second value.
 */
package com.component

/**
 * Orders pairs by their string key.
 */
class PairFirstComparator<T> : Comparator<Pair<String, T>> {
    override fun compare(o1: Pair<String, T>, o2: Pair<String, T>): Int = o1.first compareTo o2.first
}
