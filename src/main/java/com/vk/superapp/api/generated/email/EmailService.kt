/*
 * Builds, without running them, the calls for the user's mailbox: emailCanCreate checks a
 * username, emailCreate makes the mailbox and records the ads choice, and emailSetAdsAcceptance
 * changes only that choice. Each method pairs the API method name with a rootResponseParser for
 * its answer type, then adds its arguments with addParam inside apply.
 */
package com.vk.superapp.api.generated.email

import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.email.dto.EmailCanCreateResponseDto
import com.vk.api.generated.email.dto.EmailCreateResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.rootResponseParser

/** The mailbox methods the sign-up calls: checking and creating the user's mailbox. */
interface EmailService {

    /**
     * Takes only the username and reads the answer back as EmailCanCreateResponseDto.
     */
    fun emailCanCreate(username: String): ApiMethodCall<EmailCanCreateResponseDto> = InternalApiMethodCall(
        "email.canCreate", rootResponseParser<EmailCanCreateResponseDto>(EmailCanCreateResponseDto::class.java)
    ).apply {
        addParam("username", username)
    }

    fun emailCreate(username: String, adsAcceptance: Boolean): ApiMethodCall<EmailCreateResponseDto> = InternalApiMethodCall(
        "email.create", rootResponseParser<EmailCreateResponseDto>(EmailCreateResponseDto::class.java)
    ).apply {
        addParam("username", username)
        // The Boolean travels in the same call as the username, so the ads choice is set together
        // with the mailbox.
        addParam("ads_acceptance", adsAcceptance)
    }

    fun emailSetAdsAcceptance(adsAcceptance: Boolean): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall(
        "email.setAdsAcceptance", rootResponseParser<BaseOkResponseDto>(BaseOkResponseDto::class.java)
    ).apply {
        addParam("ads_acceptance", adsAcceptance)
    }
}

/**
 * Named like a constructor so callers write EmailService(). Every member has a default body.
 */
fun EmailService(): EmailService = object : EmailService {}
