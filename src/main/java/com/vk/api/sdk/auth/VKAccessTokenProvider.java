package com.vk.api.sdk.auth;

import androidx.annotation.Nullable;

/** Gives a token for calls made without the user's own one (null when there is none). */
public interface VKAccessTokenProvider {
    @Nullable
    String getToken();
}
