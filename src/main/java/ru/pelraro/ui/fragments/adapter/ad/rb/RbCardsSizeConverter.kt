/*
 * Declares RbCardsSizeConverter, a class with no members or body.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb

class RbCardsSizeConverter
