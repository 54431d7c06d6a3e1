/*
 * Deletes every locally stored message of one account in one folder, given by the account and
 * folder id in the params. It also deletes the reference records kept for messages in that folder.
 * The reference repository is built from the command's data source in the constructor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.ReferenceRepoFactory;

public class CleanLocalFolder extends DatabaseCommandBase<AccountAndIDParams<Long>, MailMessage, Integer> {

    private final MailEntityReferenceRepository referenceRepository;

    public CleanLocalFolder(Context context, AccountAndIDParams<Long> params, ReferenceRepoFactory factory) {
        super(context, MailMessage.class, params);
        referenceRepository = factory.create(getDataSource());
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> aDao) throws SQLException {
        // Reference records are removed first and are keyed by the folder id as a string; for
        // example, folder 42 becomes "42".
        referenceRepository.deleteByContainer(MailEntityType.MESSAGE, getParams().getAccount(), MailEntityContainerType.FOLDER,
                getParams().getItemId().toString());
        List<MailMessage> messages = aDao.queryBuilder()
                .where()
                .eq("mFolder", getParams().getItemId())
                .and()
                .eq("account", getParams().getAccount())
                .query();
        // The response is the number of deleted message rows, so an empty folder gives 0.
        return new AsyncDbHandler.CommonResponse<>(aDao.delete(messages));
    }
}
