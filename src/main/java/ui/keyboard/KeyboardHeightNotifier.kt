/*
 * Singleton height listener that passes each measured keyboard height to the registered
 * KeyboardListeners, and adds open and close events based on the previous height.
 */
package ui.keyboard

import java.util.LinkedList

object KeyboardHeightNotifier: KeyboardTracker.HeightListener {
    interface KeyboardListener {
        fun onHeightChanged(height: Int)
        fun onOpen(height: Int)
        fun onClose()
    }

    val listeners: LinkedList<KeyboardListener> by lazy { LinkedList<KeyboardListener>() }
    var heightFlag: Boolean = false
    var lastHeight = 0
    var debugMode = false

    override fun onHeight(height: Int) {
        // Iterating over a copy lets a listener add or remove listeners during its callback.
        val listenersCopy = ArrayList(listeners)
        listenersCopy.forEach { it.onHeightChanged(height) }
        when {
            // Only a change from 0 to a positive height, or back to 0, counts; a change from 300
            // to 250 fires only onHeightChanged.
            lastHeight == 0 && height > 0 -> listenersCopy.forEach { it.onOpen(height) }
            lastHeight > 0 && height == 0 -> listenersCopy.forEach { it.onClose() }
        }
        listenersCopy.clear()
        lastHeight = height
    }
}
