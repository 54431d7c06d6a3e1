/*
 * Stop condition for the parent-directory climb in CleanUpRecursiveCmd, backed by a fixed
 * collection; equality and hash code follow that collection alone.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Collection;

public class AttachDirCondition implements CleanUpRecursiveCmd.ConditionToStop {
    private final Collection<File> files;

    public AttachDirCondition(@NonNull Collection<File> files) {
        this.files = files;
    }

    @Override
    public boolean shouldStop(@NonNull File file) {
        // The climb removes a parent only while this returns true, so a directory that is in the
        // collection is kept and ends the climb.
        return !files.contains(file);
    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttachDirCondition that = (AttachDirCondition) o;

        return files.equals(that.files);
    }

    @Override
    public int hashCode() {
        return files.hashCode();
    }
}
