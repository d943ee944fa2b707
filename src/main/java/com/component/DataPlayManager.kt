/*
 * Keeps one DataPlayer per toy MAC, and each player reads from its own CommandQueue. startPlay
 * replaces any existing player for that MAC, addCommands appends to the queue of the running
 * player, and stopPlay stops and releases the player. The shared instance is created lazily on
 * first access.
 */
package com.component

import java.util.concurrent.ConcurrentHashMap

class DataPlayManager {
    companion object {
        @get:JvmName("instanceValue")
        val instance by lazy {
            DataPlayManager()
        }

        fun getInstance() = instance
    }

    private val playersByMac = ConcurrentHashMap<String, DataPlayer>()

    /**
     * 启动播放 data
     *
     * @param mac 玩具地址
     * @param cmdList 待播放的指令数据
     * @param isRange100 是否设置范围为 0~100
     */
    fun startPlay(mac: String, cmdList: List<Int>, isRange100: Boolean) {
        // An empty list returns early and leaves any running player untouched.
        if (cmdList.isEmpty()) {
            return
        }

        BtLogger.info("kestrel", "init data and play , data size = " + cmdList.size)
        BtLogger.info("kestrel", "data = " + cmdList.joinToString(","))

        //取消之前的播放控制器
        val player = playersByMac.remove(mac)
        player?.let {
            with(it) {
                stop()
                release()
            }
        }
        //默认发射速度
        val controlSpeed = 30
        // The queue is given a speed of 30 and told whether the range is 0 to 100.
        val commandQueue = CommandQueue(controlSpeed, isRange100)
        commandQueue.enqueue(cmdList)
        //重新启动播放
        val dataPlayer = DataPlayer(commandQueue, mac)
        // A player put in by a concurrent call since the remove above is stopped as well.
        playersByMac.put(mac, dataPlayer)?.run {
            stop()
            release()
        }
        dataPlayer.start()
    }

    /**
     * 添加 data 发送指令
     */
    fun addCommands(toyAddress: String, cmdList: List<Int>) {
        if (cmdList.isEmpty()) {
            return
        }
        // When no player exists for this address, the commands are dropped, because addCommands
        // never starts playback.
        val player = playersByMac[toyAddress]
        val commandQueue = player?.commandQueue()
        commandQueue?.enqueue(cmdList)
    }

    /**
     * 停止播放 data
     */
    fun stopPlay(toyAddress: String) {
        val player = playersByMac.remove(toyAddress)
        player?.let { with(it) { stop();release() } }
    }
}
