/*
 * Saves a mailbox profile keyed by its login, keeping the profile's place in the ordering stable.
 * If a profile with that login is stored, the params take its order number and overwrite it.
 * Otherwise the params get the next order number and are inserted. SQL errors are logged and
 * returned inside the response instead of being thrown.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UpdateSessionWithProfileCmd")
public class UpdateSessionWithProfileCmd extends DatabaseCommandBase<MailboxProfile, MailboxProfile, String> {

    private static final Log log = Log.getLog(UpdateSessionWithProfileCmd.class);

    public UpdateSessionWithProfileCmd(Context context, MailboxProfile params) {
        super(context, MailboxProfile.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> buildResponse(Dao<MailboxProfile, String> dao) throws SQLException {
        try {
            List<MailboxProfile> profiles = dao.queryForAll();
            // After sorting by the profiles' natural order, the last element supplies the number
            // used below; for example, stored orders 0, 1 and 4 give a new profile the order 5.
            Collections.sort(profiles);
            final MailboxProfile profile = dao.queryForId(getParams().getLogin());
            if (profile != null) {
                getParams().setOrderNumber(profile.getOrderNumber());
                dao.update(getParams());
            } else {
                // With no stored profiles the order number in the params is left as it came in.
                if (profiles.size() > 0) {
                    int lastIndex = profiles.size() - 1;
                    int max = profiles.get(lastIndex).getOrderNumber();
                    getParams().setOrderNumber(max + 1);
                }
                log.d("Inserting " + getParams() + " to DB");
                int count = dao.create(getParams());
                // The insert count is only logged; the response below is built the same way on
                // success and on failure.
                log.d("Insert " + (count == 1 ? "succeed" : "failed"));
            }
            return new AsyncDbHandler.CommonResponse<MailboxProfile, String>(0);
        } catch (SQLException e) {
            log.e("Error while registering new account", e);
            return new AsyncDbHandler.CommonResponse<MailboxProfile, String>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

}
