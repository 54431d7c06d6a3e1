/*
 * Checks whether a list holds exactly one element, equal to the given item.
 */
@file:JvmName("ListsUtilKt")

package com.vk.lists

fun <T> List<T>.only(item: T): Boolean = size == 1 && first() == item
