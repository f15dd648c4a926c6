package com.obbetia.theme.intercepter;

/**
 * Common base of the resource interceptors.
 */
public class BaseIntercepter {
}
