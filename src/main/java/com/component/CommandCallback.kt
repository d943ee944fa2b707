/*
 * A connection callback that is also told of command errors, with an optional message.
 */
package com.component

public interface CommandCallback :ConnectionMarker{
    /**
     * 指令编辑异常
     */
    public fun commandError(msg:String?)
}
