/*
 * Keeps the first page of the apps catalog in two layers: a volatile in-memory Success and a
 * serialized copy under one SerializerCache key. getLoadObservable serves the memory copy first;
 * otherwise it reads the serialized response, maps it to items and moves it into memory if its
 * activeFeatures still match the bridge's. putFirstPageToCache fills both layers and clear empties
 * both.
 */
package com.vk.superapp.apps.redesignv2.catalog.cache

import com.vk.common.serialize.SerializerCache
import com.vk.superapp.superAppCatalogBridge
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.AppsCatalogSectionsResponse
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import io.reactivex.rxjava3.core.Observable

object CatalogCache {

    private const val SERIALIZATION_CATALOG_FIRST_PAGE_KEY = "key_mini_apps_catalog_first_page_cache_serialization"

    sealed class CacheResult {
        class Success(val items: List<CatalogItem>, val apps: Map<Long, WebApiApplication>) : CacheResult()
        object Empty : CacheResult()
    }

    /**
     * Volatile so a value written on one thread is seen by catalogFirstPage on another.
     */
    @Volatile
    private var firstPage: CacheResult.Success? = null

    val catalogFirstPage: CacheResult.Success?
        get() = firstPage

    fun clear() {
        SerializerCache.clear(SERIALIZATION_CATALOG_FIRST_PAGE_KEY)
        cacheFirstPage(null)
    }

    fun getLoadObservable(mapper: (AppsCatalogSectionsResponse) -> List<CatalogItem>): Observable<CacheResult> {
        return firstPage?.let {
            Observable.just(CacheResult.Success(it.items, it.apps))
        } ?: SerializerCache.getSingleOpt<StreamParcelableCatalogData>(SERIALIZATION_CATALOG_FIRST_PAGE_KEY)
            .onErrorResumeNext { Observable.error(it) }
            .flatMap { opt ->
                val cachedVal = opt.value?.response
                // The mapper runs only when a serialized response was found.
                val catalogResponse = cachedVal?.let(mapper)
                val activeFeatures = superAppCatalogBridge?.activeFeatures
                // If the stored activeFeatures differ from the bridge's current ones, Empty is
                // emitted and memory is left as it was. A null bridge gives null here, so it
                // matches only a cache saved with null features.
                if (cachedVal != null && catalogResponse != null && cachedVal.activeFeatures == activeFeatures) {
                    val successResponse = CacheResult.Success(catalogResponse, cachedVal.apps)
                    cacheFirstPage(successResponse)
                    Observable.just(successResponse)
                } else {
                    Observable.just(CacheResult.Empty)
                }
            }
    }

    fun putFirstPageToCache(firstPageResponse: AppsCatalogSectionsResponse, items: List<CatalogItem>, apps: Map<Long, WebApiApplication>) {
        SerializerCache.setSingle(SERIALIZATION_CATALOG_FIRST_PAGE_KEY, StreamParcelableCatalogData(firstPageResponse))
        cacheFirstPage(CacheResult.Success(items, apps))
    }

    private fun cacheFirstPage(value: CacheResult.Success?) {
        if (value == null || firstPage != value) {
            firstPage = value
        }
    }
}
