/*
 * Serializable bind response with a boolean result, message, code and an optional list of id and
 * code pairs.
 */
package com.component.dxtoy.bind.bean

import java.io.Serializable

class ToyBindResBean : Serializable {
 var result = false
 var message: String? = null
 var code: String? = null
 var data: List<DataBean>? = null

 class DataBean : Serializable {
  var id: String? = null
  var code: String? = null
 }
}
