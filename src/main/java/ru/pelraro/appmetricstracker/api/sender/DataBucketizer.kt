/*
 * Maps a value of type T to a string bucket label.
 */
package ru.pelraro.appmetricstracker.api.sender

interface DataBucketizer<T> {

    fun bucketize(data: T): String

    companion object
}
