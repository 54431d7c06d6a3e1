package ru.pelraro.data.cmd.server;

/**
 * What the server answers when it has sent a confirmation code: the token the code is checked
 * against, the code's length and the seconds to wait before another code may be asked for.
 */
public class TokenResult {

    private final String regTokenId;
    private final int codeLength;
    private final int timeout;

    public TokenResult(String regTokenId, int codeLength, int timeout) {
        this.regTokenId = regTokenId;
        this.codeLength = codeLength;
        this.timeout = timeout;
    }

    public String getRegTokenId() {
        return regTokenId;
    }

    public int getCodeLength() {
        return codeLength;
    }

    public int getTimeout() {
        return timeout;
    }
}
