/*
 * Reports each toy found during a search and then the end of the search, and inherits error
 * reporting from ErrorCallback.
 */
package com.component

import com.component.toymodule.toy.bean.BaseError
import com.component.toymodule.toy.bean.BaseToy

interface SearchToyCallback<in T : BaseToy, in E : BaseError> : ErrorCallback<E> {
    fun onSearchToy(toy: T)

    fun finishSearch()
}
