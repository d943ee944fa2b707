/*
 * Forwards download progress to the task's listener only while the task is current; automatic
 * tasks have no listener and get none.
 */
package com.component

internal class PrepareProgressCallback(
    private val task: WifiableOtaCoordinator.Task
) : (Int) -> Unit {
    override fun invoke(percent: Int) {
        val listener = task.listener
        if (WifiableOtaCoordinator.isTaskCurrent(task) && listener != null) {
            listener.onWriteProgress(task.address, percent)
        }
    }
}
