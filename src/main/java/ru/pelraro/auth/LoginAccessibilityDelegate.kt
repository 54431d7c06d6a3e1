/*
 * Adjusts how login-screen views are presented to accessibility services by installing
 * AccessibilityUtils delegates that rewrite node info. It can give views a Button role, strip the
 * click action from a domain selector, report checkable password toggles as checkboxes with their
 * current state, and replace an input layout's hint with its field's hint while a service is
 * active. Each public method works only on the views passed in; the class keeps no state between
 * calls.
 */
package ru.pelraro.auth

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Button
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.textfield.TextInputLayout
import ru.pelraro.Authenticator.R
import ru.pelraro.uikit.view.FontAutoCompleteTextView
import ru.pelraro.utils.AccessibilityUtils

class LoginAccessibilityDelegate {
    // Exposes every checkable child (the password visibility toggle) as a checkbox to accessibility services
    private fun findAndUpdatePasswordShowIcon(viewGroup: ViewGroup) {
        var childIndex = 0
        val childCount = viewGroup.childCount
        while (childIndex < childCount) {
            val childCheckable = viewGroup.getChildAt(childIndex)
            // Nested groups are searched recursively so toggles inside the layout's inner
            // containers are found; a checkable that is also a ViewGroup is only recursed into,
            // never marked.
            if (childCheckable is ViewGroup) {
                findAndUpdatePasswordShowIcon(childCheckable)
            } else if (childCheckable is android.widget.Checkable) {
                with(AccessibilityUtils) {
                    // isChecked is read each time node info is built, so the announced state
                    // follows later toggles.
                    childCheckable.setAccessibilityDelegateCompat(onInitializeAccessibilityNodeInfo = { _, info ->
                        info.className = CheckBox::class.java.name
                        info.isCheckable = true
                        info.isChecked = childCheckable.isChecked
                    })
                }
            }
            ++childIndex
        }
    }

    private fun setButtonRole(view: View?) {
        if (view == null) return

        with(AccessibilityUtils) {
            view.setAccessibilityDelegateCompat(onInitializeAccessibilityNodeInfo = { _, info ->
                info.className = Button::class.java.name
            })
        }
    }

    fun markAsButton(view: View?) {
        setButtonRole(view)
    }

    fun initDomainSelector(view: View) {
        with(AccessibilityUtils) {
            // Removing ACTION_CLICK and clearing clickable stops services from offering the
            // selector as a clickable element.
            view.setAccessibilityDelegateCompat(onInitializeAccessibilityNodeInfo = { _, info ->
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                info.isClickable = false
            })
        }
    }

    fun announceHint(inputLayout: TextInputLayout?) {
        if (inputLayout == null) return

        val context = inputLayout.context
        val isAccessibilityEnabled = with(AccessibilityUtils) { context.isAccessibilityServiceActive() }
        // Without an active service the hint is left untouched.
        if (!isAccessibilityEnabled) return

        // The layout's own field is read; if it is not a FontAutoCompleteTextView, the hint is
        // null.
        val inputField: FontAutoCompleteTextView? =
            inputLayout
                .editText
                ?.let { it as? FontAutoCompleteTextView }

        val speakHintText =
            inputField?.hint

        // A null hint, from a field of another type or a field with no hint, clears the layout's
        // hint.
        inputLayout.hint = speakHintText
    }

    fun setupLoginField(textInput: TextInputLayout) {
        // The toggle is labelled from a string resource, then the tree walk also reports it as a
        // checkbox.
        textInput.setPasswordVisibilityToggleContentDescription(
            textInput.context.getString(R.string.password_visibility_toggle)
        )
        findAndUpdatePasswordShowIcon(textInput)
    }

    /**
     * Same effect as markAsButton; both delegate to setButtonRole, which ignores null views.
     */
    fun markAsButtonView(view: View?) {
        setButtonRole(view)
    }
}
