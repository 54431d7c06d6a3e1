/*
 * Declares FacebookApi as an empty singleton object.
 */
package ru.pelraro.facebook.ads

object FacebookApi
