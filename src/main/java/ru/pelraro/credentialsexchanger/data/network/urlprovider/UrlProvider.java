package ru.pelraro.credentialsexchanger.data.network.urlprovider;

/**
 * Where the exchanger's requests go: the URL scheme and the hosts of the account, auth and
 * authorize services.
 */
public interface UrlProvider {

    /**
     * The URL scheme, such as "https".
     */
    String getHost();

    /**
     * The account service host.
     */
    String getBaseUrl();

    /**
     * The auth service host that serves the JS API.
     */
    String getApiHost();

    /**
     * The authorize service host.
     */
    String getApiUrl();
}
