package com.vk.superapp.api.contract

import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.identity.dto.IdentityAddPhoneLabelIdDto
import com.vk.api.generated.identity.dto.IdentityEditAddressLabelIdDto
import com.vk.api.generated.identity.dto.IdentityEditEmailLabelIdDto
import com.vk.api.generated.identity.dto.IdentityEditPhoneLabelIdDto
import com.vk.api.generated.identity.dto.IdentityGetLabelsTypeDto
import com.vk.api.generated.superApp.dto.SuperAppGetBirthdayResponseDto
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.contract.mappers.BirthdayMapper
import com.vk.superapp.api.contract.mappers.DatabaseMapper
import com.vk.superapp.api.contract.mappers.EmailMapper
import com.vk.superapp.api.contract.mappers.MessagesMapper
import com.vk.superapp.api.contract.mappers.SurveyMapper
import com.vk.superapp.api.contract.mappers.VkWorkoutMapper
import com.vk.superapp.api.dto.app.AppIntent
import com.vk.superapp.api.dto.vkworkout.WorkoutData
import com.vk.superapp.api.generated.database.DatabaseService
import com.vk.superapp.api.generated.email.EmailService
import com.vk.superapp.api.generated.identity.IdentityService
import com.vk.superapp.api.generated.messages.MessagesService
import com.vk.superapp.api.generated.superApp.SuperAppService
import com.vk.superapp.api.generated.survey.SurveyService
import com.vk.superapp.api.generated.vkStart.VkStartService
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import io.reactivex.rxjava3.core.Single

open class GeneratedSuperappApi : SuperappApi {



    class Identity : SuperappApi.Identity {

        override fun addPhone(label: com.vk.superapp.api.dto.identity.WebIdentityLabel, phoneNumber: String) = run {
            // Only ids 1 to 3 have an enum constant here; any other id yields null, so a
            // non-custom label with such an id is sent with neither a label id nor a label name.
            val dtoLabel = when (label.id) {
                1 -> IdentityAddPhoneLabelIdDto.ONE_
                2 -> IdentityAddPhoneLabelIdDto.TWO_
                3 -> IdentityAddPhoneLabelIdDto.THREE_
                else -> null
            }
            // Custom labels are sent by name, predefined ones by id
            IdentityService()
                .identityAddPhone(
                    phone = phoneNumber,
                    labelId = dtoLabel.takeUnless { label.isCustom },
                    labelName = label.name.takeIf { label.isCustom }
                )
                .toWebApiRequest()
                .toUiSingle()
                .map { toWebIdentityPhone(label, it) }
        }

        override fun deleteAddress(id: Int) = IdentityService()
            .identityDeleteAddress(id)
            .toWebApiRequest()
            .toUiSingle()
            .map { isAddressDeleted(it) }

        override fun deleteEmail(id: Int) = IdentityService()
            .identityDeleteEmail(id)
            .toWebApiRequest()
            .toUiSingle()
            .map { isOk(it) }

        override fun deletePhone(id: Int) = IdentityService()
            .identityDeletePhone(id)
            .toWebApiRequest()
            .toUiSingle()
            .map { isPhoneDeleted(it) }

        override fun editAddress(address: com.vk.superapp.api.dto.identity.WebIdentityAddress) = run {
            val label = address.label
            // The address endpoint accepts only label ids 1 and 2; any other id maps to null.
            val dtoLabel = when (label.id) {
                1 -> IdentityEditAddressLabelIdDto.ONE_
                2 -> IdentityEditAddressLabelIdDto.TWO_
                else -> null
            }
            IdentityService()
                .identityEditAddress(
                    addressId = address.id,
                    countryId = address.countryId,
                    cityId = address.cityId,
                    addressRecord = address.specifiedAddress,
                    postCode = address.postalCode,
                    labelId = dtoLabel.takeIf { label.isCustom.not() },
                    labelName = label.name.takeIf { label.isCustom }
                )
                .toWebApiRequest()
                .toUiSingle()
                .map { toWebIdentityAddress(address, it) }
        }

        override fun editEmail(email: com.vk.superapp.api.dto.identity.WebIdentityEmail) = run {
            val label = email.label
            // The email endpoint has constants for ids 1 and 3 only, so id 2 maps to null just
            // like an unknown id.
            val dtoLabel = when (label.id) {
                1 -> IdentityEditEmailLabelIdDto.ONE_
                3 -> IdentityEditEmailLabelIdDto.THREE_
                else -> null
            }
            IdentityService()
                .identityEditEmail(
                    emailId = email.id,
                    email = email.email,
                    labelId = dtoLabel.takeIf { label.isCustom.not() },
                    labelName = label.name.takeIf { label.isCustom }
                )
                .toWebApiRequest()
                .toUiSingle()
                .map { toWebIdentityEmail(email, it) }
        }

        override fun editPhone(phone: com.vk.superapp.api.dto.identity.WebIdentityPhone) = run {
            val label = phone.label
            // Phone edits accept ids 1 to 3, the same set as addPhone.
            val dtoLabel = when (phone.label.id) {
                1 -> IdentityEditPhoneLabelIdDto.ONE_
                2 -> IdentityEditPhoneLabelIdDto.TWO_
                3 -> IdentityEditPhoneLabelIdDto.THREE_
                else -> null
            }
            IdentityService()
                .identityEditPhone(
                    phoneId = phone.id,
                    phoneNumber = phone.phoneNumber,
                    labelId = dtoLabel.takeIf { label.isCustom.not() },
                    labelName = label.name.takeIf { label.isCustom }
                )
                .toWebApiRequest()
                .toUiSingle()
                .map { toWebIdentityPhone(this, label, it) }
        }

        override fun getCard() = IdentityService()
            .identityGetCard()
            .toWebApiRequest()
            .toUiSingle()
            .map(identityMapper()::mapToWebIdentityCardData)

        override fun getLabels(type: String) = IdentityService()
            .identityGetLabels(IdentityGetLabelsTypeDto.values().firstOrNull { it.value == type })
            .toWebApiRequest()
            .toUiSingle()
            .map(identityMapper()::mapToWebIdentityLabels)
    }

    class Database : SuperappApi.Database {
        /**
         * The mapper is created on first use and then reused for this instance.
         */
        private val mapper: Lazy<DatabaseMapper> = lazy { DatabaseMapper() }

        override fun getCities(country: Int, query: String?) = DatabaseService()
            .databaseGetCities(
                countryId = country,
                q = query,
            )
            .toWebApiRequest()
            .apply { this.anonymous = true }
            .toUiSingle()
            .map(mapper.value::mapCities)
    }

    open class Email : SuperappApi.Email {
        private val mapper by lazy { EmailMapper() }

        /**
         * Anything thrown while the request is built is returned as Single.error, so callers see
         * the failure through the stream instead of as a thrown exception.
         */
        override fun canCreateEmail(username: String, accessToken: String?) = try {
            EmailService()
                .emailCanCreate(
                    username = username,
                )
                .toWebApiRequest()
                .apply { accessToken?.let { this.overrideAuth(it, null) } }
                .toUiSingle()
                .map(mapper::map)
        } catch (e: Exception) {
            Single.error(e)
        }

        /**
         * Build-time exceptions are wrapped into Single.error here as well.
         */
        override fun createEmail(username: String, adsAcceptance: Boolean, accessToken: String?) = try {
            EmailService()
                .emailCreate(
                    username = username,
                    adsAcceptance = adsAcceptance,
                )
                .toWebApiRequest()
                .apply { accessToken?.let { this.overrideAuth(it, null) } }
                .toUiSingle()
                .map(mapper::map)
        } catch (e: Exception) {
            Single.error(e)
        }

        override fun setAdsAcceptance(accepted: Boolean, accessToken: String?) = EmailService()
            .emailSetAdsAcceptance(
                adsAcceptance = accepted
            )
            .toWebApiRequest()
            .apply { accessToken?.let { this.overrideAuth(it, null) } }
            .toUiSingle()
            .map { it.toUnit() }

        /**
         * Drops the response; reaching this map means the call completed without error.
         */
        private fun BaseOkResponseDto.toUnit() = Unit
    }

    open class Birthday : SuperappApi.Birthday {
        private val mapper by lazy { BirthdayMapper() }

        /**
         * Unlike the other calls, this returns an Observable rather than a Single.
         */
        override fun getBirthday() = SuperAppService()
            .superAppGetBirthday()
            .toWebApiRequest()
            .toUiObservable()
            .map { it.toBirthdayResponse() }

        private fun SuperAppGetBirthdayResponseDto.toBirthdayResponse() =
            mapper.map(this)
    }

    open class Messages : SuperappApi.Messages {
        private val mapper: Lazy<MessagesMapper> = lazy { MessagesMapper() }

        /**
         * Intent names and subscribe ids both come from the same intents list, so the two
         * parameters describe the same intents.
         */
        override fun sendGroupsAllowMessages(
            appId: Long,
            groupId: Long,
            intents: List<AppIntent>,
            key: String?
        ) = MessagesService()
            .messagesAllowMessagesFromGroup(
                UserId(groupId),
                null,
                key,
                appId.toInt(),
                AppIntent.getIntentNames(intents),
                AppIntent.getSubscribeIds(intents)
            )
            .toWebApiRequest()
            .toUiObservable()
            .map { it.toBooleanFromOkResponse() }

        override fun sendGroupsIsMessagesAllowed(
            groupId: Long,
            userId: UserId,
            intents: List<AppIntent>
        ) = MessagesService()
            .messagesIsMessagesFromGroupAllowed(
                groupId = UserId(groupId),
                userId = userId,
                intent = AppIntent.getIntentNames(intents),
                subscribeId = AppIntent.getSubscribeIds(intents)
            )
            .toWebApiRequest()
            .toUiObservable()
            .map(mapper.value::mapToWebGroupMessageStatus)

        /**
         * True only for BaseOkResponseDto.OK; every other value maps to false.
         */
        private fun BaseOkResponseDto.toBooleanFromOkResponse() = this == BaseOkResponseDto.OK
    }

    open class Survey : SuperappApi.Survey {
        private val mapper by lazy { SurveyMapper() }

        override fun surveyGetSurveyData(appId: Int, preload: Boolean?, requestId: String?) = SurveyService()
            .surveyGetSurveyData(
                appId = appId,
                requestId = requestId,
                once = preload
            )
            .toWebApiRequest()
            .toUiSingle()
            .map(mapper::mapToSurveyData)

        override fun surveyStoreSurveyDecline(appId: Int) = SurveyService()
            .surveyStoreSurveyDecline(
                appId = appId
            )
            .toWebApiRequest()
            .toUiSingle()
            .map { it.toBooleanFromOkResponse() }

        private fun BaseOkResponseDto.toBooleanFromOkResponse() = this == BaseOkResponseDto.OK
    }

    class VkWorkout : SuperappApi.VkWorkout {
        private val mapper by lazy { VkWorkoutMapper() }

        /**
         * The workout list is converted to activities while the request is built, before anything
         * is sent.
         */
        override fun importWorkouts(list: List<WorkoutData>) = VkStartService()
            .vkStartImportActivities(
                activities = mapper.mapToVkActivityList(list)
            )
            .toWebApiRequest()
            .toUiSingle()
            .map { it.toBooleanFromOkResponse() }

        private fun BaseOkResponseDto.toBooleanFromOkResponse() = this == BaseOkResponseDto.OK
    }
}
