package ru.pelraro.logic.pushfilters;

/**
 * A push filter for one item of an account, e.g. one folder, known by the item's id.
 */
public interface PushFilterItem extends PushFilter {

    Long getItemId();

    String getAccount();
}
