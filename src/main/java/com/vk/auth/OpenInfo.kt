package com.vk.auth

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * A screen for the router to show: the [fragment], the [key] it is tagged with in the fragment
 * manager, and its [args], handed to the fragment when it opens.
 */
class OpenInfo(
    val fragment: Fragment,
    val key: String,
    val args: Bundle?
)
