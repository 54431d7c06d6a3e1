/*
 * Empty marker class annotated for Hilt's component tree dependency aggregation.
 */
package ru.pelraro;

import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;

@ComponentTreeDeps
public final class MailApplication_ComponentTreeDeps {
}
