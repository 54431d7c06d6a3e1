/*
 * Lets a caller set permission callbacks as lambdas. Each setter replaces one stored block, and
 * each PermissionCallbacks override calls the matching block, so setting the same block twice
 * keeps only the last one.
 */
package ru.pelraro.permissions

/**
 * Collects a request's callbacks as blocks (onGranted { }, onDenied { }, ...); an answer with no
 * block does nothing.
 */
class PermissionCallbacksDSL : PermissionCallbacks {

    private var granted: () -> Unit = {}
    private var denied: (List<String>) -> Unit = {}
    private var neverAskAgain: (PermissionContract.View, List<String>) -> Unit = { _, _ -> }
    private var showRationale: (PermissionRequest) -> Unit = {}

    fun onGranted(block: () -> Unit) {
        granted = block
    }

    fun onDenied(block: (List<String>) -> Unit) {
        denied = block
    }

    fun onNeverAskAgain(block: (PermissionContract.View, List<String>) -> Unit) {
        neverAskAgain = block
    }

    fun onShowRationale(block: (PermissionRequest) -> Unit) {
        showRationale = block
    }

    /**
     * The overloads differ by parameters: onGranted() with none fires the stored block, while
     * onGranted(block) only stores it.
     */
    override fun onGranted() = granted()

    override fun onDenied(permissions: List<String>) = denied(permissions)

    override fun onNeverAskAgain(view: PermissionContract.View, permissions: List<String>) =
        neverAskAgain(view, permissions)

    override fun onShowRationale(request: PermissionRequest) = showRationale(request)
}
