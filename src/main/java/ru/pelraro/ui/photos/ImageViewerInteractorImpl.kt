/*
 * Loads one image by URL for a viewer screen and exposes the result and the user's save and share
 * actions through data channels. onViewReady shows progress and starts the load. On success the
 * bitmap goes to bitmapChannel while a shared single-thread executor writes it to a per-account
 * cache file, whose path lands in savedFile. The save, save-as, Downloads and share actions all
 * start from that file. Results of the data manager's file operations come back through callbacks
 * that post string resource ids to the message channel.
 */
package ru.pelraro.ui.photos

import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.StringRes
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.my.mail.R
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailAttacheEntryLocalFile
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.SdkUtils

/**
 * The URL is fixed at construction, so it sets both the load source and the cache file name for
 * this instance's whole lifetime.
 */
@LogConfig(logTag = "ImageViewerInteractorImpl")
class ImageViewerInteractorImpl(
    private val accessor: InteractorAccessor,
    private val url: String,
    private val dataManager: DataManager,
    private val directoryRepository: DirectoryRepository,
    private val imageLoader: ImageLoader,
    private val permissionManager: PermissionManager
) : Interactor(), ImageViewerInteractor {
    /**
     * Written in saveToFile once the cache file exists or the accessor has handed its write to the
     * data manager, and read on the caller's thread by the save and share actions; stays null
     * until then, so every action returns early until then.
     */
    private var savedFile: File? = null

    /**
     * The presenter observes these channels. bitmapChannel and progressChannel carry load state,
     * while saveAsChannel and shareChannel carry the cached file for the view to turn into a uri.
     */
    override val bitmapChannel = createChannel<Bitmap>()
    override val progressChannel = createChannel<Boolean>()
    override val saveAsChannel = createChannel<File>()
    override val shareChannel = createChannel<File>()
    /**
     * Carries string resource ids for user messages. It is exposed only through getMessage, which
     * the callbacks below also post through.
     */
    private val messageChannel = createChannel<Int>()

    // The loaded bitmap is written to the cache file on this background thread
    private val executor: ExecutorService = sharedExecutor


    override fun getMessage(): DataChannel<Int> {
        return messageChannel
    }

    /**
     * Progress is posted before the load starts, so the spinner is up before either load callback
     * can clear it.
     */
    override fun onViewReady() {
        log.i("onViewReady")
        progressChannel.post(true)
        downloadImage()
    }


    private fun downloadImage() {
        log.i("Start downloading image from $url")
        // Both callbacks return true, which in Glide marks the request as handled, so the bitmap
        // reaches the screen only through bitmapChannel.
        imageLoader.loadBitmap(url, false, object : RequestListener<Bitmap> {

            override fun onResourceReady(
                resource: Bitmap,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                log.i("Resource is ready!")

                // The file write is queued before the bitmap is posted, so disk work never holds
                // up display. The save and share actions only start working once this queued write
                // has set savedFile.
                executor.submit(Runnable { saveToFile(resource) })
                progressChannel.post(false)
                bitmapChannel.post(resource)
                return true
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                // On failure nothing is written, so savedFile stays null and every later save or
                // share click returns early.
                log.w("Failed to preload image", e)
                progressChannel.post(false)
                getMessage().post(R.string.error_loading_image)
                return true
            }
        })
    }

    /**
     * Before Q, writing to the public Downloads directory needs the storage permission. The cached
     * file goes there under its own name, so IMG_42.jpeg ends up as IMG_42.jpeg inside the
     * Downloads directory.
     */
    private fun saveToDownloadsPreQ(file: File) {
        withStoragePermission {
            log.i("Permission granted!")
            val destinationFile = File(directoryRepository.getDownloadsDir(), file.name)
            dataManager.moveAttach(destinationFile, file, ResultHandler(R.string.image_saved_to_downloads, R.string.image_save_error))
        }
    }

    /**
     * From Q on, no permission is requested here. The cached file is described by a file uri and
     * its length and passed to downloadAttachToFile, whose result is reported through
     * onViewerCall.
     */
    private fun saveToDownloadsQ(file: File) {
        val uri = Uri.fromFile(file)
        val entry = MailAttacheEntryLocalFile(file.length(), file.name, uri)
        dataManager.downloadAttachToFile(file, entry, DataManager.Callback<DataManager.OnCompleteStatusListener> { call ->
            onViewerCall(this, call)
        })
    }

    // Runs the action once the storage write permission is granted
    private fun withStoragePermission(action: () -> Unit) {
        // The action is called only from the onGranted block, so it does not run unless the
        // permission is granted.
        permissionManager.request(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")) {
            onGranted {
                action()
            }
        }
    }

    /**
     * Builds a moveAttach callback that posts the given success or error string id. If the data
     * manager passes a null call, neither message is posted.
     */
    private fun ResultHandler(
        @StringRes successMessageId: Int,
        @StringRes errorMessageId: Int
    ): DataManager.Callback<DataManager.MoveAttachListener> {
        return DataManager.Callback<DataManager.MoveAttachListener> { call ->
            call?.call(object : DataManager.MoveAttachListener {
                override fun onAttachMoved(file: File?) {
                    log.i("Image has been saved!")
                    getMessage().post(successMessageId)
                }

                override fun onError() {
                    log.w("Failed to save image!")
                    getMessage().post(errorMessageId)
                }
            })
        }
    }

    // The same URL always maps to the same cache file name
    private fun buildImageFileName(imageUrl: String): String {
        // For example, a URL whose hashCode is -42 gives IMG_42.jpeg. The account affects only the
        // directory, not the name.
        val hash = abs(imageUrl.hashCode())
        return "IMG_$hash.jpeg"
    }


    private fun saveToFile(bitmap: Bitmap) {
        // The current token selects the per-account cache directory. With no token, nothing is
        // written and savedFile stays null.
        val email = dataManager.getCurrentToken()
        if (email.isNullOrBlank()) {
            log.w("Account is null or blank!")
            return
        }
        val dirPath = directoryRepository.getImageCacheDir(email)
        val filename = buildImageFileName(url)
        val file = File(dirPath, filename)
        // Set only once the file is already cached or its write has been handed to the data
        // manager, so a click never sees a path whose write the accessor skipped or has not run.
        if (!file.exists()) {
            log.i("Saving image into file...")
            accessor.access {
                dataManager.saveBitmapToAttach(bitmap, Uri.fromFile(dirPath), filename)
                savedFile = file
            }
        } else {
            log.i("Image file exists already!")
            savedFile = file
        }
    }

    /**
     * Writes the cached image to a uri the user picked. The entry carries a content uri from
     * MailFileProvider rather than a file uri, and the outcome arrives through onImageUriCall.
     */
    override fun saveTo(uri: Uri) {
        log.i("saveTo with URI")
        val file = savedFile
        if (file == null) {
            log.w("Saved image is null!")
            return
        }
        val imageUri = MailFileProvider.getUri(dataManager.getApplicationContext(), file)
        val entry = MailAttacheEntryLocalFile(file.length(), file.name, imageUri)
        dataManager.saveAttachFile(uri, file, entry, DataManager.Callback<DataManager.OnCompleteStatusListener> { call ->
            onImageUriCall(uri, this, call)
        })
    }

    /**
     * Places the cached file in the chosen directory under its cache name and reports image_saved
     * or image_save_error.
     */
    override fun saveToPath(destinationPath: String) {
        log.i("saveTo with string path")
        val file = savedFile
        if (file == null) {
            log.w("Saved image is null!")
            return
        }
        val destinationFile = File(destinationPath, file.name)
        dataManager.moveAttach(destinationFile, file, ResultHandler(
            R.string.image_saved,
            R.string.image_save_error
        ))
    }

    /**
     * The version check and both Downloads paths run inside the accessor block.
     */
    override fun saveToDownloadsClicked() {
        log.i("saveToDownloads!")
        val file = savedFile
        if (file == null) {
            log.w("File is null!")
            return
        }
        accessor.access {
            if (SdkUtils.isAtLeastQ()) {
                saveToDownloadsQ(file)
            } else {
                saveToDownloadsPreQ(file)
            }
        }
    }

    /**
     * Posts the file so the presenter can open a save dialog. Before Q, the post waits until the
     * storage permission is granted.
     */
    override fun saveAsClicked() {
        log.i("saveAsClicked!")
        val file = savedFile
        if (file == null) {
            log.w("Saved image is null!")
            return
        }
        if (SdkUtils.isAtLeastQ()) {
            saveAsChannel.post(file)
        } else {
            withStoragePermission {
                saveAsChannel.post(file)
            }
        }
    }

    /**
     * No permission is requested to share. The presenter turns the posted file into a uri for the
     * view.
     */
    override fun onShareClicked() {
        log.i("shareClicked!")
        val file = savedFile
        if (file == null) {
            log.w("Saved image is null!")
            return
        }
        shareChannel.post(file)
    }

    companion object {
        private val log = Log.getLog(ImageViewerInteractorImpl::class.java)

        /**
         * One thread serves every instance, so cache writes from all viewers run one at a time in
         * submission order.
         */
        private val sharedExecutor: ExecutorService = Executors.newSingleThreadExecutor()

        /** The downloaded image is written to its file off the callback thread (see downloadImage). */
        @JvmStatic
        fun onBitmapDownloaded(interactor: ImageViewerInteractorImpl, bitmap: Bitmap) {
            interactor.saveToFile(bitmap)
        }

        /**
         * The answer of saving the image to the chosen uri; the uri names the target in the log.
         */
        @JvmStatic
        fun onImageUriCall(uri: Uri, interactor: ImageViewerInteractorImpl, call: DataManager.Call<DataManager.OnCompleteStatusListener>) {
            call.call(object : DataManager.OnCompleteStatusListener {
                override fun onError() {
                    log.w("Failed moving image to ${uri.path}")
                    interactor.getMessage().post(R.string.image_save_error)
                }

                override fun onSuccess() {
                    log.i("Image has been moved to ${uri.path}")
                    interactor.getMessage().post(R.string.image_saved)
                }
            })
        }

        /**
         * The answer of copying the image into Downloads. A null call means neither listener runs
         * and no message is posted.
         */
        @JvmStatic
        fun onViewerCall(interactor: ImageViewerInteractorImpl, call: DataManager.Call<DataManager.OnCompleteStatusListener>?) {
            // An error here posts unknown_error, not the image_save_error text that the other save
            // paths post.
            call?.call(object : DataManager.OnCompleteStatusListener {
                override fun onError() {
                    log.w("Failed to save image to downloads")
                    interactor.getMessage().post(R.string.unknown_error)
                }

                override fun onSuccess() {
                    log.i("Image has been saved to downloads")
                    interactor.getMessage().post(R.string.image_saved_to_downloads)
                }
            })
        }
    }
}
