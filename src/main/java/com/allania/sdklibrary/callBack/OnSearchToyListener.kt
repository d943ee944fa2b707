/*
 * Scan callback with two methods, so it needs an object: onSearchToy receives each BaseToy, and
 * finishSearch marks the end of the scan. Search errors arrive at the inherited onError.
 */
package com.allania.sdklibrary.callBack

import com.component.SearchToyCallback
import com.component.toymodule.toy.bean.BaseToy

/**
 * 扫描设备回调
 */
interface OnSearchToyListener : SearchToyCallback<BaseToy, AllaniaError> {
    override fun onSearchToy(toy: BaseToy)

    override fun finishSearch()
}
