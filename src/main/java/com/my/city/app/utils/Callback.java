package com.my.city.app.utils;

/**
 * Receives a value that is ready later, such as the city info.
 */
public interface Callback<T> {
    void reply(T value);
}
