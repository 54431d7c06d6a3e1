package ru.pelraro.ui.addressbook.model

/**
 * The detail rows that can be acted on: the person's address and phone. A tap goes to the
 * presenter, a long press copies the value.
 */
sealed class MainInfoItem(title: String, value: String) : AdditionalInfoItem(title, value) {

    class Mail(title: String, value: String) : MainInfoItem(title, value)

    class Phone(title: String, value: String) : MainInfoItem(title, value)
}
