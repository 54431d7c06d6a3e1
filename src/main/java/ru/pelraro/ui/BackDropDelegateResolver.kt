/*
 * Gives callers a backdrop delegate, which may be null.
 */
package ru.pelraro.ui

import ru.pelraro.portal.kit.backdrop.BackDropDelegate

interface BackDropDelegateResolver {
    fun getBackDropDelegate(): BackDropDelegate?
}
