/*
 * Declares no methods, so implementing it requires no callbacks.
 */
package com.zenlenor.admtrafic.fragments;

public interface MarkerListener {
}
