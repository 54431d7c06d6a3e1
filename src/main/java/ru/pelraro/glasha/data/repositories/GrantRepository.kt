package ru.pelraro.glasha.data.repositories

import androidx.lifecycle.LiveData
import ru.pelraro.glasha.domain.models.business.FolderGrants
import ru.pelraro.glasha.domain.models.business.GrantsModel
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto

/** Keeps the grants of shared folders that the server sends, and hands them to the UI. */
interface GrantRepository {

    fun insertOrReplaceUserGrants(items: List<UserGrantsDbDto>)

    fun insertOrReplace(items: List<FolderGrants>)

    fun observeGrants(account: String): LiveData<List<GrantsModel>>

    fun getGrants(): List<GrantsModel>
}
