/*
 * Handles values recognised as QCode: extracts the command and, if it is non-empty, sends it to
 * the same device 200 ms later.
 */
package com.component

/**
 * QCode 命令处理器
 */
object QCodeCommandHandler : ReplyHandler<Unit> {
    
    /**
     * Decides from the text value alone; mac and bytes are ignored.
     */
    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        return CommandParser.isQCode(value)
    }
    
    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): Unit? {
        Logger.log("handleCommand - QCode - $mac - $value")
        val qCodeCommand = CommandParser.extractCommand(value)
        
        if (!StringUtils.isEmpty(qCodeCommand)) {
            // The send is deferred, so this handler returns before the command goes out.
            ExecutorHolder.postDelayed({ 
                sendQCodeDelayed(mac, qCodeCommand) 
            }, 200L)
        }
        // Always null; the handler yields no result.
        return null
    }
    
    private fun sendQCodeDelayed(mac: String, qCodeCommand: String) {
        ToyEngineHolder.sendToyCommand(mac, qCodeCommand)
    }
}
