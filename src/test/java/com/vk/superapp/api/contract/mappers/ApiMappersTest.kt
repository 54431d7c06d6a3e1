/*
 * Plain JUnit checks of three mappers from generated API DTOs to app models: users search results,
 * workouts sent to VK Start, and identity cards. Each test builds its DTOs inline and compares
 * selected fields of the mapped result.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.base.dto.BaseCityDto
import com.vk.api.generated.base.dto.BaseSexDto
import com.vk.api.generated.identity.dto.IdentityAddressDto
import com.vk.api.generated.identity.dto.IdentityGetCardResponseDto
import com.vk.api.generated.identity.dto.IdentityLabelDto
import com.vk.api.generated.identity.dto.IdentityLimitsDto
import com.vk.api.generated.identity.dto.IdentityPhoneDto
import com.vk.api.generated.users.dto.UsersSearchResponseDto
import com.vk.api.generated.users.dto.UsersUserFullDto
import com.vk.api.generated.vkStart.dto.VkStartInputActivityDto
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.vkworkout.WorkoutData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiMappersTest {

    @Test
    fun usersSearchPageKeepsTheServerTotalAndFallsBackToNominativeNames() {
        val page = UsersMapper(ImageMapper()).map(UsersSearchResponseDto(
            count = 57,
            items = listOf(UsersUserFullDto(UserId(3), firstNameNom = "Anna", lastName = "Li", sex = BaseSexDto.FEMALE,
                city = BaseCityDto(1, "Kazan"), photo100 = "p100"))
        ))
        // total keeps the server count of 57 although the page holds only one user.
        assertEquals(57, page.total)
        val user = page.single()
        // Only firstNameNom is set, so the expected "Anna" has to come from the nominative field.
        assertEquals("Anna", user.firstName)
        assertTrue(user.isFemale)
        // isClosed is expected to be false when the DTO leaves it unset.
        assertFalse(user.isClosed)
        assertEquals("Kazan", user.city)
        // The photo100 URL is expected at index 1 of the mapped image list.
        assertEquals("p100", user.photo.images[1].url)
    }

    @Test
    fun workoutsGoOutInWholeSecondsWithBikingAsCycling() {
        val workout = WorkoutData("w1", null, "road", "watch", WorkoutData.WorkoutType.BIKING,
            WorkoutData.Details(1000, 50, null, 600_000, 600, null, null, null), 1_700_000_000_999, null)
        val activity = VkWorkoutMapper().mapToVkActivityList(listOf(workout)).single()
        assertEquals(VkStartInputActivityDto.TypeDto.CYCLING, activity.type)
        // The start of 1_700_000_000_999 ms becomes begin 1_700_000_000 s by dropping the 999 ms
        // remainder, while tsBegin keeps the raw milliseconds.
        assertEquals(1_700_000_000, activity.begin)
        assertEquals(1_700_000_000_999, activity.tsBegin)
        // No end value comes out, and title and avgPulse come out as "" and 0 rather than null.
        assertEquals(null, activity.end)
        assertEquals("", activity.title)
        assertEquals(0, activity.progress.avgPulse)
    }

    @Test
    fun identityCardMapsItsItemsAndCountsThemAgainstTheLimits() {
        val home = IdentityLabelDto("Home", 1)
        val card = IdentityMapper().mapToWebIdentityCardData(IdentityGetCardResponseDto(
            phones = listOf(IdentityPhoneDto(home, "+70000000000", 5)),
            addresses = listOf(IdentityAddressDto(IdentityLabelDto("Dacha"), "Kazan, Lenina 1", "420000", "Lenina 1", 7, 1, 9)),
            limits = listOf(IdentityLimitsDto("phone", 1))
        ))
        assertEquals("+70000000000", card.phones.single().number)
        val address = card.addresses.single()
        // The address label is built without an id, so its id is expected to map to 0.
        assertEquals(0, address.label.id)
        assertEquals("420000", address.postalCode)
        assertEquals(1, address.countryId)
        assertTrue(card.emails.isEmpty())
        // One stored phone against a phone limit of 1 makes phone limited. address has no limit
        // entry, so it is not limited.
        assertTrue(card.isLimitedByType("phone"))
        assertFalse(card.isLimitedByType("address"))
        // isEmpty over email and address is false because one address exists, even though emails
        // is empty.
        assertFalse(card.isEmpty(listOf("email", "address")))
    }
}
