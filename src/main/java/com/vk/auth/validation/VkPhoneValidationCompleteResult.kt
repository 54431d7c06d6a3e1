package com.vk.auth.validation

/** A phone validation that ended well: the phone now bound to the account. */
class VkPhoneValidationCompleteResult(val phone: String)
