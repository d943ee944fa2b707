package com.component

/**
 * 组合已保存与已搜索两类玩具存储的接口
 */
interface ToyListStore : SavedToyStore, SearchedToyStore
