package ru.pelraro.credentialsexchanger.data.network.urlprovider

/**
 * The hosts used when the app gives none: this machine's test services under .example.
 */
class UrlProviderDefaultImpl : UrlProviderImpl(
    "https",
    "account.service.example",
    "cdn.service.example",
    "auth.service.example"
)
