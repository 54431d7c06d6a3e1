/*
 * Checks the generated API service builders without a network. Each test builds a call object and
 * compares its method name and flattened string parameter map with the expected wire form. It then
 * feeds a literal JSON answer to the call's parser through a Gson JsonReader. Other tests expect
 * some builders to throw IllegalArgumentException while the call is being built, when an argument
 * breaks a limit, so such calls never reach a parser.
 */
package com.vk.superapp.api.generated

import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.storage.dto.StorageValueDto
import com.vk.api.generated.utils.dto.UtilsGuessUserSexResponseDto
import com.vk.dto.common.id.UserId
import com.vk.api.generated.friends.dto.FriendsGetOrderDto
import com.vk.api.generated.users.dto.UsersFieldsDto
import com.vk.superapp.api.generated.friends.FriendsService
import com.vk.api.generated.apps.dto.AppsGetScopesTypeDto
import com.vk.superapp.api.generated.apps.AppsService
import com.vk.superapp.api.generated.superApp.SuperAppService
import com.vk.superapp.api.generated.uxpolls.UxpollsService
import com.vk.superapp.api.contract.mappers.SurveyMapper
import com.vk.superapp.api.dto.survey.SurveyData
import com.vk.superapp.api.generated.storage.StorageService
import com.vk.superapp.api.generated.survey.SurveyService
import com.vk.superapp.api.generated.utils.UtilsService
import java.io.StringReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class GeneratedServicesTest {

    /**
     * Wraps a literal JSON string so a call's parser can read it as a stream; each parse gets a
     * fresh reader, since a JsonReader is used up as it reads.
     */
    private fun reader(json: String) = JsonReader(StringReader(json))

    @Test
    fun storageGetSendsItsParamsAndParsesTheValues() {
        val call = StorageService().storageGet(keys = listOf("a", "b"), userId = UserId(7), appId = 5)
        assertEquals("storage.get", call.methodName)
        // Lists go out comma-joined and numbers as decimal text, so listOf("a", "b") is sent as
        // "a,b" and UserId(7) as "7".
        assertEquals(mapOf("keys" to "a,b", "user_id" to "7", "app_id" to "5"), call.paramsMap)
        // Guards that the list goes out only under the plural name keys and not also under key.
        assertFalse(call.paramsMap.containsKey("key"))

        // The parser unwraps the top-level response field and reads each element as a key/value
        // pair; the result is compared by equality with a StorageValueDto.
        val values = call.parser.parseResponse(reader("""{"response":[{"key":"a","value":"1"}]}"""))
        assertEquals(listOf(StorageValueDto("a", "1")), values)
    }

    @Test(expected = IllegalArgumentException::class)
    fun storageSetRejectsALongKey() {
        // A 101-character key must be refused while the call is built, before any request exists.
        StorageService().storageSet("k".repeat(101))
    }

    @Test
    fun okAndSexAnswersParse() {
        val set = StorageService().storageSet("k", "v")
        // An integer response of 1 is read as the OK answer.
        assertEquals(BaseOkResponseDto.OK, set.parser.parseResponse(reader("""{"response":1}""")))
        val sex = UtilsService().utilsGuessUserSex(fullName = "Anna")
        assertEquals(mapOf("full_name" to "Anna"), sex.paramsMap)
        // A numeric sex of 1 in the response maps to FEMALE.
        assertEquals(UtilsGuessUserSexResponseDto.SexDto.FEMALE, sex.parser.parseResponse(reader("""{"response":{"sex":1}}""")).sex)
    }

    @Test
    fun friendsGetSendsOrderAndFieldsAndParsesThePage() {
        val call = FriendsService().friendsGet(order = FriendsGetOrderDto.NAME, count = 20, fields = listOf(UsersFieldsDto.SEX, UsersFieldsDto.PHOTO_200))
        // Enum values are sent by their lowercase wire names ("name", "sex,photo_200"), and count
        // is sent as its decimal text.
        assertEquals(mapOf("order" to "name", "count" to "20", "fields" to "sex,photo_200"), call.paramsMap)
        // An empty items array still yields the server's count of 3.
        assertEquals(3, call.parser.parseResponse(reader("""{"response":{"count":3,"items":[]}}""")).count)
    }

    @Test
    fun surveyDataSendsItsParamsAndMapsTheAnswer() {
        val call = SurveyService().surveyGetSurveyData(appId = 8, requestId = "r1", preload = true)
        // A true boolean is sent as "1".
        assertEquals(mapOf("app_id" to "8", "request_id" to "r1", "preload" to "1"), call.paramsMap)
        val dto = call.parser.parseResponse(reader("""{"response":{"match":true,"script":"s"}}"""))
        // The parsed DTO goes through SurveyMapper, which must carry match and script into
        // SurveyData unchanged.
        assertEquals(SurveyData(true, "s"), SurveyMapper().mapToSurveyData(dto))
    }

    @Test
    fun appsGetScopesSendsTheTypeAndHoldsTheAppIdFloor() {
        val call = AppsService().appsGetScopes(AppsGetScopesTypeDto.GROUP, 5)
        assertEquals("apps.getScopes", call.methodName)
        assertEquals(mapOf("type" to "group", "app_id" to "5"), call.paramsMap)
        // appId = 0 must throw during building. The AssertionError fires only when it does not,
        // and the empty catch accepts the expected failure.
        try {
            AppsService().appsGetScopes(appId = 0)
            throw AssertionError("app id 0 passed the floor")
        } catch (expected: IllegalArgumentException) {
        }
    }

    @Test(expected = IllegalArgumentException::class)
    fun superAppGetRejectsATooShortLocalTime() {
        // A nine-character local time must be refused when the call is built.
        SuperAppService().superAppGet(localTime = "123456789")
    }

    @Test
    fun uxpollsAnswerSendsTheAnswersAsOneArrayAndHoldsTheUserIdFloor() {
        val call = UxpollsService().uxpollsAnswer(extUserId = 3, pollId = 4, trigger = "t", answers = emptyList())
        assertEquals("uxpolls.answer", call.methodName)
        // An empty answers list is serialized as one JSON array string, "[]", not as a
        // comma-joined value.
        assertEquals("[]", call.paramsMap["answers"])
        try {
            // extUserId of -1 must throw; reaching the AssertionError means the check let it
            // through.
            UxpollsService().uxpollsAnswer(extUserId = -1, pollId = 4, trigger = "t", answers = emptyList())
            throw AssertionError("ext user id -1 passed the floor")
        } catch (expected: IllegalArgumentException) {
        }
    }
}
