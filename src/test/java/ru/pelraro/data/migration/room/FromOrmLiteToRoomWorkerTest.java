package ru.pelraro.data.migration.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.data.dao.ContactDao;
import ru.pelraro.data.dao.RoomContactDao;
import ru.pelraro.data.db.ContactsHelper;
import ru.pelraro.domain.AddressBookConfig;
import ru.pelraro.domain.Contact;
import ru.pelraro.domain.Phone;

/**
 * The contacts' move from the OrmLite store to Room: the work that ContactsProvider enqueues when
 * the configuration says ROOM, then the reads of a start after it, through the DAO that the
 * address book config selects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FromOrmLiteToRoomWorkerTest {

    private static final String ACCOUNT = "migrated@mail.example";

    private final Application app = RuntimeEnvironment.getApplication();

    private static Contact contact(String email, String name, String lastName, int priority) {
        return new Contact(0, email, null, name, lastName, null, null, priority, null, ACCOUNT,
                null, null, null, null, null, null, null, null, null);
    }

    /**
     * The address book config of a start after the migration: the configuration says ROOM and the
     * worker's flag is read as SetUpAddressBook reads it (AddressBookConfig.init is once per
     * process, and this JVM's may be taken).
     */
    private AddressBookConfig configOfNextStart() throws Exception {
        boolean migrated = PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("key_is_contacts_migration_to_room_completed", false);
        java.lang.reflect.Constructor<AddressBookConfig> constructor = AddressBookConfig.class
                .getDeclaredConstructor(boolean.class, AddressBookConfig.ContactsOrm.class);
        constructor.setAccessible(true);
        return constructor.newInstance(migrated, AddressBookConfig.ContactsOrm.ROOM);
    }

    /** The names of this account's contacts (the contacts store is one per JVM). */
    private static List<String> names(List<Contact> contacts) {
        List<String> names = new ArrayList<>();
        for (Contact contact : contacts) {
            if (ACCOUNT.equals(contact.getAccount())) {
                names.add(contact.getName());
            }
        }
        return names;
    }

    @Test
    public void ormLiteContactsAreMigratedAndThenReadThroughRoom() throws Exception {
        // The address book as the OrmLite store holds it: two contacts, one with a phone.
        ContactsHelper helper = ContactsHelper.getInstance(app);
        Contact bob = contact("bob@mail.example", "Bob", "Brown", 7);
        ((ContactDao) helper.getDao(Contact.class)).insertContacts(Arrays.asList(contact("ann@mail.example", "Ann", "adams", 1), bob));
        helper.getDao(Phone.class).create(new Phone(bob, 2, "+10000000001"));

        // As WorkManager runs it, on its background executor (Room refuses the main thread).
        ExecutorService background = Executors.newSingleThreadExecutor();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, background, null, null, null, null);
        FromOrmLiteToRoomWorker worker = new FromOrmLiteToRoomWorker(app, params);
        assertEquals(ListenableWorker.Result.success(), background.submit(worker::doWork).get());

        // As GetContactsCmd reads them, off the main thread: the most written to first, or by last
        // name without case (the write screen's order).
        ContactDao contacts = ContactDao.Factory.INSTANCE.create(app, configOfNextStart());
        assertTrue(contacts instanceof RoomContactDao);
        assertEquals(Arrays.asList("Bob", "Ann"), names(background.submit(() -> contacts.getTopPriorityContacts(ACCOUNT, 10)).get()));
        assertEquals(Arrays.asList("Ann", "Bob"), names(background.submit(() -> contacts.getSortedByLastNameAndEmailContacts(Long.MAX_VALUE)).get()));
        Contact migratedBob = background.submit(() -> contacts.getContactsByEmail("bob@mail.example")).get().get(0);
        assertEquals("+10000000001", migratedBob.getPhones().iterator().next().getPhoneNumber());
        background.shutdown();
    }
}
