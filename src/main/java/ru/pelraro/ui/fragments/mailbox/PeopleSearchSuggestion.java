package ru.pelraro.ui.fragments.mailbox;

/**
 * A person offered while the user types a search: the name and address the server found, and the
 * lower-case key the typed text is matched against.
 */
public class PeopleSearchSuggestion {

    private final String name;

    private final String email;

    private String searchKey = "";

    public PeopleSearchSuggestion(String name, String email) {
        this.name = name == null ? "" : name;
        this.email = email == null ? "" : email;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
