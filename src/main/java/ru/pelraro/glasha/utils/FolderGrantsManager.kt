/*
 * Keeps process-wide in-memory indexes of folder grants, folder owners, per-owner system folders
 * and boss emails, and answers lookups against them. init must run first so the repository is set.
 * It and observeAccount subscribe to the repository's LiveData for one account, with this object
 * as its own lifecycle owner, and send the results to a FolderGrantsObserver. rebuildCaches clears
 * and refills every index from a GrantsModel list. Most folder queries resolve a folder id to its
 * owner, search that owner's system folders by name, and fall back to a default id when nothing
 * matches.
 */
package ru.pelraro.glasha.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData

import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.domain.enums.UserPermissionsEnum
import ru.pelraro.glasha.domain.models.business.BossEmailModel
import ru.pelraro.glasha.domain.models.business.GrantsModel
import ru.pelraro.glasha.domain.models.business.SystemFolder

object FolderGrantsManager : LifecycleOwner {

    private object TAG
    private lateinit var grantRepository: GrantRepository

    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * The state is set to STARTED once and never advanced, so observers registered here stay
     * active until removeObservers is called.
     */
    init {
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    private var grantsLiveData: LiveData<List<GrantsModel>>? = null

    /**
     * These lists can hold repeated ids, because indexing appends without checking for duplicates.
     */
    private val accountToFolderIds = mutableMapOf<String, MutableList<Long>>()
    /**
     * Only folders with a non-empty grant list are stored here, and hasGrant and
     * isRestrictedFolder treat a missing entry as unrestricted.
     */
    private val folderGrants = mutableMapOf<Long, List<GrantsEnum>>()
    private val folderOwners = mutableMapOf<Long, String>()
    private val bossEmails = mutableListOf<BossEmailModel>()
    private val systemFoldersByOwner = mutableMapOf<String, List<SystemFolder>>()
    private val grants = mutableListOf<GrantsModel>()

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Returns true only when the folder's owner has a system folder named spam with exactly this
     * id. An unknown folder gives false.
     */
    @JvmStatic
    fun isSpam(folderId: Long): Boolean =
        findFolderByTag(folderId, "spam")?.folderId == folderId

    @JvmStatic
    fun isTrash(folderId: Long): Boolean =
        findFolderByTag(folderId, "trash")?.folderId == folderId

    @JvmStatic
    fun isArchive(folderId: Long): Boolean =
        findFolderByTag(folderId, "archive")?.folderId == folderId

    /**
     * A folder with no stored grant list, including a null id, counts as having every grant. A
     * stored list that lacks the grant gives false.
     */
    @JvmStatic
    fun hasGrant(folderId: Long?, grant: GrantsEnum): Boolean =
        folderGrants[folderId]?.contains(grant) ?: true

    /**
     * An empty id list gives true.
     */
    @JvmStatic
    fun allHaveGrant(folderIds: List<Long>, grant: GrantsEnum): Boolean =
        folderIds.all { hasGrant(it, grant) }

    /**
     * Returns true only for a mix of at least one known and one unknown id. An empty list,
     * all-known ids or all-unknown ids give false.
     */
    @JvmStatic
    fun isPartiallyKnown(folderIds: List<Long>): Boolean =
        folderIds.any { !isKnownFolder(it) } && folderIds.any { isKnownFolder(it) }

    /**
     * An id of -1 is never known. Any other id is known only once an owner has been indexed for
     * it.
     */
    @JvmStatic
    fun isKnownFolder(folderId: Long?): Boolean =
        folderId != null && folderId != -1L && getOwnerByFolderId(folderId) != null

    /**
     * A non-numeric string makes toLong throw NumberFormatException.
     */
    @JvmStatic
    fun isKnownFolderId(folderId: String?): Boolean =
        folderId?.let { isKnownFolder(it.toLong()) } ?: false

    /**
     * A null account leaves the current subscription in place. Otherwise the old LiveData's
     * observers are dropped first, so only one account feeds updates.
     */
    private fun observeGrants(account: String?) {
        account?.let {
            grantsLiveData?.removeObservers(this)
            grantsLiveData = grantRepository.observeGrants(account)
            grantsLiveData?.observe(this, FolderGrantsObserver(account))
        }
    }

    /**
     * A later owner overwrites the earlier one for the same folder id.
     */
    private fun indexFolder(owner: String, folderId: Long) {
        accountToFolderIds.getOrPut(owner) { mutableListOf() }.add(folderId)
        folderOwners[folderId] = owner
    }

    private fun indexGrant(account: String, model: GrantsModel) {
        accountToFolderIds.getOrPut(model.owner) { mutableListOf() }.add(model.folderId)
        folderOwners[model.folderId] = model.owner

        // An empty grant list is not stored, so that folder stays unrestricted rather than denied.
        if (model.grants.isNotEmpty()) {
            folderGrants[model.folderId] = model.grants
        }

        // Each grant carrying WRITE adds an entry, so one owner can appear more than once.
        if (model.permissions.contains(UserPermissionsEnum.WRITE)) {
            bossEmails.add(BossEmailModel(email = model.owner, account = account))
        }

        // These replace any earlier list for the same owner, and each folder is indexed to that
        // owner so that id lookups can reach it.
        val folders = model.systemFolders
        if (folders.isNotEmpty()) {
            systemFoldersByOwner[model.owner] = folders
            folders.forEach { folder -> indexFolder(model.owner, folder.folderId) }
        }
    }

    /**
     * Every index is cleared before indexing, so grants missing from allGrants disappear. The
     * account is attached to each boss email found.
     */
    @JvmStatic
    fun rebuildCaches(account: String, allGrants: List<GrantsModel>) {
        accountToFolderIds.clear()
        folderGrants.clear()
        folderOwners.clear()
        bossEmails.clear()
        systemFoldersByOwner.clear()
        grants.clear()
        grants.addAll(allGrants)

        allGrants.forEach { indexGrant(account, it) }
    }

    /**
     * A null owner is ignored. A missing archive entry is created with folderId. An existing entry
     * with a different id gets the new id, and the old id keeps its owner mapping.
     */
    @JvmStatic
    fun ensureArchiveFolder(folderOwner: String?, folderId: Long) {
        folderOwner ?: return

        var current = findFolderByName(folderOwner, "archive")

        if (current == null) {
            current = SystemFolder("archive", folderId)
            indexFolder(folderOwner, folderId)
            // A new list is built because the stored lists are read-only.
            systemFoldersByOwner[folderOwner] = getSystemFolders(folderOwner) + current
        }

        if (current.folderId != folderId) {
            // This changes the cached SystemFolder instance in place, so later lookups return the
            // new id.
            current.folderId = folderId
            indexFolder(folderOwner, folderId)
        }
    }

    /** The grants of the account last indexed by rebuildCaches. */
    @JvmStatic
    fun getGrants(): List<GrantsModel> = grants

    /** A folder shared with a limited grant list: actions outside the list are shown disabled. */
    @JvmStatic
    fun isRestrictedFolder(folderId: Long?): Boolean = folderGrants.containsKey(folderId)

    @JvmStatic
    fun getOwnerByFolderId(folderId: Long?): String? = folderId?.let { folderOwners[it] }

    private fun getSystemFolders(folderOwner: String): List<SystemFolder> =
        systemFoldersByOwner[folderOwner] ?: emptyList()

    private fun getOwnerFolders(folderId: Long): List<SystemFolder> =
        getOwnerByFolderId(folderId)?.let { getSystemFolders(it) } ?: emptyList()

    /**
     * The search covers only the system folders of the folder's own owner, and the name must match
     * exactly.
     */
    private fun findFolderByTag(folderId: Long, tag: String): SystemFolder? =
        getOwnerFolders(folderId).find { it.name == tag }

    private fun findFolderByName(owner: String?, tag: String): SystemFolder? =
        owner?.let { getSystemFolders(it).find { folder -> folder.name == tag } }

    /**
     * A null owner, or an owner without an archive entry, yields defFolder, which is 500010 unless
     * another value is passed.
     */
    @JvmStatic
    fun getArchiveFolderId(folderOwner: String?, defFolder: Long = 500010L): Long =
        folderOwner?.let { findFolderByName(it, "archive")?.folderId } ?: defFolder

    /**
     * An unindexed folder id has no owner, so it returns defFolder.
     */
    @JvmStatic
    fun getArchiveFolderIdOrDefault(folderId: Long, defFolder: Long): Long {
        return getArchiveFolderId(getOwnerByFolderId(folderId), defFolder)
    }

    @JvmStatic
    fun getSpamFolderIdOrDefault(folderId: Long, defFolder: Long): Long =
        findFolderByTag(folderId, "spam")?.folderId ?: defFolder

    @JvmStatic
    fun getTrashFolderIdOrDefault(folderId: Long, defFolder: Long): Long =
        findFolderByTag(folderId, "trash")?.folderId ?: defFolder

    @JvmStatic
    fun getTrashFolderIdByOwner(folderOwner: String?, defFolder: Long): Long =
        folderOwner?.let { findFolderByName(it, "trash")?.folderId } ?: defFolder

    /**
     * Returns null for a null owner, an unknown owner, or an owner without a root entry.
     */
    @JvmStatic
    fun getRootFolderId(owner: String?): Long? {
        if (owner == null) return null
        return systemFoldersByOwner[owner]?.find { it.name == "root" }?.folderId
    }

    @JvmStatic
    fun getRootFolderIdOrDefault(folderOwner: String?): Long =
        getRootFolderId(folderOwner) ?: 500010L

    @JvmStatic
    fun isRootFolder(folderId: Long?): Boolean {
        if (folderId == null) return false
        return findFolderByTag(folderId, "root")?.folderId == folderId
    }

    /**
     * A non-numeric string throws from toLong.
     */
    @JvmStatic
    fun isRootFolderId(folderId: String?): Boolean {
        return when (folderId) {
            null -> false
            else -> isRootFolder(folderId.toLong())
        }
    }

    @JvmStatic
    fun getBossEmails(): MutableList<BossEmailModel> {
        return bossEmails
    }

    @JvmStatic
    fun findBossEmail(bossEmail: String): BossEmailModel? {
        return bossEmails.find { it.email == bossEmail }
    }

    @JvmStatic
    fun getBossEmailAddresses(): List<String> {
        return bossEmails.map { it.email }
    }

    /**
     * This needs init to have run first; otherwise reading grantRepository throws
     * UninitializedPropertyAccessException.
     */
    fun observeAccount(account: String) {
        observeGrants(account)
    }

    fun init(
        grantRepository: GrantRepository,
        account: String?
    ) {
        // The repository must be set before observeGrants uses it. With a null account, the
        // repository is stored but nothing is observed.
        this.grantRepository = grantRepository
        observeGrants(account)
    }
}
