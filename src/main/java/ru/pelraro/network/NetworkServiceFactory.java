package ru.pelraro.network;

import ru.pelraro.network.service.NetworkService;

/**
 * Makes a fresh connection service for each request.
 */
public interface NetworkServiceFactory {
    NetworkService createNetworkService();
}
