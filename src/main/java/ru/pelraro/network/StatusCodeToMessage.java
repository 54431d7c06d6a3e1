/*
 * Groups an HTTP status code by its hundreds digit and gives each group a label. The label is the
 * generator's meta name, or the enum name for OTHER, which has no generator.
 */
package ru.pelraro.network;

public enum StatusCodeToMessage {
    OK_GROUP(2, new OkStub()),
    REDIRECT_GROUP(3, new CommandStatusMessageGenerator.Redirect()),
    BAD_REQUEST_GROUP(4, new CommandStatusMessageGenerator.BadRequest()),
    INTERNAL_SERVER_ERROR(5, new CommandStatusMessageGenerator.InternalServerError()),
    OTHER(-100, null);

    private final transient CommandStatusMessageGenerator.ExpandedStatusCode mGenerator;
    private final int mCode;


    StatusCodeToMessage(int expandedCode, CommandStatusMessageGenerator.ExpandedStatusCode expandedStatusCode) {
        this.mCode = expandedCode;
        this.mGenerator = expandedStatusCode;
    }

    /**
     * Integer division picks the group: 404 / 100 is 4, which gives BAD_REQUEST_GROUP. A code such
     * as 99 gives 0, and 600 gives 6; both match nothing and return OTHER.
     */
    public static StatusCodeToMessage from(int statusCode) {
        for (StatusCodeToMessage message : values()) {
            if (message.mCode == statusCode / 100) {
                return message;
            }
        }
        return OTHER;
    }

    public String getValue() {
        if (mGenerator == null) {
            return name();
        } else {
            return mGenerator.getMetaName();
        }
    }
};
