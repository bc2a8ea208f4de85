/*
 * Holds one compile-time int constant, which Java inlines into any class that reads it.
 */
package app.resources.ids;

public final class ResourceIdsAlt {

    public static final int resourceId = 2131689472;
}
