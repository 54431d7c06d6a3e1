/*
 * Builds a groups.getById call and checks its method name and its string parameters, where the
 * fields list is joined with commas. It then parses a canned JSON response with the call's own
 * parser and maps the result to short group info.
 */
package com.vk.common.api.generated.groups

import com.google.gson.stream.JsonReader
import com.vk.api.generated.groups.dto.GroupsFieldsDto
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.contract.mappers.GroupMapper
import java.io.StringReader
import org.junit.Assert.assertEquals
import org.junit.Test

class GroupsServiceTest {

    @Test
    fun getByIdSendsItsParamsAndMapsTheFirstGroup() {
        val call = GroupsService().groupsGetById(groupId = UserId(42), fields = listOf(GroupsFieldsDto.SCREEN_NAME, GroupsFieldsDto.PHOTO_50))
        assertEquals("groups.getById", call.methodName)
        assertEquals(mapOf("group_id" to "42", "fields" to "screen_name,photo_50"), call.paramsMap)

        val answer = call.parser.parseResponse(JsonReader(StringReader(
            """{"response":{"groups":[{"id":42,"name":"Club","screen_name":"club42","is_closed":1,"type":"page","photo_50":"p50"}]}}"""
        )))
        val info = GroupMapper().mapToWebGroupShortInfo(answer)
        assertEquals(42L, info.webGroup.id)
        assertEquals("club42", info.screenName)
        assertEquals(1, info.isClosed)
        assertEquals("page", info.type)
        // The response has no is_member value, so the mapper is expected to give 0.
        assertEquals(0, info.isMember)
        assertEquals("p50", info.avatar.images[0].url)
        // Only photo_50 is in the response. The second image is still present, with an empty
        // address, rather than being dropped.
        assertEquals("", info.avatar.images[1].url)
    }
}
