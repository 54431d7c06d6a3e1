/*
 * Builds reply and forward subject lines by folding the existing prefixes into one counted prefix.
 * Calls can be chained, and each one rewrites the stored subject. For example, addReplyPrefix
 * turns "Re: Re[2]: Hello" into "Re[4]: Hello": the count starts at 1, adds 1 for "Re:" and adds 2
 * for "Re[2]:".
 */
package ru.pelraro.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubjectBuilder {

    /**
     * "Re?" also matches a bare "R:", and \b stops a match inside a word such as "Are:".
     * FWD_PATTERN has no \b, so "Fwd:" is found even right after other letters.
     */
    private static final Pattern RE_PATTERN = Pattern.compile("\\bRe?(\\[\\d+\\])?:\\s?");
    private static final Pattern FWD_PATTERN = Pattern.compile("Fwd(\\[\\d+\\])?:\\s?");

    private String subject;

    public SubjectBuilder(String subject) {
        this.subject = subject;
    }

    private String buildSubject(String subject, String replyCommand, Pattern pattern, String regexForRemovingPrefixes) {
        // The count starts at 1 for the prefix being added. Each match adds the number in its
        // brackets if there is one, otherwise 1. A bracket number too large for int makes parseInt
        // throw NumberFormatException.
        int replyCount = 1;
        Matcher matcher = pattern.matcher(subject);
        boolean find = matcher.find();
        if (find) {
            do {
                String prefixCount = matcher.group().replaceAll("[^0-9]", "");
                if (!TextUtils.isEmpty(prefixCount)) {
                    replyCount += Integer.parseInt(prefixCount);
                } else {
                    ++replyCount;
                }
            } while (matcher.find());

            StringBuilder subjectSb = new StringBuilder(replyCommand);
            if(replyCount > 1) {
                subjectSb.append("[")
                        .append(replyCount)
                        .append("]");
            }
            // All matching prefixes are stripped from the body. Only a count above 1 is written in
            // brackets, and whenever a match was found the count is already at least 2.
            subjectSb.append(": ").append(subject.replaceAll(regexForRemovingPrefixes, "").trim());
            return subjectSb.toString();
        }
        // With no existing prefix the subject is kept as it is, for example "Hello" becomes "Re:
        // Hello". A null subject fails earlier, at pattern.matcher.
        return String.format("%s: %s", replyCommand, subject);
    }

    public String getSubject() {
        return subject;
    }

    public SubjectBuilder addForwardPrefix() {
        subject = buildSubject(subject, "Fwd", FWD_PATTERN, "Fwd(\\[\\d+\\])?:\\s?");
        return this;
    }

    public SubjectBuilder addReplyPrefix() {
        subject = buildSubject(subject, "Re", RE_PATTERN, "\\bRe?(\\[\\d+\\])?:\\s?");
        return this;
    }

    /**
     * Returns a new builder rather than changing this one, so callers must use the return value. A
     * null or empty subject counts as missing.
     */
    public SubjectBuilder withDefaultSubject(String defaultSubject) {
        if (TextUtils.isEmpty(subject)) {
            return new SubjectBuilder(defaultSubject);
        }
        return this;
    }
}
