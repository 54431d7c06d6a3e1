package com.vk.superapp.api.dto.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the screen that started an auth hands on to its result; carried through intents unread. */
@Parcelize
class AuthPayload : Parcelable
