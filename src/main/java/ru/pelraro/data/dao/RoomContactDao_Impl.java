/*
 * Reads and writes contacts in a Room database. Single-row writes go through two prepared
 * statement adapters, and every list query hands its statement to one shared reader that attaches
 * each contact's phones and social accounts. That reader walks the contact cursor twice: first to
 * give each contact id an empty phone list and an empty social list, and then, once batched IN
 * queries on the relation tables have filled those lists, to build the entities. Each database
 * call runs in its own transaction, which is ended in a finally block and must not be opened
 * inside a suspending transaction. The methods that work on Contact delegate to the bodies
 * RoomContactDao defines, passing this DAO in.
 */
package ru.pelraro.data.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entity.ContactEntity;
import ru.pelraro.data.entity.ContactWithIncludesEntity;
import ru.pelraro.data.entity.PhoneEntity;
import ru.pelraro.data.entity.SocialEntity;
import ru.pelraro.domain.Contact;

/**
 * Room implementation of RoomContactDao over the contact table, each contact read with its phones
 * (contact_phone.contact) and social accounts (socials_table_name.social_contact). The first
 * commit's @Query annotations are empty; the queries below do what the OrmLite DAO does for the
 * same methods: by email, by server id, by last name and email without case, the most written to
 * first (of all accounts or of one).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomContactDao_Impl implements RoomContactDao {
  // The database every statement runs on and every transaction is opened on.
  private final RoomDatabase __db;

  // Prepared once in the constructor and reused by both insertOrReplace overloads, which bind each
  // entity in turn.
  private final EntityInsertionAdapter<ContactEntity> __insertionAdapterOfContactEntity;

  // Deletes by primary key only, so an entity needs nothing but a correct id to be removed.
  private final EntityDeletionOrUpdateAdapter<ContactEntity> __deletionAdapterOfContactEntity;

  public RoomContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Column order in the SQL must match the bind indexes below: position 1 is _id and position 19
    // is server_id.
    this.__insertionAdapterOfContactEntity = new EntityInsertionAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new contact can carry 0 and the database
        // supplies its key. OR REPLACE means a row that clashes on a key is overwritten rather
        // than failing the insert.
        return "INSERT OR REPLACE INTO `contact` (`_id`,`email`,`email_words`,`name`,`lastname`,`name_words`,`display_name`,`priority`,`_data`,`account`,`gender`,`company`,`job_title`,`boss`,`address`,`comment`,`birthday`,`labels`,`server_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEntity value) {
        // The id is a primitive long, so it is always bound; 0 stands for a new row because of the
        // nullif in the SQL.
        stmt.bindLong(1, value.getId());
        // Each nullable text field is bound as SQL NULL when absent, because bindString does not
        // accept null.
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        if (value.getEmailWords() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmailWords());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getNameWords() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNameWords());
        }
        if (value.getNick() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNick());
        }
        // Priority is a primitive, so it needs no null check; it is the value the top-priority
        // queries sort on, highest first.
        stmt.bindLong(8, value.getPriority());
        if (value.getAvatarUri() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAvatarUri());
        }
        if (value.getAccount() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAccount());
        }
        if (value.getGender() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGender());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCompany());
        }
        if (value.getJobTitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getJobTitle());
        }
        if (value.getBoss() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBoss());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAddress());
        }
        if (value.getComment() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getComment());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBirthday());
        }
        if (value.getLabels() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLabels());
        }
        if (value.getServerId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getServerId());
        }
      }
    };
    // Only the id is bound, so the other fields of the entity passed in are ignored.
    this.__deletionAdapterOfContactEntity = new EntityDeletionOrUpdateAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `contact` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // This DAO uses no type converters, so Room has none to supply.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertOrReplace(final ContactEntity entity) {
    // Fails fast if this blocking call is made while a suspending transaction is open on the same
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactEntity.insert(entity);
      // Marked successful only after the insert returns; if it throws, endTransaction in the
      // finally block rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list is inserted in one transaction, so a failure on any entity leaves none of them
  // written.
  @Override
  public void insertOrReplace(final List<? extends ContactEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the contact row only; its phone and social rows are not touched here.
  @Override
  public void delete(final ContactEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id into the DELETE and runs it.
      __deletionAdapterOfContactEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All the deletes commit together or none do, because they share one transaction.
  @Override
  public void delete(final List<? extends ContactEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfContactEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Has no LIMIT, so it loads every contact together with all of their phones and socials into
  // memory.
  @Override
  public List<ContactWithIncludesEntity> getAllContactsWithIncludes() {
    final String _sql = "SELECT * FROM contact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryContactsWithIncludes(_statement);
  }

  @Override
  public List<ContactWithIncludesEntity> getContactsWithIncludes(final long offset, final long maxContactsCount) {
    // The placeholders come in the order LIMIT, OFFSET, which is the reverse of the parameter
    // order; for example, offset 20 with maxContactsCount 10 binds LIMIT 10 OFFSET 20 and returns
    // rows 21 to 30.
    final String _sql = "SELECT * FROM contact LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // maxContactsCount fills the first placeholder (LIMIT), not offset.
    _statement.bindLong(_argIndex, maxContactsCount);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    return __queryContactsWithIncludes(_statement);
  }

  @Override
  public List<ContactWithIncludesEntity> getContactsWithIncludesByEmail(final String email) {
    final String _sql = "SELECT * FROM contact WHERE email = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null email binds NULL, and email = NULL matches no row in SQL, so the result is an empty
    // list.
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    return __queryContactsWithIncludes(_statement);
  }

  @Override
  public List<ContactWithIncludesEntity> getContactsWithIncludesByServerId(final String serverId) {
    // A null serverId likewise matches nothing, because of how = compares with NULL.
    final String _sql = "SELECT * FROM contact WHERE server_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverId);
    }
    return __queryContactsWithIncludes(_statement);
  }

  @Override
  public List<ContactWithIncludesEntity> getSortedByLastNameAndEmailContactsWithIncludes(final long maxContactsCount) {
    // NOCASE makes the comparison ignore ASCII case, so lastname "smith" sorts beside "Smith".
    // Email only breaks ties between equal last names.
    final String _sql = "SELECT * FROM contact ORDER BY lastname COLLATE NOCASE, email COLLATE NOCASE LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, maxContactsCount);
    return __queryContactsWithIncludes(_statement);
  }

  @Override
  public List<ContactWithIncludesEntity> getTopPriorityContactsWithIncludes(final long maxContactsCount) {
    // Highest priority first; among rows with equal priority the order is left to the database.
    final String _sql = "SELECT * FROM contact ORDER BY priority DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, maxContactsCount);
    return __queryContactsWithIncludes(_statement);
  }

  @Override
  public List<ContactWithIncludesEntity> getTopPriorityContactsWithIncludes(final String account, final long maxContactsCount) {
    // Filters to one account before sorting; as with the other filters, a null account returns no
    // rows.
    final String _sql = "SELECT * FROM contact WHERE account = ? ORDER BY priority DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxContactsCount);
    return __queryContactsWithIncludes(_statement);
  }

  // Each of the methods from here on runs the body RoomContactDao declares for it, passing this
  // DAO so that the body can call the queries above.
  @Override
  public List<Contact> getAllContacts() {
    return RoomContactDao.DefaultImpls.getAllContacts(RoomContactDao_Impl.this);
  }

  @Override
  public List<Contact> getContacts(final long offset, final long maxContactsCount) {
    return RoomContactDao.DefaultImpls.getContacts(RoomContactDao_Impl.this, offset, maxContactsCount);
  }

  @Override
  public List<Contact> getContactsByEmail(final String email) {
    return RoomContactDao.DefaultImpls.getContactsByEmail(RoomContactDao_Impl.this, email);
  }

  @Override
  public List<Contact> getContactsByServerId(final String serverId) {
    return RoomContactDao.DefaultImpls.getContactsByServerId(RoomContactDao_Impl.this, serverId);
  }

  @Override
  public List<Contact> getSortedByLastNameAndEmailContacts(final long maxContactsCount) {
    return RoomContactDao.DefaultImpls.getSortedByLastNameAndEmailContacts(RoomContactDao_Impl.this, maxContactsCount);
  }

  @Override
  public List<Contact> getTopPriorityContacts(final long maxContactsCount) {
    return RoomContactDao.DefaultImpls.getTopPriorityContacts(RoomContactDao_Impl.this, maxContactsCount);
  }

  @Override
  public List<Contact> getTopPriorityContacts(final String account, final long maxContactsCount) {
    return RoomContactDao.DefaultImpls.getTopPriorityContacts(RoomContactDao_Impl.this, account, maxContactsCount);
  }

  // Inserting goes through the interface body too, which receives this DAO to do its writes.
  @Override
  public void insertContacts(final List<? extends Contact> contacts) {
    RoomContactDao.DefaultImpls.insertContacts(RoomContactDao_Impl.this, contacts);
  }

  /** The contacts a query selects, each with its phones and social accounts, in one transaction. */
  private List<ContactWithIncludesEntity> __queryContactsWithIncludes(final RoomSQLiteQuery _statement) {
    // The contact query and both relation queries share one transaction, so they read a consistent
    // snapshot.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor must be able to rewind, because it is walked twice: once to collect ids and
      // once to build results.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfEmailWords = CursorUtil.getColumnIndexOrThrow(_cursor, "email_words");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
        final int _cursorIndexOfNameWords = CursorUtil.getColumnIndexOrThrow(_cursor, "name_words");
        final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
        final int _cursorIndexOfAvatarUri = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
        final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "job_title");
        final int _cursorIndexOfBoss = CursorUtil.getColumnIndexOrThrow(_cursor, "boss");
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
        final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
        final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        // Keyed by contact id. The list objects put here are the ones later handed to the results,
        // so the relation fetches fill them in place.
        final LongSparseArray<ArrayList<PhoneEntity>> _collectionPhones = new LongSparseArray<ArrayList<PhoneEntity>>();
        final LongSparseArray<ArrayList<SocialEntity>> _collectionSocials = new LongSparseArray<ArrayList<SocialEntity>>();
        // First pass: gives every contact id one empty list per relation, so the relation fetches
        // know which ids to ask for.
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<PhoneEntity> _tmpPhonesCollection = _collectionPhones.get(_tmpKey);
          if (_tmpPhonesCollection == null) {
            _tmpPhonesCollection = new ArrayList<PhoneEntity>();
            _collectionPhones.put(_tmpKey, _tmpPhonesCollection);
          }
          // The same id is read again for the socials map; both maps end up with the same key set.
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SocialEntity> _tmpSocialsCollection = _collectionSocials.get(_tmpKey_1);
          if (_tmpSocialsCollection == null) {
            _tmpSocialsCollection = new ArrayList<SocialEntity>();
            _collectionSocials.put(_tmpKey_1, _tmpSocialsCollection);
          }
        }
        // Rewinds to before the first row so that the second pass starts from row one.
        _cursor.moveToPosition(-1);
        // Runs only after all keys are gathered, so that one IN query (or a few batches) covers
        // every contact instead of one query per row.
        __fetchRelationshipcontactPhoneAsruPelraroDataEntityPhoneEntity(_collectionPhones);
        __fetchRelationshipsocialsTableNameAsruPelraroDataEntitySocialEntity(_collectionSocials);
        // The capacity is the row count, because each row yields exactly one item.
        final List<ContactWithIncludesEntity> _result = new ArrayList<ContactWithIncludesEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ContactWithIncludesEntity _item;
          final ContactEntity _tmpContact;
          // A contact is built unless every column is NULL; a row that is all NULL still yields an
          // item, but with a null contact and empty lists.
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfEmailWords) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfNameWords) && _cursor.isNull(_cursorIndexOfNick) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfAvatarUri) && _cursor.isNull(_cursorIndexOfAccount) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfCompany) && _cursor.isNull(_cursorIndexOfJobTitle) && _cursor.isNull(_cursorIndexOfBoss) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfLabels) && _cursor.isNull(_cursorIndexOfServerId))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpEmailWords;
            if (_cursor.isNull(_cursorIndexOfEmailWords)) {
              _tmpEmailWords = null;
            } else {
              _tmpEmailWords = _cursor.getString(_cursorIndexOfEmailWords);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpNameWords;
            if (_cursor.isNull(_cursorIndexOfNameWords)) {
              _tmpNameWords = null;
            } else {
              _tmpNameWords = _cursor.getString(_cursorIndexOfNameWords);
            }
            final String _tmpNick;
            if (_cursor.isNull(_cursorIndexOfNick)) {
              _tmpNick = null;
            } else {
              _tmpNick = _cursor.getString(_cursorIndexOfNick);
            }
            final int _tmpPriority;
            // Read as a primitive int without a null check, because the entity field is primitive.
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final String _tmpAvatarUri;
            if (_cursor.isNull(_cursorIndexOfAvatarUri)) {
              _tmpAvatarUri = null;
            } else {
              _tmpAvatarUri = _cursor.getString(_cursorIndexOfAvatarUri);
            }
            final String _tmpAccount;
            if (_cursor.isNull(_cursorIndexOfAccount)) {
              _tmpAccount = null;
            } else {
              _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            }
            final String _tmpGender;
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getString(_cursorIndexOfGender);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpJobTitle;
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _tmpJobTitle = null;
            } else {
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            }
            final String _tmpBoss;
            if (_cursor.isNull(_cursorIndexOfBoss)) {
              _tmpBoss = null;
            } else {
              _tmpBoss = _cursor.getString(_cursorIndexOfBoss);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            final String _tmpLabels;
            if (_cursor.isNull(_cursorIndexOfLabels)) {
              _tmpLabels = null;
            } else {
              _tmpLabels = _cursor.getString(_cursorIndexOfLabels);
            }
            final String _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            }
            _tmpContact = new ContactEntity(_tmpId,_tmpEmail,_tmpEmailWords,_tmpName,_tmpLastName,_tmpNameWords,_tmpNick,_tmpPriority,_tmpAvatarUri,_tmpAccount,_tmpGender,_tmpCompany,_tmpJobTitle,_tmpBoss,_tmpAddress,_tmpComment,_tmpBirthday,_tmpLabels,_tmpServerId);
          }  else  {
            _tmpContact = null;
          }
          ArrayList<PhoneEntity> _tmpPhonesCollection_1 = null;
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          // Fetches the list the relation query filled; phones come back in whatever order the
          // phone query returned them.
          _tmpPhonesCollection_1 = _collectionPhones.get(_tmpKey_2);
          // Falls back to an empty list so that an item never carries a null collection.
          if (_tmpPhonesCollection_1 == null) {
            _tmpPhonesCollection_1 = new ArrayList<PhoneEntity>();
          }
          ArrayList<SocialEntity> _tmpSocialsCollection_1 = null;
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpSocialsCollection_1 = _collectionSocials.get(_tmpKey_3);
          if (_tmpSocialsCollection_1 == null) {
            _tmpSocialsCollection_1 = new ArrayList<SocialEntity>();
          }
          // Each item holds the contact plus its two filled lists.
          _item = new ContactWithIncludesEntity(_tmpContact,_tmpPhonesCollection_1,_tmpSocialsCollection_1);
          _result.add(_item);
        }
        // Marked successful only after both passes finish; an exception before this point means
        // the transaction is not committed.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the statement goes back to Room's pool, and both happen even
        // when mapping fails.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Runs after the inner finally, so the cursor is already closed when the transaction ends.
      __db.endTransaction();
    }
  }

  // Fills the lists in the map with the phone rows whose contact column matches a key. The map
  // supplies both the ids to query and the lists to fill.
  private void __fetchRelationshipcontactPhoneAsruPelraroDataEntityPhoneEntity(final LongSparseArray<ArrayList<PhoneEntity>> _map) {
    // Nothing to query when there are no contacts; an empty IN list would otherwise be built.
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the keys into batches of at most the bind limit and recurses on each; with a limit
      // of 999, 2500 keys run as batches of 999, 999 and 502.
      LongSparseArray<ArrayList<PhoneEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<PhoneEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Once a batch is full it is flushed and a new one started, so no single query binds more
        // parameters than the limit allows.
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipcontactPhoneAsruPelraroDataEntityPhoneEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<PhoneEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last, partly filled batch; when the key count is an exact multiple of the
      // limit this step is skipped.
      if(_tmpIndex > 0) {
        __fetchRelationshipcontactPhoneAsruPelraroDataEntityPhoneEntity(_tmpInnerMap);
      }
      // Every batch has filled its lists in place, because the inner maps hold the same list
      // objects, so nothing is left to do here.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the columns in a fixed order, which the hard-coded indexes further down rely on.
    _stringBuilder.append("SELECT `_id`,`type`,`phone_number`,`contact` FROM `contact_phone` WHERE `contact` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per key and no others; with three contacts the SQL ends "IN (?,?,?)".
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in map order, one per placeholder, starting at index 1.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // No copy is requested here, because this cursor is walked only once.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "contact");
      // Without a contact column no phone can be matched to a list, so all the lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These indexes follow the column order of the SELECT above; changing one without the other
      // would read the wrong fields.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfType = 1;
      final int _cursorIndexOfPhoneNumber = 2;
      final int _cursorIndexOfContact = 3;
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows are matched to lists by key alone; a key not in this batch's map is skipped.
        ArrayList<PhoneEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final PhoneEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final int _tmpType;
          _tmpType = _cursor.getInt(_cursorIndexOfType);
          final String _tmpPhoneNumber;
          if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null;
          } else {
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
          }
          final long _tmpContact;
          _tmpContact = _cursor.getLong(_cursorIndexOfContact);
          _item_1 = new PhoneEntity(_tmpId,_tmpType,_tmpPhoneNumber,_tmpContact);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Does the same for social accounts, matched on social_contact instead of contact, with the same
  // batching, binding and filling-in-place as the phone fetch.
  private void __fetchRelationshipsocialsTableNameAsruPelraroDataEntitySocialEntity(final LongSparseArray<ArrayList<SocialEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<SocialEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<SocialEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsocialsTableNameAsruPelraroDataEntitySocialEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SocialEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipsocialsTableNameAsruPelraroDataEntitySocialEntity(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Five columns in a fixed order; the indexes 0 to 4 below depend on it.
    _stringBuilder.append("SELECT `_id`,`social_type`,`social_account`,`social_display_name`,`social_contact` FROM `socials_table_name` WHERE `social_contact` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If social_contact is absent, no account can be matched, so the social lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "social_contact");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Type, account and display name are nullable text, so each is checked for NULL before being
      // read.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfType = 1;
      final int _cursorIndexOfAccount = 2;
      final int _cursorIndexOfDisplayName = 3;
      final int _cursorIndexOfContact = 4;
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // The list found here is the one already placed in the result map, so adding to it fills
        // that contact's socials.
        ArrayList<SocialEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SocialEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          final String _tmpAccount;
          if (_cursor.isNull(_cursorIndexOfAccount)) {
            _tmpAccount = null;
          } else {
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
          }
          final String _tmpDisplayName;
          if (_cursor.isNull(_cursorIndexOfDisplayName)) {
            _tmpDisplayName = null;
          } else {
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          }
          final long _tmpContact;
          _tmpContact = _cursor.getLong(_cursorIndexOfContact);
          _item_1 = new SocialEntity(_tmpId,_tmpType,_tmpAccount,_tmpDisplayName,_tmpContact);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
