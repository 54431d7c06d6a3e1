package ru.pelraro.ads.ui.folder.google

import android.net.Uri
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import ru.pelraro.ads.ui.folder.BannersAdapter

/**
 * This is the model of a native ad as shown in a folder banner. The SDK ad object is exposed so a
 * holder can register it for clicks and impressions.
 */
interface InteractedGoogleAd : BannersAdapter.FolderBannerModel {

    /**
     * This is the loaded SDK object that the other fields read from.
     */
    val nativeAd: NativeAd

    /**
     * Медиа-контент рекламного объявления
     */
    val mediaContent: MediaContent?

    /**
     * Отображаемое имя рекламодателя
     */
    val advertiser: String?

    /**
     * Ссылка на изображение иконки
     */
    val icon: Uri?

    /**
     * Изображения баннера
     */
    val images: List<NativeAd.Image>?

    companion object
}
