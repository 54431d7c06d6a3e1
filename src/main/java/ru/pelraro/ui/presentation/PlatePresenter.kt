/*
 * Defines how a plate is presented: the presenter receives lifecycle and click events, and its
 * View shows, updates or hides a plate described by PlateViewModel. The model carries styled
 * texts, up to two text buttons and an optional close button, plus an image given as a Drawable, a
 * URL or an avatar, with ImageInfo saying which applies. Each button runs its ButtonAction against
 * the presenter.
 */
package ru.pelraro.ui.presentation

import android.graphics.drawable.Drawable
import ru.pelraro.logic.content.Permission

interface PlatePresenter {
    fun onPlateShown()
    fun onCreate()
    fun onConfirmed()
    fun onActionClicked()
    fun onDismiss()

    interface View {
        // showPlate and updatePlate both accept a null model.
        fun showPlate(plate: PlateViewModel?)

        fun hidePlate()

        fun updatePlate(plate: PlateViewModel?)
    }

    interface PlateViewModel {

        val type: String?

        val title: String?

        val header: TextInfo?
        val titleInfo: TextInfo?
        val text: TextInfo?
        val textColor: Int

        val primaryButton: TextButton?
        val secondaryButton: TextButton?

        val isCloseable: Boolean
        val closeButton: CloseButton?

        val image: Drawable?
        val imageUrl: String?
        val imageInfo: ImageInfo

        /** Some picture (avatar, URL or drawable) goes with the plate. */
        fun hasImage(): Boolean

        interface Button {
            val action: ButtonAction
            val fillColor: Int

            interface ButtonAction {
                /**
                 * The presenter argument is nullable, so an action has to cope with being given
                 * none.
                 */
                fun onAction(presenter: PlatePresenter?)
            }
        }

        interface TextButton : Button {
            val title: String?
            val textButtonColor: Int
        }

        interface CloseButton : Button {
            val iconRes: Int
        }

        interface TextInfo {
            val textValue: String?
            val color: Int
            val fontName: String?
        }

        enum class Location {
            HEADER, POPUP
        }
    }

    interface PermissionsDelegate {
        /**
         * Takes a nullable Permission and answers with a Boolean.
         */
        fun checkPermission(permission: Permission?): Boolean
    }

    enum class ImageInfo {
        NONE,
        URL,
        AVATAR,
        DRAWABLE
    }
}
