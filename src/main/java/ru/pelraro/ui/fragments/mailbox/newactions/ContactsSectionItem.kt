package ru.pelraro.ui.fragments.mailbox.newactions

import ru.pelraro.ui.popup.email.ContactModel

/**
 * An entry of the contacts row of the new-actions drawer.
 */
internal sealed class ContactsSectionItem

internal class SendToMyselfItem(val style: EmailToMyselfStyle) : ContactsSectionItem()

internal class ContactItem(val contact: ContactModel) : ContactsSectionItem()

internal object AllContactsItem : ContactsSectionItem()
