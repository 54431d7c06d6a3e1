package com.vk.superapp.api.contract

import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.friends.dto.FriendsGetFieldsResponseDto
import com.vk.api.generated.friends.dto.FriendsGetOrderDto
import com.vk.api.generated.groups.dto.GroupsFieldsDto
import com.vk.api.generated.superApp.dto.SuperAppGetAnimationsResponseDto
import com.vk.api.generated.superApp.dto.SuperAppMarkBadgeAsClickedResponseDto
import com.vk.api.generated.users.dto.UsersFieldsDto
import com.vk.api.generated.users.dto.UsersSearchSexDto
import com.vk.api.generated.users.dto.UsersSearchStatusDto
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.VkRelation
import com.vk.superapp.api.contract.mappers.CommonMapper
import com.vk.superapp.api.contract.mappers.FriendsMapper
import com.vk.superapp.api.contract.mappers.GroupMapper
import com.vk.superapp.api.contract.mappers.UsersMapper
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.common.VkList
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.api.dto.menu.SuperAppAnimationConfig
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.api.generated.friends.FriendsService
import com.vk.superapp.api.generated.groups.GroupsService
import com.vk.superapp.api.generated.superApp.SuperAppService
import com.vk.superapp.api.generated.users.UsersService
import com.vk.superapp.api.internal.extensions.toJsonWebApiRequest
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import com.vk.superapp.core.api.models.VkGender
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.security.MessageDigest
import kotlin.text.Charsets
import org.json.JSONObject

class GeneratedSuperappApi : SuperappApi {

    class SuperApp : SuperappApi.SuperApp {
        override fun sendCloseOnboardingPanel(uid: String, trackCode: String): Single<Boolean> {
            // No request is made; the returned Single never emits
            return Single.never()
        }

        override fun sendGetSuperAppAnimation(): Single<SuperAppAnimationConfig> {
            return SuperAppService().superAppGetAnimations()
                .toWebApiRequest()
                .toUiSingle()
                .map(this::mapAnimationConfig)
        }

        override fun sendSuperAppMarkBadgeAsClicked(uid: String): Observable<BadgeInfo> {
            return SuperAppService().superAppMarkBadgeAsClicked(uid)
                .toWebApiRequest()
                .toUiObservable()
                .map(this::mapBadgeInfo)
        }

        private fun mapAnimationConfig(dto: SuperAppGetAnimationsResponseDto): SuperAppAnimationConfig {
            return mapper.mapToAnimationConfig(dto)
        }

        /**
         * A response without badgeInfo yields BadgeInfo.EMPTY instead of null. RxJava's map does
         * not accept a null result.
         */
        private fun mapBadgeInfo(dto: SuperAppMarkBadgeAsClickedResponseDto): BadgeInfo {
            return dto.badgeInfo
                ?.let(mapper::mapToBadgeInfo)
                ?: BadgeInfo.EMPTY
        }

        /**
         * The mapper is created on first use, once per SuperApp instance.
         */
        private val mapper: CommonMapper by lazy { CommonMapper() }
    }

    open class Users : SuperappApi.Users {

        override fun sendGetUserMyInfo(appId: Long, userId: Long): Observable<JSONObject> {
            val fields = listOf(
                UsersFieldsDto.CITY,
                UsersFieldsDto.SEX,
                UsersFieldsDto.COUNTRY,
                UsersFieldsDto.PHOTO_100,
                UsersFieldsDto.PHOTO_200,
                UsersFieldsDto.TIMEZONE,
                UsersFieldsDto.BDATE,
                UsersFieldsDto.PHOTO_MAX_ORIG,
                UsersFieldsDto.BDATE_VISIBILITY
            )
            // A userId of 0 means no id is given, so userIds is sent as null rather than as a
            // one-element list.
            val targetUserId: UserId? =
                (if (userId != 0L) userId else null)?.let { UserId(it) }

            // The response is returned as raw JSON, with no mapping to a DTO. appId is not used in
            // this request.
            return UsersService().usersGet(
                userIds = targetUserId?.let { listOf(it) },
                fields = fields
            ).toJsonWebApiRequest().toUiObservable()
        }

        /**
         * appId is ignored; this delegates to the overload without it.
         */
        override fun sendGetUsersShortInfo(appId: Long, userIds: List<UserId>): Observable<List<WebUserShortInfo>> {
            return sendGetUsersShortInfo(userIds)
        }

        override fun sendGetUsersShortInfo(userIds: List<UserId>): Observable<List<WebUserShortInfo>> {
            return UsersService().usersGet(
                userIds = userIds,
                fields = listOf(
                    UsersFieldsDto.FIRST_NAME_NOM,
                    UsersFieldsDto.LAST_NAME_NOM,
                    UsersFieldsDto.SEX,
                    UsersFieldsDto.CITY,
                    UsersFieldsDto.PHOTO,
                    UsersFieldsDto.PHOTO_50,
                    UsersFieldsDto.PHOTO_100,
                    UsersFieldsDto.PHOTO_200,
                    UsersFieldsDto.PHOTO_400
                )
            ).toWebApiRequest().toUiObservable().map {
                mapper.map(it)
            }
        }

        override fun sendSearchRestoreUsers(
            accessToken: String,
            query: String?,
            limit: Int,
            offset: Int,
            countryId: Int,
            cityId: Int,
            gender: VkGender,
            ageFrom: Int,
            ageTo: Int,
            relationsStatus: VkRelation
        ): Observable<VkList<WebUserShortInfo>> {
            // Both when expressions are exhaustive with no else branch. A new VkGender or
            // VkRelation value will not compile until it is mapped here.
            val sexDto = when (gender) {
                VkGender.UNDEFINED -> UsersSearchSexDto.ANY
                VkGender.FEMALE -> UsersSearchSexDto.FEMALE
                VkGender.MALE -> UsersSearchSexDto.MALE
            }
            val statusDto = when (relationsStatus) {
                VkRelation.NONE -> UsersSearchStatusDto.NOT_SPECIFIED
                VkRelation.NOT_MARRIED -> UsersSearchStatusDto.NOT_MARRIED
                VkRelation.MEETS -> UsersSearchStatusDto.RELATIONSHIP
                VkRelation.ENGAGED -> UsersSearchStatusDto.ENGAGED
                VkRelation.MARRIED -> UsersSearchStatusDto.MARRIED
                VkRelation.COMPLICATED -> UsersSearchStatusDto.COMPLICATED
                VkRelation.ACTIVELY_LOOKING -> UsersSearchStatusDto.ACTIVELY_SEARCHING
                VkRelation.IN_LOVE -> UsersSearchStatusDto.IN_LOVE
                // CIVIL_MARRIAGE is mapped to NOT_SPECIFIED
                VkRelation.CIVIL_MARRIAGE -> UsersSearchStatusDto.NOT_SPECIFIED
            }
            
            return UsersService().usersSearch(
                q = query,
                offset = offset,
                count = limit,
                fields = listOf(
                    UsersFieldsDto.FIRST_NAME_NOM,
                    UsersFieldsDto.LAST_NAME_NOM,
                    UsersFieldsDto.SEX,
                    UsersFieldsDto.CITY,
                    UsersFieldsDto.PHOTO,
                    UsersFieldsDto.PHOTO_50,
                    UsersFieldsDto.PHOTO_100,
                    UsersFieldsDto.PHOTO_200,
                    UsersFieldsDto.PHOTO_400
                ),
                cityId = cityId,
                country = countryId,
                sex = sexDto,
                status = statusDto,
                ageFrom = ageFrom,
                ageTo = ageTo
            ).toWebApiRequest().apply {
                // This token replaces the default authorization for this one request. It has to be
                // set on the request object before toUiObservable turns it into a stream.
                overrideAuth(accessToken, null)
            }.toUiObservable().map {
                mapper.map(it)
            }
        }

        /**
         * The mapper is created on first use and then shared by all calls on this instance.
         */
        private val mapper: UsersMapper by lazy { UsersMapper() }
    }

    open class Friends : SuperappApi.Friends {

        override fun sendGetFriends(offset: Int, count: Int): Observable<List<WebUserShortInfo>> {
            // Friends come back sorted by name. offset and count are passed through unchanged for
            // paging.
            return FriendsService().friendsGet(
                order = FriendsGetOrderDto.NAME,
                count = count,
                offset = offset,
                fields = listOf(
                    UsersFieldsDto.FIRST_NAME_NOM,
                    UsersFieldsDto.LAST_NAME_NOM,
                    UsersFieldsDto.SEX,
                    UsersFieldsDto.PHOTO_200
                )
            ).toWebApiRequest().toUiObservable().map(this::mapFriends)
        }

        private fun mapFriends(dto: FriendsGetFieldsResponseDto): List<WebUserShortInfo> {
            return mapper.map(dto)
        }

        private val mapper: FriendsMapper by lazy { FriendsMapper() }
    }

    class Group : SuperappApi.Group {
        override fun sendGetGroupShortInfo(groupId: Long): Observable<WebGroupShortInfo> {
            return GroupsService().groupsGetById(
                groupId = UserId(groupId),
                fields = listOf(
                    GroupsFieldsDto.ID,
                    GroupsFieldsDto.NAME,
                    GroupsFieldsDto.SCREEN_NAME,
                    GroupsFieldsDto.IS_CLOSED,
                    GroupsFieldsDto.TYPE,
                    GroupsFieldsDto.IS_MEMBER,
                    GroupsFieldsDto.DESCRIPTION,
                    GroupsFieldsDto.MEMBERS_COUNT,
                    GroupsFieldsDto.PHOTO_50,
                    GroupsFieldsDto.PHOTO_100,
                    GroupsFieldsDto.PHOTO_200,
                    GroupsFieldsDto.PHOTO_400,
                )
            ).toWebApiRequest().toUiObservable().map {
                mapper.mapToWebGroupShortInfo(it)
            }
        }

        override fun sendGroupsGetById(groupId: Long): Observable<WebGroup> {
            return GroupsService().groupsGetById(
                groupId = UserId(groupId),
                fields = listOf(
                    GroupsFieldsDto.ID,
                    GroupsFieldsDto.NAME,
                    GroupsFieldsDto.IS_CLOSED,
                    GroupsFieldsDto.PHOTO_100,
                )
            ).toWebApiRequest().toUiObservable().map {
                mapper.mapToWebGroup(it)
            }
        }

        override fun sendGroupsIsMember(groupId: Long, userId: UserId): Observable<Boolean> {
            // The group id is sent as its decimal string here, unlike the other group calls, which
            // wrap it in UserId.
            return GroupsService().groupsIsMember(
                groupId = groupId.toString(),
                userId = userId
            ).toWebApiRequest().toUiObservable().map(::toBoolean)
        }

        override fun sendGroupsJoin(
            groupId: Long,
            unsure: Boolean,
            refer: String?,
            inviteCode: String?
        ): Observable<Boolean> {
            // The arguments are positional, so their order must follow the groupsJoin parameter
            // order. unsure is sent as the string "1" or "0".
            return GroupsService().groupsJoin(
                UserId(groupId),
                if (unsure) "1" else "0",
                refer,
                null,
                inviteCode
            ).toWebApiRequest().toUiObservable().map(::isJoinOk)
        }

        override fun sendGroupsLeave(groupId: Long): Observable<Boolean> {
            return GroupsService().groupsLeave(
                groupId = UserId(groupId)
            ).toWebApiRequest().toUiObservable().map(::isOkAfterLeave)
        }

        override fun sendGroupsSendPayload(
            appId: Long,
            groupId: Long,
            payload: String,
            time: Long
        ): Observable<Boolean> {
            // The signature joins, in this fixed order, the decimal text of time, the app secret,
            // appId, groupId and a constant salt with "|" between them. For time=10, appId=7,
            // groupId=42 the input is "10|<secret>|7|42|<salt>". Reordering the parts changes the
            // hash.
            val apiAppSecret = SuperappApiCore.apiAppSecret
            // appId and time are sent narrowed to Int, so values outside the Int range wrap. The
            // signature uses their full Long decimal text.
            return GroupsService().groupsSendPayload(
                appId = appId.toInt(),
                groupId = UserId(groupId),
                payload = payload,
                time = time.toInt(),
                sig = listOf(
                    time.toString(),
                    apiAppSecret,
                    appId.toString(),
                    groupId.toString(),
                    "PAYLOAD_SIGNATURE_SALT_PLACEHOLDER"
                ).joinToString("|").sha256Hex()
            ).toWebApiRequest().toUiObservable().map(::isPayloadSent)
        }

        companion object {
            /**
             * Any value other than YES, including NO, counts as false.
             */
            private fun toBoolean(dto: BaseBoolIntDto): Boolean {
                return dto == BaseBoolIntDto.YES
            }

            /**
             * Only OK is treated as success; any other response value maps to false.
             */
            private fun isJoinOk(dto: BaseOkResponseDto): Boolean {
                return dto == BaseOkResponseDto.OK
            }

            private fun isOkAfterLeave(dto: BaseOkResponseDto): Boolean {
                return dto == BaseOkResponseDto.OK
            }

            private fun isPayloadSent(dto: BaseOkResponseDto): Boolean {
                return dto == BaseOkResponseDto.OK
            }
        }

        private val mapper: GroupMapper by lazy { GroupMapper() }

        /**
         * Java's formatter prints a Byte with %x as unsigned, so -1 becomes "ff", not "ffffffff".
         * Each of the 32 digest bytes gives exactly two lowercase hex digits, 64 characters in
         * all.
         */
        private fun String.sha256Hex(): String {
            val md = MessageDigest.getInstance("SHA-256")
            val digest = md.digest(this.toByteArray(Charsets.UTF_8))
            return digest.joinToString("") { b -> "%02x".format(b) }
        }
    }
}
