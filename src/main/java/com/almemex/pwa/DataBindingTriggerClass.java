/*
 * Declares an empty public class with no fields or methods.
 */
package com.almemex.pwa;

public class DataBindingTriggerClass {
}
