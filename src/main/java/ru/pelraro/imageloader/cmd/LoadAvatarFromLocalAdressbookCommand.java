package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.systemaddressbook.ContactNotFoundException;
import ru.pelraro.systemaddressbook.SystemAddressBookManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.InstallationChecker;

/**
 * Command, which loads an avatar from the local addressbook for the given email and writes the avatar to the output stream.
 */
@LogConfig(logLevel = Level.D, logTag = "LoadAvatarFromLocalAdressbookCommand")
public class LoadAvatarFromLocalAdressbookCommand extends Command<ImageParameters, CommandStatus<?>> {

    private final Context context;
    private OutputStream outputStream;

    private static final Log log = Log.getLog(LoadAvatarFromLocalAdressbookCommand.class);

    public LoadAvatarFromLocalAdressbookCommand(OutputStream outputStream, Context context, ImageParameters imageParameters) {
        super(imageParameters);
        this.context = context;
        this.outputStream = outputStream;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
        try {
            // Nothing is read unless the installation check passes. Otherwise, or when the contact
            // has no photo, an ERROR status is returned.
            if (InstallationChecker.isInstalled(context)) {
                long contactId = getContactId();
                InputStream inputStream = SystemAddressBookManager.openContactPhoto(context, contactId);
                if (inputStream != null) {
                    copyStream(inputStream);
                    // The result carries an expiry date one day after the photo was copied.
                    return new CommandStatus.OK<Result>(new Result(computeExpirationDate()));
                }
            }

        } catch (ContactNotFoundException e) {
            log.d(e.getMessage());
        } catch (IOException e) {
            log.d(e.getMessage());
        } catch (IllegalArgumentException e) {
            log.d(e.getMessage());
        }
        return new CommandStatus.ERROR<Result>();
    }

    /**
     * Compute expiration date, one day from now.
     *
     * @return expiration date
     */
    private Date computeExpirationDate() {
        // Adding one to DAY_OF_MONTH rolls over month and year ends; for example, 31 January
        // becomes 1 February.
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        instance.add(Calendar.DAY_OF_MONTH, 1);
        return instance.getTime();
    }

    /**
     * Check, is the email valid.
     *
     * @param email given email
     * @return <code>true</code> if the given email is valid
     */
    private boolean isValidEmail(String email) {
        if(TextUtils.isEmpty(email)) {
            return false;
        }
        // The fixed non-empty password only lets the login check run on the email alone.
        return Authenticator.isValidLogin(email, "noempty_password");
    }

    /**
     * Read all data from the input stream and write to the output stream.
     *
     * @param inputStream input stream
     * @throws IOException if an I/O error occurs
     */
    private void copyStream(InputStream inputStream) throws IOException {
        // The copy goes one byte per read call, with no buffer.
        try {
            int c;
            while ((c = inputStream.read()) != -1) {
                outputStream.write(c);
            }
        } finally {
            // Both streams are closed even when the copy fails, so the output stream cannot be
            // used after this call. A failure to close is printed, not rethrown.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("IPC");
    }

    /**
     * Get a contact id.
     *
     * @return contact id
     * @throws ContactNotFoundException if a contact was not found
     * @throws IllegalArgumentException if the given email is invalid
     */
    protected long getContactId() throws ContactNotFoundException, IllegalArgumentException {
        // An invalid email gives an IllegalArgumentException, which onExecute turns into an ERROR
        // status.
        if(!isValidEmail(getParams().getAvatarEmail())) {
            throw new IllegalArgumentException("invalid email:" + getParams().getAvatarEmail());
        }
        return SystemAddressBookManager.getContactIdByEmail(context, getParams().getAvatarEmail());
    }

    public static class Result {
        private final Date date;

        public Result(Date date) {
            // Dates are copied on the way in and out because Date can be changed.
            this.date = new Date(date.getTime());
        }

        public Date getDate() {
            return new Date(date.getTime());
        }
    }


}
