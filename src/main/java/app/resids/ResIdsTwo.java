/*
 * Exposes two string resource IDs as static int fields.
 */
package app.resids;

public final class ResIdsTwo {
  public static final int firstId = R.string.no;

  public static final int secondId = R.string.yes;
}
