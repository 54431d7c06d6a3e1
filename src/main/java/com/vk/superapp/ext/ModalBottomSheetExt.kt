package com.vk.superapp.ext

import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.superapp.utils.styledSak

/** Builds the sheet in the kit's theme (see Context.styledSak). */
fun ModalBottomSheet.Builder.styledSak(): ModalBottomSheet.Builder = apply { context = context.styledSak() }
