package ru.pelraro.search.common.extension

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * View Model Factory upon lambda function that create ViewModel
 */
inline fun <reified VM : ViewModel> viewModelFactory(
    crossinline viewModel: () -> VM
) = object : ViewModelProvider.Factory {
    // The cast is unchecked: the lambda's ViewModel is returned whatever modelClass is asked for.
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return viewModel() as T
    }
}

// Exposes a MutableLiveData as read-only LiveData
inline fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

/**
 * Converts dp to px with rounding, e.g. 16 at density 2.625 gives 42.
 */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()

fun View.dip(value: Int): Int = context.dip(value)

@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun View.getString(@StringRes resId: Int): String {
    return context.getString(resId)
}

fun RecyclerView.ViewHolder.getString(@StringRes resId: Int): String {
    return itemView.context.getString(resId)
}

/**
 * Returns null both when the key is missing and when null is stored.
 */
fun SharedPreferences.getStringOrNull(key: String): String? {
    return getString(key, null)
}

/**
 * Hide virtual keyboard depend on any focused view (for example, same as current input method)
 */
fun Fragment.hideKeyboard() {
    // Without a focused view there is no window token, so the call does nothing.
    val currentFocusedView = activity?.currentFocus
    if (currentFocusedView != null) {
        // activity is non-null here because currentFocus was found, so requireActivity does not
        // throw.
        val imm = requireActivity().getSystemService<InputMethodManager>()
        imm?.hideSoftInputFromWindow(currentFocusedView.windowToken, /* flags = */ 0)
    }
}

/**
 * Show virtual keyboard with any focused view (for example, same as current input method)
 */
fun Fragment.showKeyboard() {
    val currentFocusedView = activity?.currentFocus
    if (currentFocusedView != null) {
        val imm = requireActivity().getSystemService<InputMethodManager>()
        // SHOW_IMPLICIT lets the system decline to show the keyboard.
        imm?.showSoftInput(currentFocusedView, /* flags = */ InputMethodManager.SHOW_IMPLICIT)
    }
}

fun Context.toast(text: String) = Toast.makeText(this, /* text = */ text, Toast.LENGTH_SHORT).show()

fun Fragment.toast(text: String) = requireContext().toast(text)

/**
 * Safe coroutine launch
 *
 * @param onLaunched lambda function that called before [dataSource]
 * @param dataSource data provider lambda function
 * @param onFailure callback on failure (when exception thrown on [dataSource])
 * @param onSuccess callback on success
 */
fun <T> CoroutineScope.launchSafeIoCoroutine(
    onLaunched: (suspend () -> Unit)? = null,
    dataSource: suspend () -> T,
    onFailure: (suspend (Throwable) -> Unit)? = null,
    onSuccess: (suspend (T) -> Unit)? = null,
): Job = launch {
    // onLaunched runs in the caller's context before the IO switch, and its exceptions are not
    // caught.
    onLaunched?.invoke()
    // runCatching also catches CancellationException, so cancelling the job is passed to
    // onFailure.
    kotlin.runCatching {
        withContext(Dispatchers.IO) {
            dataSource.invoke()
        }
    }.onFailure {
        // onFailure and onSuccess run back in the scope's own context, not on IO.
        onFailure?.invoke(it)
    }.onSuccess {
        onSuccess?.invoke(it)
    }
}
