/*
 * Holds a once-only, process-wide address book configuration. It records whether the Room
 * migration finished and which ORM backs contacts. Code that needs the config before it exists
 * registers a listener. The first init call creates the instance and then drains those listeners
 * under the companion lock.
 */
package ru.pelraro.domain

import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.V, logTag = "AddressBookConfig")
class AddressBookConfig private constructor(val isMigrateToRoomCompleted: Boolean, val contactsOrm: ContactsOrm) {

    enum class ContactsOrm {
        ROOM,
        ORM_LITE
    }

    companion object {
        /**
         * Listeners wait here only while instance is null. Once init has run, the list stays
         * empty.
         */
        private val log = Log.getLog(AddressBookConfig::class.java)
        private val listeners = mutableListOf<(AddressBookConfig) -> Unit>()

        var accountName: String = ""

        /**
         * Volatile lets readers outside the lock see the instance that init published.
         */
        @Volatile
        var instance: AddressBookConfig? = null
            private set

        /**
         * Registering takes the same lock as init, so a listener is either called by init or
         * called here directly.
         */
        fun addInitListener(listener: (AddressBookConfig) -> Unit) {
            synchronized(this) {
                if (instance == null) {
                    listeners.add(listener)
                } else listener(instance!!)
            }
        }

        /**
         * Only the first call builds the config. Later calls only log an error and return the
         * existing instance with the new arguments ignored. Listeners run while the lock is held,
         * so a listener that blocks delays every other init or addInitListener call.
         */
        fun init(isMigrationToRoomCompleted: Boolean, contactsOrm: ContactsOrm): AddressBookConfig {
            synchronized(this) {
                if (instance == null) {
                    instance = AddressBookConfig(isMigrationToRoomCompleted, contactsOrm)
                    for (func in listeners) {
                        func(instance!!)
                    }
                    listeners.clear()
                } else {
                    log.e("Address book config already initialized")
                }
                return instance!!
            }
        }
    }
}
