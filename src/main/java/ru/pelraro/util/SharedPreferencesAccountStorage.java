/*
 * Empty class with no members.
 */
package ru.pelraro.util;

public class SharedPreferencesAccountStorage {

}
