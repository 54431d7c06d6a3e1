package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.Limits;

/**
 * The most letters one request of the letter list asks for, which is also the length of a letter's snippet (the first limit); nothing reads the second.
 */
class SetUpLimits extends SetUpService<Limits> {

    SetUpLimits() {
        super(Limits.class);
    }

    @Override
    public Limits createService(MailApplication application) {
        return new Limits(60, 60);
    }
}
