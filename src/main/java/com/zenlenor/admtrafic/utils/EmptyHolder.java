package com.zenlenor.admtrafic.utils;

/**
 * This class has no fields or methods.
 */
public class EmptyHolder {
}
