/*
 * Sums the byte length of a file, or of every file under a directory tree, by recursing through
 * sizeOf and directorySize.
 */
package ru.pelraro.appmetricstracker.monitors.common

import java.io.File

internal object FileUtils {
    fun measureSize(file: File): Long {
        return sizeOf(file = file, 0)
    }

    private fun directorySize(directory: File, nestedLevel: Int): Long {
        // The measured directory is level 1, so subdirectories at level 6 and deeper add nothing,
        // while files inside a level-5 directory still count.
        if (nestedLevel > 5) return 0

        var bytes = 0L
        for (file in directory.listFiles()!!) {
            bytes += sizeOf(file, nestedLevel)
        }

        return bytes
    }

    private fun sizeOf(file: File, nestedLevel: Int): Long {
        return when {
            file.isFile -> {
                file.length() // returns the size in bytes
            }

            file.isDirectory -> {
                directorySize(file, nestedLevel + 1) // Recursively calculate the size of subdirectories
            }

            else -> {
                0
            }
        }
    }
}
