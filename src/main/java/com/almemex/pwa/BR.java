/*
 * Integer ids for binding variables, matching the string names listed in the mapper.
 */
package com.almemex.pwa;

public class BR {
  public static final int _all = 0;

  public static final int environment = 1;

  public static final int viewModel = 2;
}
