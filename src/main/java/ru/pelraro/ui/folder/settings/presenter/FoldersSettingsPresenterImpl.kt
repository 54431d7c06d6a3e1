/*
 * Connects the folder-settings view to its interactor. Folder states posted by the interactor are
 * shown as they arrive, and edits and deletions are passed on. Folder add, delete and rename
 * events only go to analytics. onViewCreated must be called for the first list to be requested,
 * since construction triggers no load.
 */
package ru.pelraro.ui.folder.settings.presenter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractor

class FoldersSettingsPresenterImpl(
        interactorFactory: InteractorFactory,
        private val view: FoldersSettingsPresenter.View,
        private val analytics: MailAppAnalytics,
        private val configRepository: ConfigurationRepository) : FoldersSettingsPresenter {
    private val interactor: FoldersSettingsInteractor

    init {
        interactor = interactorFactory.createFoldersSettingsInteractor()

        // Subscribed in init, before onViewCreated requests a reload.
        interactor.foldersChannel.observe {
            view.showFolders(it.folders)
        }
    }

    /**
     * Builds a new MailBoxFolder field by field, so the editor works on its own object and edits
     * leave the instance in the shown list untouched.
     */
    private fun copyFolder(source: MailBoxFolder): MailBoxFolder =
            MailBoxFolder().apply {
                accountName = source.accountName
                name = source.name
                index = source.index
                id = source.id
                accessType = source.accessType
                collectorId = source.collectorId
                generatedId = source.generatedId
                messagesCount = source.messagesCount
                parentId = source.parentId
                // Sub-folder state and nesting level follow from parentId; they have no setters.
                setUnreadCount(source.unreadMessagesCount)
                setSystem(source.isSystem)
            }

    override fun editFolder(folder: MailBoxFolder) {
        view.showFolderEditor(copyFolder(folder))
    }

    override fun deleteFolder(folder: MailBoxFolder) {
        interactor.deleteFolder(folder)
    }

    /**
     * Only forwards to the view; nothing is deleted until deleteFolder is called.
     */
    override fun showFolderDeleteDialog(folder: MailBoxFolder) {
        view.showFolderDeleteDialog(folder)
    }

    override fun onFolderAdded() {
        analytics.onFolderAdded()
    }

    override fun onFolderDeleted() {
        analytics.onFolderDeleted()
    }

    override fun onFolderRenamed() {
        analytics.onFolderRenamed()
    }

    override fun onViewCreated() {
        // The nesting limit is handed to the view before the reload is requested.
        view.setMaxNestingLevel(configRepository.configuration.maxNestingFoldersLevel)
        interactor.reload()
    }
}
