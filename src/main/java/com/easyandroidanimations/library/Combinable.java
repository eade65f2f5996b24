/*
 * Empty marker interface for animations that can be combined.
 */
package com.easyandroidanimations.library;

public interface Combinable {

}
