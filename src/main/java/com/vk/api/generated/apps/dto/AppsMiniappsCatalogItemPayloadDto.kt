package com.vk.api.generated.apps.dto

import android.os.Parcelable

/** The payload of a catalog item: apps, banners or games, by its type tag. */
interface AppsMiniappsCatalogItemPayloadDto : Parcelable
