package com.vk.search

/** Asks the search screen to hide the keyboard (sent through RxBus). */
class VkEventHideKeyboard
