package ru.pelraro.portal.features

import android.content.Context
import android.content.Intent
import ru.pelraro.portal.Features

/**
 * The cloud's folder chooser, offered by builds that carry the cloud module: a screen where the user
 * picks the cloud folder that attachments are saved to.
 */
interface CloudFolderChooserFeature : Features.IFeature {

    /**
     * The intent that opens the chooser, to be started for a result.
     */
    fun createIntent(context: Context): Intent

    /**
     * The folder path that the chooser's result carries.
     */
    fun getFolderPath(data: Intent?): String?
}
