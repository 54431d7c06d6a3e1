/*
 * Builds the calls that read and change the user's identity card: adding, editing and deleting
 * phones, e-mails and addresses, plus reading the whole card and the label list. Every method
 * wraps an API method name and a lambda that has Gson read the body as a RootResponseDto of the
 * answer type and return its response field. It then attaches the arguments with addParam inside
 * apply. Add methods take the record's text, edit methods also take its numeric id, and delete
 * methods take only that id.
 */
package com.vk.superapp.api.generated.identity

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.identity.dto.IdentityAddAddressLabelIdDto
import com.vk.api.generated.identity.dto.IdentityAddAddressResponseDto
import com.vk.api.generated.identity.dto.IdentityAddEmailLabelIdDto
import com.vk.api.generated.identity.dto.IdentityAddEmailResponseDto
import com.vk.api.generated.identity.dto.IdentityAddPhoneLabelIdDto
import com.vk.api.generated.identity.dto.IdentityEditAddressLabelIdDto
import com.vk.api.generated.identity.dto.IdentityEditEmailLabelIdDto
import com.vk.api.generated.identity.dto.IdentityEditPhoneLabelIdDto
import com.vk.api.generated.identity.dto.IdentityGetCardResponseDto
import com.vk.api.generated.identity.dto.IdentityGetLabelsTypeDto
import com.vk.api.generated.identity.dto.IdentityLabelDto
import com.vk.api.generated.identity.dto.IdentityPhoneResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * The identity card methods (the user's phones, e-mails and addresses). A record's label goes
 * either as a predefined label id or, for a custom label, as its name; a null argument is not
 * sent.
 */
interface IdentityService {

    fun identityAddEmail(email: String, labelId: IdentityAddEmailLabelIdDto? = null, labelName: String? = null): ApiMethodCall<IdentityAddEmailResponseDto> =
        InternalApiMethodCall("identity.addEmail", {
            // TypeToken.getParameterized builds the full generic type at runtime. With only the
            // raw RootResponseDto class, Gson would not know to read response as
            // IdentityAddEmailResponseDto.
            GsonHolder.gson.fromJson<RootResponseDto<IdentityAddEmailResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, IdentityAddEmailResponseDto::class.java).type).response
        }).apply {
            addParam("email", email)
            // label_id goes as the enum's value, not the enum object, and only when a label was
            // chosen. labelName carries a custom label, so a caller fills one of the two.
            labelId?.let { addParam("label_id", it.value) }
            addParam("label_name", labelName)
        }

    /**
     * countryId and cityId are both required Ints. The street text goes as first_line and the
     * optional code as postal_code.
     */
    fun identityAddAddress(countryId: Int, cityId: Int, firstLine: String, labelId: IdentityAddAddressLabelIdDto? = null, labelName: String? = null, postalCode: String? = null): ApiMethodCall<IdentityAddAddressResponseDto> =
        InternalApiMethodCall("identity.addAddress", {
            GsonHolder.gson.fromJson<RootResponseDto<IdentityAddAddressResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, IdentityAddAddressResponseDto::class.java).type).response
        }).apply {
            addParam("country_id", countryId)
            addParam("city_id", cityId)
            addParam("first_line", firstLine)
            labelId?.let { addParam("label_id", it.value) }
            addParam("label_name", labelName)
            addParam("postal_code", postalCode)
        }

    /**
     * The answer is IdentityPhoneResponseDto, not an add-specific type like the ones addEmail and
     * addAddress read.
     */
    fun identityAddPhone(phone: String, labelId: IdentityAddPhoneLabelIdDto? = null, labelName: String? = null): ApiMethodCall<IdentityPhoneResponseDto> =
        InternalApiMethodCall("identity.addPhone", {
            GsonHolder.gson.fromJson<RootResponseDto<IdentityPhoneResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, IdentityPhoneResponseDto::class.java).type).response
        }).apply {
            addParam("phone", phone)
            labelId?.let { addParam("label_id", it.value) }
            addParam("label_name", labelName)
        }

    /**
     * Delete methods send only the record id and read back BaseOkResponseDto.
     */
    fun identityDeleteAddress(id: Int): ApiMethodCall<BaseOkResponseDto> =
        InternalApiMethodCall("identity.deleteAddress", {
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
        }).apply {
            addParam("id", id)
        }

    fun identityDeleteEmail(id: Int): ApiMethodCall<BaseOkResponseDto> =
        InternalApiMethodCall("identity.deleteEmail", {
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
        }).apply {
            addParam("id", id)
        }

    fun identityDeletePhone(id: Int): ApiMethodCall<BaseOkResponseDto> =
        InternalApiMethodCall("identity.deletePhone", {
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
        }).apply {
            addParam("id", id)
        }

    /**
     * Edit sends the address text as address_record and the code as post_code, not the first_line
     * and postal_code names that addAddress uses. Keep each method's own names when changing
     * either one.
     */
    fun identityEditAddress(addressId: Int, countryId: Int, cityId: Int, addressRecord: String, postCode: String? = null, labelId: IdentityEditAddressLabelIdDto? = null, labelName: String? = null): ApiMethodCall<BaseOkResponseDto> =
        InternalApiMethodCall("identity.editAddress", {
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
        }).apply {
            // address_id picks which stored record the other values apply to.
            addParam("address_id", addressId)
            addParam("country_id", countryId)
            addParam("city_id", cityId)
            addParam("address_record", addressRecord)
            addParam("post_code", postCode)
            labelId?.let { addParam("label_id", it.value) }
            addParam("label_name", labelName)
        }

    fun identityEditEmail(emailId: Int, email: String, labelId: IdentityEditEmailLabelIdDto? = null, labelName: String? = null): ApiMethodCall<BaseOkResponseDto> =
        InternalApiMethodCall("identity.editEmail", {
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
        }).apply {
            // emailId names the stored record; email is its new text.
            addParam("email_id", emailId)
            addParam("email", email)
            labelId?.let { addParam("label_id", it.value) }
            addParam("label_name", labelName)
        }

    /**
     * Phone edits send the number as phone_number, while identityAddPhone sends it as phone.
     */
    fun identityEditPhone(phoneId: Int, phoneNumber: String, labelId: IdentityEditPhoneLabelIdDto? = null, labelName: String? = null): ApiMethodCall<BaseOkResponseDto> =
        InternalApiMethodCall("identity.editPhone", {
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
        }).apply {
            addParam("phone_id", phoneId)
            addParam("phone_number", phoneNumber)
            labelId?.let { addParam("label_id", it.value) }
            addParam("label_name", labelName)
        }

    /**
     * There are no arguments, so there is no apply block; the lambda alone turns the body into
     * IdentityGetCardResponseDto.
     */
    fun identityGetCard(): ApiMethodCall<IdentityGetCardResponseDto> =
        InternalApiMethodCall("identity.getCard", {
            GsonHolder.gson.fromJson<RootResponseDto<IdentityGetCardResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, IdentityGetCardResponseDto::class.java).type).response
        })

    fun identityGetLabels(type: IdentityGetLabelsTypeDto? = null): ApiMethodCall<List<IdentityLabelDto>> =
        InternalApiMethodCall("identity.getLabels", {
            // The List type is itself built with getParameterized and nested inside
            // RootResponseDto. Because of this, Gson makes each element an IdentityLabelDto
            // instead of a generic map.
            GsonHolder.gson.fromJson<RootResponseDto<List<IdentityLabelDto>>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, TypeToken.getParameterized(List::class.java, IdentityLabelDto::class.java).type).type).response
        }).apply {
            type?.let { addParam("type", it.value) }
        }
}

/**
 * Named like a constructor so callers write IdentityService(). Every member has a default body.
 */
fun IdentityService(): IdentityService = object : IdentityService {}
