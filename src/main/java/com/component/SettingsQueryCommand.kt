package com.component

/**
 * 设置查询指令。
 */
class SettingsQueryCommand(mac: String) : ToyCommand(AppContextHolder.settingsQuery(), mac)
