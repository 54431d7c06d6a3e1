package com.vk.superapp.ui.widgets

/**
 * What a section button of the super app's widget list does when tapped. Nothing in the app
 * reads more of it than the item that carries it.
 */
interface SuperAppAction
