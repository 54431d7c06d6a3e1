package outlined

import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import io.reactivex.rxjava3.core.Observable

/**
 * Runs the API call a call site hands over ([source], an [ApiMethodCall]) like the other calls
 * (in the background, the answer on the main thread), maps its answer with [mapper] when there is
 * one, and falls back to the expression the call site names ("empty()": completing without an
 * item) only when the call fails.
 */
object ObservableFallbacks {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> orEmpty(
        source: Any,
        mapper: Any?,
        fallbackKind: Int,
        defaultValue: Any?,
        fallbackExpression: String
    ): Observable<T> {
        val answers = (source as ApiMethodCall<Any>).toWebApiRequest().toUiObservable()
        val mapped = if (mapper is Function1<*, *>) answers.map { (mapper as (Any) -> Any)(it) } else answers
        return (mapped as Observable<T>).onErrorResumeNext { Observable.empty() }
    }
}

/** [ObservableFallbacks.orEmpty] in the form of an extension on the API call. */
fun <T : Any> Any.toUiObservableOrEmpty(
    mapper: Any?,
    fallbackKind: Int,
    defaultValue: Any?,
    fallbackExpression: String
): Observable<T> = ObservableFallbacks.orEmpty(this, mapper, fallbackKind, defaultValue, fallbackExpression)
