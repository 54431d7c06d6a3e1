/*
 * Holds one folder's grants together with its owner, system folders and user permissions; every
 * field defaults to empty, and folderId defaults to 0.
 */
package ru.pelraro.glasha.domain.models.business

import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.domain.enums.UserPermissionsEnum

data class GrantsModel(
  var folderId: Long = 0,
  var owner: String = "",
  var grants: List<GrantsEnum> = emptyList(),
  var systemFolders: List<SystemFolder> = emptyList(),
  var permissions: List<UserPermissionsEnum> = emptyList()
)
