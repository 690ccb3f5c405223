package ru.pelrorex.common.objects.request;

/**
 * One piece of a request query string.
 */
public interface Parameter {

    /**
     * Returns this parameter as query text, without a leading "?" or "&".
     */
    String exportString();
}
