package ru.pelraro.ui.calls

import ru.pelraro.calls.CallsWebViewDelegate

/**
 * The app's side of the calls screen's web view. The web view asks nothing of it yet.
 */
class CallsWebViewDelegateImpl : CallsWebViewDelegate
