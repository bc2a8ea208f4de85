/*
 * Holds two compile-time int constants, which Java inlines into any class that reads them.
 */
package app.resources.ids;

public final class ResourceIds {

    public static final int firstId = 2131361794;
    public static final int secondId = 2131361806;
}
