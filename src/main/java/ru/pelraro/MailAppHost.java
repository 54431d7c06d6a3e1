/*
 * Gathers the locator host, account-manager, analytics and injector-holder interfaces into the
 * single type MailApplication implements.
 */
package ru.pelraro;

import ru.pelraro.analytics.AnalyticsService;
import ru.pelraro.auth.AccountManagerWrapped;
import ru.pelraro.march.pechkin.InjectorHolder;
import ru.pelraro.utils.Locator;

public interface MailAppHost extends Locator.Host, AccountManagerWrapped, AnalyticsService, InjectorHolder {
}
