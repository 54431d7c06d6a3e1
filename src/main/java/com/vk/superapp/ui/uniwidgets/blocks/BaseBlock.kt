package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcelable

/** One part of a universal widget (its header, a text, an image, a counter, a footer), kept across restarts as a Parcelable. */
interface BaseBlock : Parcelable
