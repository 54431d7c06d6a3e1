/*
 * Builds auth command creators for the four MailAuthorizationApiType values: LEGACY, LEGACY_MPOP,
 * TORNADO and TORNADO_MPOP. Each creator turns its api type into a token through
 * MailApiTokenTypeFactory once, when it is built. After that, every createCommand call wraps that
 * token and the given account into a new RefreshExternalToken command. The factory only hands its
 * PlatformInfo and AccountManagerSettings to every creator it makes, so all creators share those
 * two objects.
 */
package ru.pelraro.serverapi;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.AuthCommandCreator;

public class MailAuthCommandCreatorFactory implements MailAuthorizationApiType.Factory<AuthCommandCreator> {

    private final PlatformInfo platformInfo;
    private final AccountManagerSettings accountSettings;

    public MailAuthCommandCreatorFactory(PlatformInfo platformInfo, AccountManagerSettings accountSettings) {
        this.platformInfo = platformInfo;
        this.accountSettings = accountSettings;
    }

    @Override
    public AuthCommandCreator createLegacyCreator() {
        return new MailAuthCommandCreator(platformInfo, accountSettings, MailAuthorizationApiType.LEGACY);
    }

    @Override
    public AuthCommandCreator createLegacyMpopCreator() {
        return new MailAuthCommandCreator(platformInfo, accountSettings, MailAuthorizationApiType.LEGACY_MPOP);
    }

    @Override
    public AuthCommandCreator createTornadoCreator() {
        return new MailAuthCommandCreator(platformInfo, accountSettings, MailAuthorizationApiType.TORNADO);
    }

    @Override
    public AuthCommandCreator createTornadoMpopCreator() {
        return new MailAuthCommandCreator(platformInfo, accountSettings, MailAuthorizationApiType.TORNADO_MPOP);
    }

    /**
     * The constructor is private, so outside code can get a creator only through the factory
     * methods above.
     */
    public static class MailAuthCommandCreator implements AuthCommandCreator {

        private final PlatformInfo platformInfo;
        private final AccountManagerSettings accountSettings;
        private final String token;
        private final String typeName;

        private MailAuthCommandCreator(PlatformInfo platformInfo,
                                       AccountManagerSettings accountSettings, MailAuthorizationApiType apiType) {
            this.platformInfo = platformInfo;
            this.accountSettings = accountSettings;
            // The token is fixed for the life of the creator and reused by every command. typeName
            // is the enum constant's name, so a TORNADO_MPOP creator reports "TORNADO_MPOP".
            token = apiType.create(new MailApiTokenTypeFactory());
            typeName = apiType.name();
        }

        @Override
        public Command<?, CommandStatus<?>> createCommand(Context context, String account) {
            // A new command is built on each call, so calling twice for the same account gives two
            // separate commands that carry the same token.
            RefreshExternalToken.Params params = new RefreshExternalToken.Params(account, token);
            return new RefreshExternalToken(context, params, platformInfo, accountSettings);
        }

        @Override
        public String getTypeName() {
            return typeName;
        }
    }

}
