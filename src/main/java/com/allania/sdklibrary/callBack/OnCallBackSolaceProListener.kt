/*
 * Two-method touch callback, so it needs an object rather than a lambda; it reports site/value
 * pairs and feedback lists.
 */
package com.allania.sdklibrary.callBack

import com.component.TouchSiteListener

interface OnCallBackSolaceProListener:TouchSiteListener{
    override fun getSite(site: Int, value: Int)

    override fun touchModeFeedback(feedback: List<*>)
}
