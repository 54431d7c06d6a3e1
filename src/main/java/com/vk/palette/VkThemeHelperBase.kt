package com.vk.palette

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.my.mail.R
import com.vk.superapp.SuperappBrowserCore
import java.lang.ref.WeakReference

/**
 * Resolves the theme attributes (vk_accent, vk_text_primary ...) of the bundled SDK screens into
 * colours and tinted drawables, and keeps the observers of theme changes.
 */
object VkThemeHelperBase {

    private val observers = mutableListOf<WeakReference<VkThemeHelperBridge.OnThemeChangedObserver>>()

    /** The colour that [attr] gives in the theme of [context]: a colour value or a colour resource. */
    @JvmStatic
    @ColorInt
    fun resolveColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /** The colour of [attr] in the application's theme. */
    @JvmStatic
    @ColorInt
    fun resolveColor(@AttrRes attr: Int): Int = resolveColor(SuperappBrowserCore.applicationContext, attr)

    @JvmStatic
    fun getColorStateListFromAttr(context: Context, @AttrRes attr: Int): ColorStateList {
        val value = TypedValue()
        if (context.theme.resolveAttribute(attr, value, true) && value.resourceId != 0) {
            AppCompatResources.getColorStateList(context, value.resourceId)?.let { return it }
        }
        return ColorStateList.valueOf(resolveColor(context, attr))
    }

    /** The drawable [drawableRes] tinted with the colour of [tintAttr]; a mutated copy, so shared ones stay as they are. */
    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes drawableRes: Int, @AttrRes tintAttr: Int): Drawable? {
        val drawable = AppCompatResources.getDrawable(context, drawableRes) ?: return null
        return DrawableCompat.wrap(drawable.mutate()).also {
            DrawableCompat.setTintList(it, getColorStateListFromAttr(context, tintAttr))
        }
    }

    /** Sets the navigation icon tinted with the header tint of the toolbar's theme. */
    @JvmStatic
    fun setNavigationIconWithThemeColor(toolbar: Toolbar, @DrawableRes drawableRes: Int) {
        toolbar.navigationIcon = getDrawable(toolbar.context, drawableRes, R.attr.vk_header_tint)
    }

    @JvmStatic
    fun setDynamicImageDrawable(imageView: ImageView, @DrawableRes drawableRes: Int, @AttrRes tintAttr: Int) {
        imageView.setImageDrawable(getDrawable(imageView.context, drawableRes, tintAttr))
    }

    @JvmStatic
    fun setDynamicTextColor(textView: TextView, @AttrRes colorAttr: Int) {
        textView.setTextColor(getColorStateListFromAttr(textView.context, colorAttr))
    }

    @JvmStatic
    fun setDynamicTitleColor(toolbar: Toolbar, @AttrRes colorAttr: Int) {
        toolbar.setTitleTextColor(resolveColor(toolbar.context, colorAttr))
    }

    /** Keeps [observer] weakly: a screen that is gone does not stay in memory for it. */
    @JvmStatic
    fun addOnThemeChangedWeakObserver(observer: VkThemeHelperBridge.OnThemeChangedObserver) {
        synchronized(observers) {
            observers.removeAll { it.get() == null || it.get() === observer }
            observers.add(WeakReference(observer))
        }
    }

    @JvmStatic
    fun removeOnThemeChangedObserver(observer: VkThemeHelperBridge.OnThemeChangedObserver) {
        synchronized(observers) {
            observers.removeAll { it.get() == null || it.get() === observer }
        }
    }
}
