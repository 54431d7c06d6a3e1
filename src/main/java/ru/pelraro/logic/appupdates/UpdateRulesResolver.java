/*
 * Supplies the list of update rules that a rule search scans in order.
 */
package ru.pelraro.logic.appupdates;

import java.util.List;

public interface UpdateRulesResolver {

    List<AppUpdateRule> getRules();
}
