package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Turns the number of mails a toolbar operation covers into an analytics bucket: the count
 * itself below 10, then ranges of tens, of hundreds, and "1000+".
 */
public class MailsOperationCountEvaluator implements LogEvaluator<Integer> {

    @Override
    public String evaluate(Integer count) {
        if (count <= 0) {
            return "0";
        } else if (count < 10) {
            return count.toString();
        } else if (count < 100) {
            int key = count / 10;
            return key * 10 + "-" + (key + 1) * 10;
        } else if (count < 1000) {
            int key = count / 100;
            return key * 100 + "-" + (key + 1) * 100;
        }
        return "1000+";
    }

    @Override
    public boolean abort() {
        return false;
    }
}
