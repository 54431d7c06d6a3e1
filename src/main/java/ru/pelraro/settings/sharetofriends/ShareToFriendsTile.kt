/*
 * Builds a share-to-friends row. It inflates the row layout, sets the title and the three share
 * images, and sends a click on any image to the presenter with that image's view id. The presenter
 * comes from the factory and is built with the given navigation.
 */
package ru.pelraro.settings.sharetofriends

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.my.mail.R

import ru.pelraro.settings.MailAppItemsPresenterFactory

class ShareToFriendsTile(layoutInflater: LayoutInflater,
                         navigation: NavigationWithId,
                         presenterFactory: MailAppItemsPresenterFactory,
                         title: Int,
                         shareAppImg: Drawable,
                         shareEmailImg: Drawable,
                         shareSmsImg: Drawable) {
    /**
     * Inflated with no parent, so callers must add view to their own container.
     */
    val view: View = layoutInflater.inflate(R.layout.share_preference_item,null)
    private val presenter: ShareToFriendsPresenter

    init {
        view.findViewById<TextView>(R.id.title).setText(title)
        val shareApp = view.findViewById<ImageView>(R.id.share_app)
        val shareEmail = view.findViewById<ImageView>(R.id.share_email)
        val shareSms = view.findViewById<ImageView>(R.id.share_sms)
        shareApp.setImageDrawable(shareAppImg)
        shareEmail.setImageDrawable(shareEmailImg)
        shareSms.setImageDrawable(shareSmsImg)
        // Each listener passes the clicked view's own id, so the presenter can tell share_app,
        // share_email and share_sms apart.
        shareApp.setOnClickListener { onShareClicked(it.id) }
        shareEmail.setOnClickListener { onShareClicked(it.id) }
        shareSms.setOnClickListener { onShareClicked(it.id) }
        // Assigned after the listeners are set, but before init returns, so it is in place before
        // any click can be handled.
        presenter = presenterFactory.createShareToFriendsPresenter(navigation)
    }

    fun onShareClicked(id: Int){
        presenter.onClick(id)
    }

}
