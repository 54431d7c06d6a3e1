package ru.pelraro.logic.design;

/**
 * Which screen's theme background is loaded.
 */
public enum Background {
    DEFAULT,
    PORTAL
}
