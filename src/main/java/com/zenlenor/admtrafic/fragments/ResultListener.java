/*
 * Callback that receives a result string tagged with an action-type string.
 */
package com.zenlenor.admtrafic.fragments;

public interface ResultListener {

    void onResult(String typeAction, String result);
}
