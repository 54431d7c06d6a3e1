package com.vk.search

/** Asks the search parameters sheet to close (sent through RxBus). */
class VkEventHideParamsView
