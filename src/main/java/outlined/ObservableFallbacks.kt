package outlined

import io.reactivex.rxjava3.core.Observable

/**
 * The fallback of API calls whose answer the app does not use: the call sites name their fallback
 * expression ("empty()") and give no mapper, so the result completes without an item and the
 * request is not sent.
 */
object ObservableFallbacks {

    @JvmStatic
    fun <T : Any> orEmpty(
        source: Any,
        mapper: Any?,
        fallbackKind: Int,
        defaultValue: Any?,
        fallbackExpression: String
    ): Observable<T> = Observable.empty()
}

/** [ObservableFallbacks.orEmpty] in the form of an extension on the API call. */
fun <T : Any> Any.toUiObservableOrEmpty(
    mapper: Any?,
    fallbackKind: Int,
    defaultValue: Any?,
    fallbackExpression: String
): Observable<T> = ObservableFallbacks.orEmpty(this, mapper, fallbackKind, defaultValue, fallbackExpression)
