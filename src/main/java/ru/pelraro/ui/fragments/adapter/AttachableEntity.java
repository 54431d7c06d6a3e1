package ru.pelraro.ui.fragments.adapter;

/**
 * An item of an attachments list: a file of a letter, a local or cloud file being attached, or a
 * money transfer. The lists tell the kinds apart by their classes.
 */
public interface AttachableEntity {
}
