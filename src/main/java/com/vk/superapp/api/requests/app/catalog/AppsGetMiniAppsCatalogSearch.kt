package com.vk.superapp.api.requests.app.catalog

/**
 * Получить секцию мини-приложений в каталоге - результаты поиска
 */
internal class AppsGetMiniAppsCatalogSearch : BaseCatalogSectionsRequest("apps.getMiniAppsCatalogSearch", null)
