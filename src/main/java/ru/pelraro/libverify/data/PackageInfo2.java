/*
 * Holds a display name for a package, exposing it through getName and through a toString that
 * prints it after a fixed label.
 */
package ru.pelraro.libverify.data;

import androidx.annotation.NonNull;

public class PackageInfo2 {

    public PackageInfo2(String packageName, String name) {
        this.name = name;
    }

    public String getAlias() {
        return "";
    }

    public String getName() {
        return name;
    }

    private String name;

    @NonNull
    @Override
    public String toString() {
        return "package: , name:" + name;
    }
}
