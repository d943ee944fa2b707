package com.component

/**
 * 组合两类回调的接口
 */
interface CombinedListener : SavedToyStore, SearchedToyStore
