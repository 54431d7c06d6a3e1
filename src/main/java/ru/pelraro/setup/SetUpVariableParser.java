package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.markdown.parser.CompositeVariableParser;
import ru.pelraro.logic.markdown.parser.VariableParser;

/**
 * The variables that conditions name ("/folders/current_folder", "/has_permission/storage" ...):
 * the plates' show rules, the navigation's segues and the feature requirements check them through
 * ConditionChecker.
 */
class SetUpVariableParser extends SetUpService<VariableParser> {

    SetUpVariableParser() {
        super(VariableParser.class);
    }

    @Override
    public VariableParser createService(MailApplication application) {
        return new CompositeVariableParser(application, Authenticator.getAccountManagerWrapper(application));
    }
}
