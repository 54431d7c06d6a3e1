package ru.pelraro.ui.attachmentsgallery

import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.resize.ImageResizeUtils

/**
 * The attach interactor of an image attachment: it also decodes the downloaded file, scaled down
 * by powers of two to no less than the size asked for, and posts it on the bitmap channel with the
 * rotation its EXIF orientation asks for.
 */
class ImageAttachInteractorImpl(
    dataManager: DataManager,
    permissionManager: PermissionManager,
    attach: AttachInformation,
    from: String,
    mailId: String,
    logger: Logger,
    private val executor: CoroutineExecutor,
    directoryRepository: DirectoryRepository,
    imageLoaderRepository: ImageLoaderRepository,
    interactorAccessor: InteractorAccessor
) : BaseAttachInteractor(dataManager, permissionManager, attach, from, mailId, directoryRepository,
        imageLoaderRepository, logger, interactorAccessor), ImageAttachInteractor {

    private val bitmapChannel = createChannel<BitmapInfo>()

    override fun onCreate() {
        super.onCreate()
        executor.setScope(scope)
    }

    override fun getBitmapChannel(): DataChannel<BitmapInfo> = bitmapChannel

    /**
     * A file that does not decode as an image posts nothing.
     */
    override fun loadImageToSize(file: File, requiredSize: ImageSize) {
        executor.execute { _, _ ->
            val info = withContext(Dispatchers.IO) { decode(file, requiredSize) }
            info?.let { bitmapChannel.post(it) }
        }
    }

    private fun decode(file: File, requiredSize: ImageSize): BitmapInfo? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null
        }
        var sampleSize = 1
        while (bounds.outWidth / (sampleSize * 2) >= requiredSize.width
                && bounds.outHeight / (sampleSize * 2) >= requiredSize.height) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val bitmap = BitmapFactory.decodeFile(file.path, options) ?: return null
        val orientation = ExifInterface(file.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        return BitmapInfo(bitmap, ImageResizeUtils.getRotationAngle(orientation))
    }
}
