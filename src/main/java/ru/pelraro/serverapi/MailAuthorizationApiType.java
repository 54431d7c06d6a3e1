package ru.pelraro.serverapi;

/**
 * How a mail API request is authorized and answered: the legacy API or the newer one (tornado),
 * each with a token or with the Mpop session cookie.
 */
public enum MailAuthorizationApiType {
    LEGACY {
        @Override
        public <T> T create(Factory<T> factory) {
            return factory.createLegacyCreator();
        }
    },
    LEGACY_MPOP {
        @Override
        public <T> T create(Factory<T> factory) {
            return factory.createLegacyMpopCreator();
        }
    },
    TORNADO {
        @Override
        public <T> T create(Factory<T> factory) {
            return factory.createTornadoCreator();
        }
    },
    TORNADO_MPOP {
        @Override
        public <T> T create(Factory<T> factory) {
            return factory.createTornadoMpopCreator();
        }
    };

    public abstract <T> T create(Factory<T> factory);

    /**
     * Whether the request carries the Mpop session cookie rather than a token.
     */
    public boolean usesMpopSession() {
        return this != TORNADO;
    }

    /**
     * Whether answers come as JSON objects with a status and a body.
     */
    public boolean isTornado() {
        return this == TORNADO || this == TORNADO_MPOP;
    }

    /**
     * Makes one thing of a kind for each API type.
     */
    public interface Factory<T> {
        T createLegacyCreator();

        T createLegacyMpopCreator();

        T createTornadoCreator();

        T createTornadoMpopCreator();
    }
}
