/*
 * Four-part command that checks type, speed, times and content together and then sends them as
 * strings through setValues. A single 0..9 range limiter serves both the type value and each
 * content character.
 */
package com.component

internal class WriteMultiSettingRequest(
    mac: String,
    private val type: Int,
    private val speed: Int,
    private val times: Int,
    private val content: String
) : ToyCommand(
    CommandFactory.stringValueCommand(), mac
) {
    init {
        // 请求类型
        addRangeLimiter(listOf(0..9))
    }

    override fun validate(): Boolean {
        // Empty content fails without calling onError, unlike the other invalid cases.
        if (content.isEmpty()) return false
        if (!validateInput()) {
            // 参数不合法
            this.onError(ResultCode.ILLEGAL_ARGUMENT, "Toy command value is invalid")
            return false
        }
        setValues(type.toString(), speed.toString(), times.toString(), content)
        return true
    }

    private fun validateValue(): Boolean {
        // For example, type 3 with speed 5 and times 5 passes, while times 4 fails.
        return type in getRangeLimiters()[0] && times >= speed
    }

    // 验证最大限制
    private fun validateMax(): Boolean {
        if (content.length > this.maxLength) return false
        var i = 0
        while (i < content.length) {
            // Each character must parse as one digit in 0..9, so "120" passes and "1a" fails at
            // its second character.
            val digitChar = content[i].toString().toIntOrNull()
            return if (digitChar != null && digitChar in getRangeLimiters()[0]) {
                i++
                continue
            } else false
        }
        return true
    }

    private fun validateInput(): Boolean {
        return if (!validateValue() || !validateMax()) {
            false
        } else {
            true
        }
    }

    // 目前固定为0 ~ 500 为命令的最大长度
    private val maxLength = 500
}
