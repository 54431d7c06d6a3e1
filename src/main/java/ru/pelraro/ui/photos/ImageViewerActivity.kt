/*
 * Shows a full-screen pager over image URLs passed in the intent, opening at a position that is
 * clamped to the list and restored after recreation. Each newly selected page gets a fresh
 * presenter for its URL; the latest one receives the share and save menu actions and the save-as
 * result. Loaded bitmaps are kept per position in a map the adapter binds, so a page seen before
 * is redrawn without loading again. Sharing and saving come back from the presenter as
 * showImageUri and showSaveAs, which open a chooser or the system document creator.
 */
package ru.pelraro.ui.photos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.my.mail.R
import java.io.File
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.util.reporter.AppReporter

/**
 * Shows the photos of a letter's plate (or a single image of a letter) one page at a time, from
 * the given position. The shown photo can be shared or saved; each page loads its image through
 * its own presenter when it becomes the shown one.
 */
class ImageViewerActivity : BaseMailActivity(), ImageViewerPresenter.View, ImageViewerPresenter.UriProvider {

    private lateinit var pager: ViewPager2
    private lateinit var progress: View
    private lateinit var urls: List<String>
    /**
     * Position to loaded bitmap; nothing here removes entries, so every loaded page stays in
     * memory while the activity lives.
     */
    private val bitmaps = HashMap<Int, Bitmap>()
    /**
     * Presenter of the page shown last; null until the first page is shown.
     */
    private var presenter: ImageViewerPresenter? = null
    /**
     * -1 until a page is shown, so the first valid position always passes the check in showPage.
     */
    private var shownPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_viewer)
        // A missing extra gives an empty list: no pages and no presenter.
        urls = intent.getStringArrayListExtra(EXTRA_URLS).orEmpty()
        pager = findViewById(R.id.image_viewer_pager)
        progress = findViewById(R.id.image_viewer_progress)
        pager.adapter = PhotosAdapter()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                showPage(position)
            }
        })
        // A saved position takes precedence over the one in the intent.
        val position = savedInstanceState?.getInt(EXTRA_POSITION) ?: intent.getIntExtra(EXTRA_POSITION, 0)
        // Clamped into 0 to size-1, so position 7 with 3 URLs opens page 2; with no URLs the upper
        // bound is raised to 0 so the range stays valid.
        pager.setCurrentItem(position.coerceIn(0, (urls.size - 1).coerceAtLeast(0)), false)
        if (urls.isNotEmpty()) {
            // The starting page is shown directly as well; if the page callback has already shown
            // it, showPage ignores the repeat.
            showPage(pager.currentItem)
        }
    }

    /**
     * A new page gets its own presenter; the previous page keeps the bitmap it has shown.
     */
    private fun showPage(position: Int) {
        // Reselecting the current page or an index outside the list does nothing, which keeps the
        // direct call in onCreate and the pager callback from creating two presenters for one
        // page.
        if (position == shownPosition || position !in urls.indices) {
            return
        }
        shownPosition = position
        // Forwards every View call to the activity but stores the bitmap under this page's own
        // position, so a load that finishes after the user has moved on still lands on the page it
        // was made for.
        val pageView = object : ImageViewerPresenter.View by this {
            override fun showBitmap(bitmap: Bitmap) {
                bitmaps[position] = bitmap
                pager.adapter?.notifyItemChanged(position)
            }
        }
        presenter = presenterFactory.createImageViewerPresenter(pageView, this, urls[position]).also {
            // A page with a stored bitmap still gets a presenter for the menu actions but does not
            // load again.
            if (!bitmaps.containsKey(position)) {
                it.onViewReady()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_POSITION, pager.currentItem)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.image_viewer_share)
        menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.save)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Before any page is shown the menu items fall back to the default handling.
        val presenter = presenter ?: return super.onOptionsItemSelected(item)
        return when (item.itemId) {
            MENU_SHARE -> {
                presenter.onShareClicked()
                true
            }
            MENU_SAVE -> {
                presenter.onSaveToDownloadsClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Only a confirmed save-as with a chosen document reaches the current presenter.
        if (requestCode == REQUEST_SAVE_AS && resultCode == Activity.RESULT_OK && uri != null) {
            presenter?.saveToUri(uri)
        }
    }

    /**
     * An IllegalArgumentException from MailFileProvider becomes a null URI for the presenter.
     */
    override fun getUri(file: File): Uri? = try {
        MailFileProvider.getUri(this, file)
    } catch (e: IllegalArgumentException) {
        null
    }

    override fun showImageUri(imageUri: Uri) {
        val share = Intent(Intent.ACTION_SEND)
            .setType(contentResolver.getType(imageUri) ?: "image/*")
            .putExtra(Intent.EXTRA_STREAM, imageUri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(share, getString(R.string.image_viewer_share)))
    }

    /**
     * The user picks where the image goes; the chosen document comes back to saveToUri.
     */
    override fun showSaveAs(attach: MailAttacheEntry) {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/*")
            .putExtra(Intent.EXTRA_TITLE, attach.fullName)
        // The chosen document returns through onActivityResult under REQUEST_SAVE_AS.
        startActivityForResult(intent, REQUEST_SAVE_AS)
    }

    override fun showMessage(msg: Int) {
        AppReporter.from(this).createBuilder().withMessageRes(msg).show()
    }

    override fun showProgress(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showBitmap(bitmap: Bitmap) {
        // Stores under whichever page is shown now, unlike the per-page view in showPage, which
        // keeps the position the load began with.
        bitmaps[shownPosition] = bitmap
        pager.adapter?.notifyItemChanged(shownPosition)
    }

    private inner class PhotosAdapter : RecyclerView.Adapter<PhotoHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
            val image = ImageView(parent.context)
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            return PhotoHolder(image)
        }

        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            // A position with no bitmap yet binds null and stays empty until notifyItemChanged
            // rebinds it.
            holder.image.setImageBitmap(bitmaps[position])
        }

        override fun getItemCount(): Int = urls.size
    }

    private class PhotoHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    companion object {
        private const val EXTRA_URLS = "extra_photo_urls"
        private const val EXTRA_POSITION = "extra_photo_position"
        private const val MENU_SHARE = 1
        private const val MENU_SAVE = 2
        private const val REQUEST_SAVE_AS = 140

        /**
         * Lets Java callers leave out the position, which then defaults to the first photo.
         */
        @JvmOverloads
        fun createIntent(context: Context, urls: List<String>, position: Int = 0): Intent =
            Intent(context, ImageViewerActivity::class.java)
                .putStringArrayListExtra(EXTRA_URLS, ArrayList(urls))
                .putExtra(EXTRA_POSITION, position)
    }
}
