package com.vk.superapp.api.dto.geo.staticmap

/**
 * Статическая карта
 *
 * @param [byteArray] статическая карта в виде байтового массива
 */
public class StaticMapResponse constructor(val byteArray: ByteArray)
