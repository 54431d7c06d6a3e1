// Stand-in for dagger.internal.Provider of Dagger 2.50 and later: androidx.hilt:hilt-work 1.3.0's
// WorkerFactoryModule_ProvideFactoryFactory refers to it, while the app's generated Hilt component is
// Dagger 2.42, whose jar lacks it. Only the interface itself: a javax.inject.Provider under Dagger's name.
package dagger.internal;

public interface Provider<T> extends javax.inject.Provider<T> {
}
