package ru.pelraro.data.cmd.server;

import java.util.Collections;
import java.util.List;

/**
 * What the server tells about the signed-in user: the name, and whether letters are grouped into
 * meta threads and in which folders.
 */
public class GetUserDataResult {

    private final String firstName;
    private final String lastName;
    private final boolean metaThreadOption;
    private final List<String> metaThreadFolders;

    public GetUserDataResult(String firstName, String lastName, boolean metaThreadOption, List<String> metaThreadFolders) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.metaThreadOption = metaThreadOption;
        this.metaThreadFolders = Collections.unmodifiableList(metaThreadFolders);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean getMetaThreadOption() {
        return metaThreadOption;
    }

    public List<String> getMetaThreadFolders() {
        return metaThreadFolders;
    }
}
