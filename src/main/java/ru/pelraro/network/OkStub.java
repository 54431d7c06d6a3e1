package ru.pelraro.network;

/**
 * Names the 2xx status codes for the request events.
 */
public class OkStub extends CommandStatusMessageGenerator.ExpandedStatusCode {

    @Override
    protected int getStatusCodeClass() {
        return 2;
    }

    @Override
    protected String getMetaName() {
        return "OK";
    }
}
