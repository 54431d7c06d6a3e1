package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Brings the account's local push settings in line with its folders, after its folders changed
 * (MergeFoldersDelegate) or a push filter sync was requested (RequestSyncPushFiltersCmd), both of
 * which clear the account's settings_synced flag: every folder gets a folder push filter item (a
 * new one notifies, as a new filter item does), an item keeps the folder's current name, and the
 * items of folders that are gone are dropped. The account is then marked synced, and the sync sends
 * the settings with SendPushSettingsCmd. The response counts the items written or dropped.
 */
@LogConfig(logLevel = Level.D, logTag = "UpdateLocalPushSettingsCmd")
public class UpdateLocalPushSettingsCmd extends DatabaseCommandBase<String, PushFilterEntity, Long> {

    public UpdateLocalPushSettingsCmd(Context context, MailboxContext mailboxContext) {
        super(context, PushFilterEntity.class, MailboxContextUtil.getLogin(mailboxContext));
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushFilterEntity, Long> buildResponse(Dao<PushFilterEntity, Long> dao) throws SQLException {
        String login = getParams();
        Dao<MailBoxFolder, Integer> folderDao = getDao(MailBoxFolder.class);
        List<MailBoxFolder> folders = folderDao.queryBuilder().where()
                .eq(MailBoxFolder.COL_NAME_ACCOUNT, new SelectArg(login)).query();

        Map<Long, PushFilterEntity> items = new HashMap<>();
        for (PushFilterEntity item : dao.queryBuilder().where()
                .eq(PushFilterEntity.COL_NAME_ACCOUNT, new SelectArg(login))
                .and().eq(PushFilterEntity.COL_NAME_ITEM_TYPE, new SelectArg(PushFilter.Type.FOLDER)).query()) {
            items.put(item.getItemId(), item);
        }

        int changed = 0;
        for (MailBoxFolder folder : folders) {
            PushFilterEntity item = items.remove(folder.getId());
            if (item == null) {
                dao.create(new PushFilterEntity(folder.getId(), PushFilter.Type.FOLDER, login, folder.getName()));
                changed++;
            } else if (!TextUtils.equals(item.getTitle(), folder.getName())) {
                PushFilterEntity renamed = new PushFilterEntity(folder.getId(), PushFilter.Type.FOLDER, login,
                        item.getState(), folder.getName());
                renamed.setGeneratedId(item.getGeneratedId());
                dao.update(renamed);
                changed++;
            }
        }
        // What is left belongs to folders the account no longer has.
        if (!items.isEmpty()) {
            changed += dao.delete(items.values());
        }

        // Each filter kind's own switch (off until the user turns it on) is stored once.
        Dao<PushGroupFilterEntity, Long> groupDao = getDao(PushGroupFilterEntity.class);
        for (PushFilter.Type type : PushFilter.Type.values()) {
            if (groupDao.queryForEq(PushGroupFilterEntity.COL_NAME_ITEM_TYPE, type).isEmpty()) {
                groupDao.create(new PushGroupFilterEntity(type, false));
            }
        }

        Dao<MailboxProfile, String> profileDao = getDao(MailboxProfile.class);
        UpdateBuilder<MailboxProfile, String> synced = profileDao.updateBuilder();
        synced.updateColumnValue(MailboxProfile.COL_NAME_SETTINGS_SYNCED, true).where().eq("_id", new SelectArg(login));
        synced.update();
        return new AsyncDbHandler.CommonResponse<>(changed);
    }
}
