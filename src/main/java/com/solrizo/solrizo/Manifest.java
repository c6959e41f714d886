/*
 * Holds one custom permission name as a string constant for the app.
 */
package com.solrizo.solrizo;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.solrizo.solrizo.permission.C2D_MESSAGE";
  }
}
