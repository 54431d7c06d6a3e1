package com.vk.auth.utils

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Keeps the soft keyboard's state for the auth screens and tells the observers when it opens or
 * closes. The screen that watches its window insets reports changes through [onKeyboardHeightChanged].
 */
object KeyboardController {

    interface Observer {
        fun onKeyboardOpened(keyboardHeight: Int)
        fun onKeyboardClosed()
    }

    private val observers = CopyOnWriteArraySet<Observer>()

    var isKeyboardOpened: Boolean = false
        private set

    /** The keyboard's height in pixels while it is open, 0 once closed. */
    var keyboardHeight: Int = 0
        private set

    fun addObserver(observer: Observer) {
        observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    /** A height above 0 means the keyboard is open; observers hear only real changes. */
    fun onKeyboardHeightChanged(height: Int) {
        val opened = height > 0
        if (opened == isKeyboardOpened && height == keyboardHeight) return
        isKeyboardOpened = opened
        keyboardHeight = if (opened) height else 0
        if (opened) {
            observers.forEach { it.onKeyboardOpened(height) }
        } else {
            observers.forEach { it.onKeyboardClosed() }
        }
    }
}
