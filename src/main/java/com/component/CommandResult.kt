/*
 * Pairs a result code with an optional message that only the class itself can read.
 */
package com.component

class CommandResult(val code: ResultCode, private var message: String?) {

}
