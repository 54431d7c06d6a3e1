/*
 * Wraps a registrar in a Runnable so that running it calls the static registration routine with
 * that registrar.
 */
package ru.pelraro.platform.verify.core.gcm;

public final class GcmRegistrarTask implements Runnable {
    public final GcmRegistrarImpl registrar;

    public GcmRegistrarTask(GcmRegistrarImpl registrar) {
        this.registrar = registrar;
    }

    @Override
    public final void run() {
        GcmRegistrarImpl.runRegistration(registrar);
    }
}
