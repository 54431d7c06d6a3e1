/*
 * Pulls sign and token value pairs for three message actions (sent, move, bounce) out of a
 * JSON-like text body by plain string scanning. It keeps them in six fields and reports each pair
 * whose sign and token are both set to the listener. The fields are never reset, so values from
 * earlier parse calls stay, and complete pairs are reported again on each call. getConstraints
 * lists the same six keys as JSON-format named-parameter constraints from the log package.
 */
package ru.pelraro.auth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "GoogleAuthStrategy")
public class TokenParser {

    private static final Log log = Log.getLog(TokenParser.class);

    private String sentSignValue = null;
    private String sentTokenValue = null;
    private String moveSignValue = null;
    private String moveTokenValue = null;
    private String bounceSignValue = null;
    private String bounceTokenValue = null;

    private final TokenPairListener listener;

    public TokenParser(TokenPairListener listener) {
        this.listener = listener;
    }

    /**
     * Checks pairs in the order sent, move, bounce; a pair with either half null is skipped.
     */
    private void dispatchTokens() {
        if (sentSignValue != null && sentTokenValue != null) {
            listener.onSentTokens(sentSignValue, sentTokenValue);
        }
        if (moveSignValue != null && moveTokenValue != null) {
            listener.onMoveTokens(moveSignValue, moveTokenValue);
        }
        if (bounceSignValue != null && bounceTokenValue != null) {
            listener.onBounceTokens(bounceSignValue, bounceTokenValue);
        }
    }

    /**
     * One named-parameter constraint with a JSON format per key, six in all, in the order listed.
     */
    public static List<FilteringStrategy.Constraint> getConstraints() {
        List<FilteringStrategy.Constraint> constraints = new ArrayList<FilteringStrategy.Constraint>();
        String[] tokenTypes = {"form_sign_sentmsg", "form_token_sentmsg", "form_sign_movemsg", "form_token_movemsg",
                "form_sign_bouncemsg", "form_token_bouncemsg"};
        for (String tokenType : Arrays.asList(tokenTypes)) {
            constraints.add(
                    Constraints.newParamNamedConstraint(
                            Formats.newJsonFormat(tokenType)
                    )
            );
        }
        return constraints;
    }

    /**
     * Keys other than these six are ignored, and a later value for the same key replaces the
     * earlier one.
     */
    private void storeToken(String tokenType, String tokenValue) {
        if (tokenType.equals("form_sign_bouncemsg")) {
            bounceSignValue = tokenValue;
        } else if (tokenType.equals("form_sign_movemsg")) {
            moveSignValue = tokenValue;
        } else if (tokenType.equals("form_sign_sentmsg")) {
            sentSignValue = tokenValue;
        } else if (tokenType.equals("form_token_bouncemsg")) {
            bounceTokenValue = tokenValue;
        } else if (tokenType.equals("form_token_movemsg")) {
            moveTokenValue = tokenValue;
        } else if (tokenType.equals("form_token_sentmsg")) {
            sentTokenValue = tokenValue;
        }
    }

    /**
     * Example: for {"form_sign_sentmsg": "ab", "x": 1} the scan finds form_ and cuts the key up to
     * the next quote. It then finds the colon and copies characters up to the comma, dropping
     * quotes and colons, and after trimming stores ab as the sent sign. No token is set, so
     * nothing is dispatched.
     */
    public void parse(String body) {
        try {
            if (body != null && body.length() > 0) {
                int startIdx = 0;
                StringBuffer sbBuffer = new StringBuffer();
                for (; ; ) {
                    startIdx = body.indexOf("form_", startIdx);
                    if (startIdx < 0) {
                        break;
                    }
                    // If no quote follows, endIdx is -1 and substring throws; the catch below logs
                    // it, and dispatchTokens is skipped for this call.
                    int endIdx = body.indexOf('"', startIdx);
                    final String tokenType = body.substring(startIdx, endIdx).trim();
                    if (tokenType.contains("form_sign_") || tokenType.contains("form_token_")) {
                        startIdx = body.indexOf(':', startIdx);
                        if (startIdx > 0) {
                            sbBuffer.setLength(0);
                            // A value ends at the first comma or closing brace, so a value
                            // containing either is cut there; quotes and colons anywhere inside it
                            // are dropped.
                            for (; startIdx < body.length(); startIdx++) {
                                char c = body.charAt(startIdx);
                                if (c == ',' || c == '}') {
                                    break;
                                }
                                if (c != '"' && c != ':') {
                                    sbBuffer.append(c);
                                }
                            }
                            storeToken(tokenType, sbBuffer.toString().trim());
                            // startIdx now points at the comma or brace, or at the end of the
                            // body, so the next search starts after this value.
                            continue;
                        }
                    }
                    // Keys that are neither sign nor token keys, or have no colon after them,
                    // resume the search at their closing quote.
                    startIdx = endIdx;
                }
            }
            // Runs for null or empty bodies too, reporting any pairs stored by earlier calls.
            dispatchTokens();
        } catch (Throwable e) {
            log.e(e.getMessage(), e);
        }
    }

    public interface TokenPairListener {
        void onSentTokens(String sign, String token);

        void onMoveTokens(String sign, String token);

        void onBounceTokens(String sign, String token);
    }
}
