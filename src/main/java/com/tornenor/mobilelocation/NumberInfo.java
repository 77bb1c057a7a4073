/*
 * A plain field holder with no behaviour; its package-private fields are read and written directly
 * by classes in the same package.
 */
package com.tornenor.mobilelocation;

/**
 * One row of the "truecall" table: a four-digit mobile series with its provider, circle and
 * company.
 */
public class NumberInfo {
    String number;
    String provider;
    String circle;
    String company;
}
