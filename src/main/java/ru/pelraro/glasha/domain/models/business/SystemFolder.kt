/*
 * Names a system folder and its id, which defaults to -1.
 */
package ru.pelraro.glasha.domain.models.business

data class SystemFolder(
  var name: String = "",
  var folderId: Long = -1
)
