package ru.pelraro.logic.cmd

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.glasha.domain.models.business.FolderGrants

/**
 * The folders of an account as the server listed them, with the grants of its shared folders (null
 * when the answer carried none); the folder loader merges both into the database.
 */
class FolderContainer(val folders: List<MailBoxFolder>, val grants: List<FolderGrants>?)
