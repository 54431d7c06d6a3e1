package ru.pelraro.portal.features

import android.content.Context
import android.content.Intent
import ru.pelraro.portal.Features

/**
 * The cloud's file picker, offered by builds that carry the cloud module: a screen where the user
 * picks files of the cloud to attach to a letter.
 */
interface CloudPickerFeature : Features.IFeature {

    /**
     * The intent that opens the picker, to be started for a result; tag, when given, marks the
     * files the picker starts from.
     */
    fun createPickerIntent(context: Context, tag: String?): Intent

    /**
     * The picked files as the picker's result carries them (a JSON list that the cloud file search
     * reads), or null when nothing was picked.
     */
    fun parsePickedFiles(data: Intent?): String?
}
