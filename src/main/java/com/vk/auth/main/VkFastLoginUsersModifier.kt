package com.vk.auth.main

/** Lets the client change the users the fast login offers; set through the library's config. */
interface VkFastLoginUsersModifier
