package com.zenlenor.admtrafic.model;

/**
 * Gson model of the answer to the report POST. Callers only pass it on, so it maps no key.
 */
public class SignalResponse {
}
