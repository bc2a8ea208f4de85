/*
 * Holds six constant int arrays of attribute IDs under fixed names; code indexing into them
 * depends on their exact order.
 */
package app.render;

public final class StyleableIds {

    //region: Fields
    public static final int[] heightAttrs = { 0x7f040037, 0x7f040039, 0x7f04018e, 0x7f040192, 0x7f040234, 0x7f0403eb };
    public static final int[] colorAttrs = { 0x7f04002e, 0x7f04011a, 0x7f040220, 0x7f040221, 0x7f04035c };
    public static final int[] textAttrs = { 0x7f040278, 0x7f04029f, 0x7f0402f8 };
    public static final int[] iconAttrs = { 0x7f040036, 0x7f040038, 0x7f04003a };
    /**
     * Unlike the other arrays, this one mixes four IDs in the 0x0101 range with two in the 0x7f
     * range.
     */
    public static final int[] androidAttrs = { 0x01010161, 0x01010162, 0x01010163, 0x01010164,
            0x7f0402c5, 0x7f0402c6 };
    public static final int[] widthAttrs = { 0x7f040106, 0x7f04018c, 0x7f04018f, 0x7f040190, 0x7f0402e5 };

    //endregion: Fields
}
