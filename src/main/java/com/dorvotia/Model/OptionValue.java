/*
 * Pairs a name string with a value string, both package-private, with no methods.
 */
package com.dorvotia.Model;

public class OptionValue {
    String name;
    String value;
}
