package ru.pelraro.data.cmd.server;

import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.UserMailCloudInfo;

/**
 * What the server tells about the signed-in user: the name, whether letters are grouped into meta
 * threads and in which folders, and the cloud's space (null when the answer has none).
 */
public class GetUserDataResult {

    private final String firstName;
    private final String lastName;
    private final boolean metaThreadOption;
    private final List<String> metaThreadFolders;
    private final UserMailCloudInfo cloudInfo;

    public GetUserDataResult(String firstName, String lastName, boolean metaThreadOption, List<String> metaThreadFolders,
            UserMailCloudInfo cloudInfo) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.metaThreadOption = metaThreadOption;
        this.metaThreadFolders = Collections.unmodifiableList(metaThreadFolders);
        this.cloudInfo = cloudInfo;
    }

    public UserMailCloudInfo getCloudInfo() {
        return cloudInfo;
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
