package com.allania.sdklibrary.callBack

import com.component.toymodule.toy.bean.BaseError

/**
 * 错误码
 */
class AllaniaError(
    code: Int,
    msg: String?
) : BaseError(code, msg) {

}
