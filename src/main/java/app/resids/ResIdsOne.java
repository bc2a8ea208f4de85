/*
 * Exposes two dimension resource IDs as static int fields.
 */
package app.resids;

public final class ResIdsOne {
  public static final int firstId = R.dimen.buffet_min_container_item;

  public static final int secondId = R.dimen.comment_bubble_height;
}
