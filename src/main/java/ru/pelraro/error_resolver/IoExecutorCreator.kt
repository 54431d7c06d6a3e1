/*
 * Declares IoExecutorCreator as an empty marker interface with no members.
 */
package ru.pelraro.error_resolver

interface IoExecutorCreator
