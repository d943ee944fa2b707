/*
 * Holds one failed bind: the device mac, its id and the error code.
 */
package com.component.dxtoy.bind.bean

import com.component.ErrorCode

class ToyBindErrorBean (val mac: String, val id: String, val errorType: ErrorCode)
