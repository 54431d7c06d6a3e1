/*
 * Stores folder and user grants through two DAOs and reads grants back as GrantsModel lists,
 * either once or as LiveData for one account. Before writing, folder grants are mapped to db DTOs,
 * with their grants copied into a list.
 */
package ru.pelraro.glasha.data.repositories

import androidx.lifecycle.LiveData

import ru.pelraro.glasha.data.dao.FolderGrantsDao
import ru.pelraro.glasha.data.dao.UserGrantsDao
import ru.pelraro.glasha.domain.models.business.FolderGrants
import ru.pelraro.glasha.domain.models.business.GrantsModel
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(
  logTag = "GrantRepository",
  logLevel = Level.D
)
class GrantRepoImpl(
  private val dao: FolderGrantsDao,
  private val userGrantDao: UserGrantsDao
) : GrantRepository {

  override fun insertOrReplaceUserGrants(items: List<UserGrantsDbDto>) {
    log.d("insertuserGrantDao $items")
    userGrantDao.insertOrReplace(items)
  }

  /**
   * A stored folder grant is updated in place: replacing its row would delete, through the
   * foreign key, the user grants of its id.
   */
  override fun insertOrReplace(items: List<FolderGrants>) {
    log.d("insert $items")
    // Each DTO is tried as an update first, and only those whose update touched no rows are
    // inserted. For example, with ids 1 and 2 given and only 1 stored, 1 is updated in place and
    // only 2 goes to insertOrReplace.
    dao.insertOrReplace(items.toDbDtoList().filter { dao.update(it) == 0 })
  }

  override fun observeGrants(account: String): LiveData<List<GrantsModel>> =
    dao.observeGrantsByAccount(account)

  override fun getGrants(): List<GrantsModel> =
    dao.getAllGrants()

  companion object {
    private val log = Log.getLog(GrantRepoImpl::class.java)
  }
}

private fun FolderGrants.toDbDto() =
  FolderGrantsDbDto(
    id = id,
    ownerEmail = ownerEmail,
    account = account,
    grants = grants.toList()
  )

private fun List<FolderGrants>.toDbDtoList(): List<FolderGrantsDbDto> =
  map { it.toDbDto() }
