/*
 * Reports that preparation completed, or failed with an optional message.
 */
package com.component.toymodule.bussiness.pattern

interface OnPrepareCallback {
    fun onComplete()
    fun onError(errorMsg: String?)
}
