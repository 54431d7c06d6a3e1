/*
 * Holds one email suggestion for an autocomplete list: email, display name, priority, a changeable
 * suggestion type and a flag for showing the email. It is built either from raw values or from a
 * Contact's fields. Equality and hash code use the email alone, so two suggestions with the same
 * email but different names or priorities count as duplicates in sets and maps.
 */
package ru.pelraro.logic.addressbook;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.domain.Contact;

public class ContactSuggestion implements Suggestion {
    private final String email;
    private final String displayName;
    private final int priority;
    private AddressbookAutoCompleteAdapter.SuggestionType suggestionType;
    /**
     * A contact's email is shown beside its name unless the list hides it.
     */
    private boolean emailVisible = true;

    public ContactSuggestion(final String email, final String displayName, final int priority, AddressbookAutoCompleteAdapter.SuggestionType suggestionType) {
        this.email = email;
        this.displayName = displayName;
        this.priority = priority;
        this.suggestionType = suggestionType;
    }

    public ContactSuggestion(final Contact contact, AddressbookAutoCompleteAdapter.SuggestionType suggestionType) {
        this.email = contact.getEmail();
        this.displayName = contact.getDisplayName();
        this.priority = contact.getPriority();
        this.suggestionType = suggestionType;
    }

    @Override
    public boolean isContact() {
        // Always true, which marks this Suggestion as coming from a contact.
        return true;
    }

    public AddressbookAutoCompleteAdapter.SuggestionType getSuggestionType() {
        return suggestionType;
    }

    public void setSuggestionType(AddressbookAutoCompleteAdapter.SuggestionType suggestionType) {
        this.suggestionType = suggestionType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactSuggestion that = (ContactSuggestion) o;
        // Only the email is compared. A null email in this object makes this call and hashCode
        // throw a NullPointerException.
        return email.equals(that.email);
    }

    @NotNull
    @Override
    public String getDisplayName() {
        return displayName;
    }

    @NotNull
    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean getEmailVisible() {
        return emailVisible;
    }

    @Override
    public void setEmailVisible(boolean emailVisible) {
        this.emailVisible = emailVisible;
    }

    @Override
    public int hashCode() {
        // Hashed on the email alone, matching equals.
        return email.hashCode();
    }

    @Override
    public String toString() {
        return email + " : " + displayName + " : " + priority + " : " + suggestionType;
    }
}
