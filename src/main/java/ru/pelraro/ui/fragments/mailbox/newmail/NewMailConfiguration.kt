package ru.pelraro.ui.fragments.mailbox.newmail

/**
 * The layouts of the writing screen: the editor of a new letter, and the one of a reply or forward
 * that shows the quoted letter under the editor.
 */
interface NewMailConfiguration {
    fun getLayoutId(): Int
    fun getLayoutResId(): Int
}
