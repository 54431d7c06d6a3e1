/*
 * Maintains the app's launcher dynamic shortcuts: three fixed compose actions, plus per-contact
 * shortcuts that open the sharing screen already addressed to one contact. Each update builds a
 * fresh list and puts it in place of every existing dynamic shortcut. The fixed shortcuts go
 * first, then contact shortcuts, which are either restored from the extras of the contact
 * shortcuts already published or built from a given contact list. The list is capped by the
 * system's per-activity maximum. A contact shortcut's data lives only in the PersistableBundle
 * extras of its ShortcutInfo, so saveToBundle and fromBundle must agree on keys. All work needs
 * Android N_MR1 and a ShortcutManager, and nothing is added while no profile is current.
 */
package ru.pelraro.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.os.PersistableBundle
import androidx.annotation.RequiresApi
import com.my.mail.R
import java.util.LinkedList
import ru.pelraro.domain.Contact
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator
import ru.pelraro.utils.ifBothNotNull

class ShortcutUpdater(private val context: Context) {

    /**
     * The id doubles as the shortcut ID, and contact shortcuts append the email to it. The rank
     * orders the shortcuts in the launcher: the fixed ones get 1 to 3 and every contact shortcut
     * shares rank 4.
     */
    private enum class ShortcutType(val id: String, val rank: Int) {
        WRITE_MESSAGE("write_message_id", 1),
        WRITE_TO_MYSELF("write_to_myself_id_", 2),
        SEND_PHOTO("send_photo_id", 3),
        WRITE_TO_CONTACT("write_to_contact_id_", 4)
    }

    private abstract class Shortcut(private val type: ShortcutType) {
        /**
         * Open so that ContactShortcut can make its ID unique per address; the fixed shortcuts use
         * the enum id unchanged.
         */
        open val id: String get() = type.id
        val rank: Int get() = type.rank

        @RequiresApi(Build.VERSION_CODES.N_MR1)
        abstract fun createShortcutInfo(context: Context): ShortcutInfo

        // Uses the contact's avatar (or the default one) cropped to a circle as the shortcut icon
        @Suppress("DEPRECATION")
        @RequiresApi(Build.VERSION_CODES.N_MR1)
        protected fun setAvatarIcon(context: Context,
                                    builder: ShortcutInfo.Builder,
                                    email: String?,
                                    name: String?) {
            // With a null email no avatar is loaded and the bundled default drawable is used
            // instead.
            val contactAvatar = email?.let {
                Locator.from(context).locate(ImageLoaderRepository::class.java)
                        .getImageLoader(it)
                        .loadAvatarDrawable(it, name, context, 0, null)
            }
            val bitmap = if (contactAvatar == null) {
                BitmapFactory.decodeResource(context.resources, R.drawable.avatar)
            } else {
                contactAvatar.bitmap
            }

            val output = Bitmap.createBitmap(bitmap.width,
                    bitmap.height, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(output)

            val paint = Paint()
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            paint.setAntiAlias(true)
            // Clears the new bitmap to fully transparent, so pixels outside the circle stay
            // see-through.
            canvas.drawARGB(0, 0, 0, 0)

            // The circle is centered, with a radius of half the width; a 96×96 avatar gets a
            // circle at (48, 48) with radius 48, touching all four edges.
            canvas.drawCircle(bitmap.width / 2.0f,
                    bitmap.height / 2.0f,
                    bitmap.width / 2.0f,
                    paint)

            // SRC_IN keeps the avatar's pixels only where the circle was already drawn, so the
            // first draw masks the second; swapping the two draws would lose the crop.
            paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
            canvas.drawBitmap(bitmap, rect, rect, paint)

            builder.setIcon(Icon.createWithBitmap(output))
        }
    }

    /**
     * Each fixed shortcut builds its intent from WriteActivity with its own string resource and
     * uses a bundled icon, so its ShortcutInfo does not depend on contact data.
     */
    private class WriteMessageShortcut : Shortcut(ShortcutType.WRITE_MESSAGE) {
        @SuppressLint("NewApi")
        override fun createShortcutInfo(context: Context): ShortcutInfo {
            val shortcutIntent = WriteActivity.createIntentForResId(context, R.string.action_new_mail)
                    .addCategory(Intent.CATEGORY_DEFAULT)
            return ShortcutInfo.Builder(context, id)
                    .setShortLabel(context.getString(R.string.compose))
                    .setLongLabel(context.getString(R.string.compose))
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_compose))
                    .setIntent(shortcutIntent)
                    .setRank(rank)
                    .build()
        }
    }

    private class WriteToMyselfShortcut : Shortcut(ShortcutType.WRITE_TO_MYSELF) {
        @SuppressLint("NewApi")
        override fun createShortcutInfo(context: Context): ShortcutInfo {
            val shortcutIntent = WriteActivity.createIntentForResId(context, R.string.action_filled_from_shortcut)
                    .addCategory(Intent.CATEGORY_DEFAULT)
            val shortcutName = context.getString(R.string.mail_to_myself_from_shortcut)
            return ShortcutInfo.Builder(context, id)
                    .setShortLabel(shortcutName)
                    .setLongLabel(shortcutName)
                    .setIntent(shortcutIntent)
                    .setRank(rank)
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_to_myself))
                    .build()
        }
    }

    private class SendPhotoShortcut : Shortcut(ShortcutType.SEND_PHOTO) {
        @SuppressLint("NewApi")
        override fun createShortcutInfo(context: Context): ShortcutInfo {
            val shortcutIntent = WriteActivity.createIntentForResId(context, R.string.action_new_mail_photo)
                    .addCategory(Intent.CATEGORY_DEFAULT)
            return ShortcutInfo.Builder(context, id)
                    .setShortLabel(context.getString(R.string.mapp_photo_and_send))
                    .setLongLabel(context.getString(R.string.mapp_photo_and_send))
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_photo))
                    .setIntent(shortcutIntent)
                    .setRank(rank)
                    .build()
        }
    }

    private class ContactShortcut(private val email: String,
                                  private val name: String?,
                                  private val displayName: String) : Shortcut(ShortcutType.WRITE_TO_CONTACT) {
        override val id: String get() = super.id + email

        @SuppressLint("NewApi")
        override fun createShortcutInfo(context: Context): ShortcutInfo {
            // The intent starts from WriteActivity's ACTION_SEND route, but its target class is
            // replaced by SharingActivity. It gets a plain-text type and the single address in
            // EXTRA_EMAIL.
            val shortcutIntent = WriteActivity.createIntentForRoute(context, Intent.ACTION_SEND)
                    .setClass(context, SharingActivity::class.java)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            val shortcutBuilder = ShortcutInfo.Builder(context, id)
                    .setShortLabel(displayName)
                    .setLongLabel(displayName)
                    .setIntent(shortcutIntent)
                    .setRank(rank)
            // Email, name and display name are stored in the extras, so that updateShortcuts can
            // later rebuild this shortcut from the published ShortcutInfo alone.
            val extras = PersistableBundle()
            saveToBundle(this, extras)
            shortcutBuilder.setExtras(extras)
            // Sets the icon on the same builder, loading the avatar when an email is given, before
            // the ShortcutInfo is built.
            setAvatarIcon(context, shortcutBuilder, email, name)
            return shortcutBuilder.build()
        }

        companion object {
            private const val CONTACT_SHORTCUT_EXTRA_EMAIL = "contact_shortcut_extra_email"
            private const val CONTACT_SHORTCUT_EXTRA_NAME = "contact_shortcut_extra_name"
            private const val CONTACT_SHORTCUT_EXTRA_DISPLAY_NAME = "contact_shortcut_extra_display_name"

            /**
             * Writes under the same three keys that fromBundle reads; the name may be stored as
             * null.
             */
            fun saveToBundle(shortcut: ContactShortcut, bundle: PersistableBundle) {
                bundle.putString(CONTACT_SHORTCUT_EXTRA_EMAIL, shortcut.email)
                bundle.putString(CONTACT_SHORTCUT_EXTRA_NAME, shortcut.name)
                bundle.putString(CONTACT_SHORTCUT_EXTRA_DISPLAY_NAME, shortcut.displayName)
            }

            /**
             * Returns null for a null bundle. Otherwise it returns what ifBothNotNull yields for
             * the stored email and display name, while the name is read separately and may be
             * null.
             */
            fun fromBundle(bundle: PersistableBundle?): ContactShortcut? {
                return bundle?.run {
                    ifBothNotNull(getString(CONTACT_SHORTCUT_EXTRA_EMAIL),
                            getString(CONTACT_SHORTCUT_EXTRA_DISPLAY_NAME)) { email, displayName ->
                        ContactShortcut(email,
                                getString(CONTACT_SHORTCUT_EXTRA_NAME), displayName)
                    }
                }
            }

            fun fromContact(contact: Contact): ContactShortcut {
                return ContactShortcut(contact.email, contact.name, contact.displayName)
            }
        }
    }

    /**
     * This order is the order of addition, so with a limit of 2 the photo shortcut is left out and
     * no contact shortcut fits.
     */
    private val shortcuts: Array<Shortcut> = arrayOf(
            WriteMessageShortcut(),
            WriteToMyselfShortcut(),
            SendPhotoShortcut()
    )

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun filterContactShortcuts(oldShortcuts: List<ShortcutInfo>) = LinkedList<ShortcutInfo>().apply {
        // Matches by substring, so any ID containing the contact prefix counts, which covers every
        // ContactShortcut ID.
        oldShortcuts.forEach { if (it.id.contains(ShortcutType.WRITE_TO_CONTACT.id)) add(it) }
    }

    /**
     * Returns the first shortcut whose ID equals id exactly, or null.
     */
    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun findShortcutById(shortcutList: List<ShortcutInfo>, id: String) = shortcutList.find { it.id == id }

    // Restores the previous contact shortcuts from the extras they were saved with
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun copyContactShortcuts(oldShortcuts: List<ShortcutInfo>,
                                     newShortcuts: MutableList<ShortcutInfo>,
                                     maxCount: Int) {
        filterContactShortcuts(oldShortcuts).forEach {
            // The profile check and the limit are evaluated again for each entry, so once the list
            // reaches maxCount the remaining old contact shortcuts are dropped.
            if (isAccountAvailable() && newShortcuts.size < maxCount) {
                // An entry whose extras cannot be turned back into a ContactShortcut is skipped
                // rather than added.
                newShortcuts.add(ContactShortcut.fromBundle(it.extras)?.createShortcutInfo(context)?: return@forEach)
            }
        }
    }

    private fun isAccountAvailable():Boolean{
        // True while CommonDataManager's current context has a profile; when it is false, no
        // shortcut of any kind is added.
        return Locator.from(context).locate(CommonDataManager::class.java).getCurrentContext().getProfile()!=null
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun buildContactShortcuts(contacts: List<Contact>,
                                      newShortcuts: MutableList<ShortcutInfo>,
                                      maxCount: Int) {
        // Read once before the loop; any contact whose email equals this token is left out.
        val currentToken = Locator.from(context).locate(CommonDataManager::class.java).currentToken
        contacts.forEach {
            // Contacts are taken in list order, so earlier contacts win the remaining slots.
            if (isAccountAvailable() && newShortcuts.size < maxCount && it.email != currentToken) {
                newShortcuts.add(ContactShortcut.fromContact(it).createShortcutInfo(context))
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun addFixedShortcuts(newShortcuts: MutableList<ShortcutInfo>, maxCount: Int) {
        shortcuts.forEach {
            if (isAccountAvailable() && newShortcuts.size < maxCount) {
                newShortcuts.add(it.createShortcutInfo(context))
            }
        }
    }

    // Replaces all dynamic shortcuts: fixed ones first, then contact ones, up to the per-activity limit
    @SuppressLint("NewApi")
    private fun replaceDynamicShortcuts(prepareForContacts: (List<ShortcutInfo>,
                                                             MutableList<ShortcutInfo>,
                                                             Int) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            context.getSystemService(ShortcutManager::class.java)?.run {
                val oldShortcuts = dynamicShortcuts
                val newShortcuts = LinkedList<ShortcutInfo>()
                // Example: with a limit of 5, the three fixed shortcuts leave room for two contact
                // shortcuts.
                val count = maxShortcutCountPerActivity
                addFixedShortcuts(newShortcuts, count)
                // Receives the old list so that a callback can restore contacts from it;
                // updateContactShortcuts ignores it.
                prepareForContacts(oldShortcuts, newShortcuts, count)
                // Removes every previous dynamic shortcut, not only the replaced ones. As a
                // result, stale contact shortcuts vanish, and when no profile exists every
                // shortcut disappears.
                removeDynamicShortcuts(oldShortcuts.map { it.id })
                addDynamicShortcuts(newShortcuts)
            }
        }
    }

    @SuppressLint("NewApi")
    private fun removeDynamicShortcut(id: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            context.getSystemService(ShortcutManager::class.java)?.run {
                // Removes the shortcut only if a dynamic shortcut with exactly this ID is
                // currently published.
                findShortcutById(dynamicShortcuts, id)?.let {
                    removeDynamicShortcuts(listOf(it.id))
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("NewApi")
    fun removeContactShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            context.getSystemService(ShortcutManager::class.java)?.run {
                // Removes each published dynamic shortcut whose ID contains the contact prefix and
                // leaves the fixed ones in place.
                removeDynamicShortcuts(filterContactShortcuts(dynamicShortcuts).map { it.id })
            }
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("NewApi")
    fun removeWriteToMyselfShortcut() {
        // Only the write-to-myself shortcut goes; the next update adds it back if a profile is
        // available.
        removeDynamicShortcut(ShortcutType.WRITE_TO_MYSELF.id)
    }

    @SuppressLint("NewApi")
    fun updateShortcuts() {
        // Holding the instance lock keeps the read, remove and add steps of two updates from
        // interleaving; the removal methods do not take this lock.
        synchronized(this) {
            replaceDynamicShortcuts(::copyContactShortcuts)
        }
    }

    @SuppressLint("NewApi")
    fun updateContactShortcuts(contacts: List<Contact>) {
        synchronized(this) {
            // Contact shortcuts come from the given list instead of the published ones, so
            // contacts missing from it are dropped.
            replaceDynamicShortcuts { _, newShortcuts, count ->
                buildContactShortcuts(contacts, newShortcuts, count)
            }
        }
    }
}
