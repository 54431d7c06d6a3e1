package com.vk.auth.base

/** The presenter of an auth screen whose view is a [V]. */
interface AuthPresenter<V : AuthView>
