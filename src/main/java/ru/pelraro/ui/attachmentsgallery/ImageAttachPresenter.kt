package ru.pelraro.ui.attachmentsgallery

/**
 * Presenter for an image attachment page: loads the picture sized to the screen and runs the
 * operations of its long-press menu.
 */
interface ImageAttachPresenter : AttachPresenter {

    interface View : AttachPresenter.View {
        fun onBitmapLoaded(bitmapInfo: BitmapInfo)

        /**
         * dueToNetwork tells a missing connection from a broken file.
         */
        fun onBitmapLoadFailed(dueToNetwork: Boolean)
    }

    /**
     * Whether the long-press menu offers saving to the cloud.
     */
    fun getAvailableOperations(): Boolean

    fun loadBitmap(size: ImageSize)

    fun open()

    fun download()

    fun save()

    fun share()

    fun saveToCloud()
}
