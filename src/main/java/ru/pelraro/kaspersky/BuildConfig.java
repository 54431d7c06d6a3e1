package ru.pelraro.kaspersky;

public final class BuildConfig {
}
