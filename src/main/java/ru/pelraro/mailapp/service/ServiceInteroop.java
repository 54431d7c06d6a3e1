package ru.pelraro.mailapp.service;

/**
 * A service that carries out access events: an event attached to it hands itself back through
 * access() once access is granted.
 */
public interface ServiceInteroop {

    void access(ServiceAccessEvent event);
}
