/*
 * Pairs int arrays with int index constants, so code can name one slot of an array, such as
 * fifthStyleable[fifthStyleableIndex41], instead of writing a bare position. Every member is
 * static and there is no other state, so nothing has to run in a set order before use. An index
 * constant means something only for the array whose ordinal it shares, because the same number
 * names different values in different arrays. Reordering, inserting into or removing from an array
 * therefore means rechecking every index constant of that array. The index constants are
 * compile-time constants, so any class that reads one also has to be recompiled after a change.
 */
package app.resources.ids;

/**
 * Has only static members and no instance state. Being final, it cannot be subclassed, and each
 * constant and array reference is assigned once, when the class is initialized.
 */
public final class StyleableIds {

    /**
     * Each xStyleableIndexN is the position N of an attribute in the matching xStyleable array.
     */
    public static final int fourthStyleableIndex5 = 5;
    /**
     * Constants for different arrays are declared interleaved rather than grouped by array.
     * Declaration order has no effect on compile-time constants, so a new constant can go
     * anywhere. To find every index of one array, search by its ordinal prefix, for example every
     * name starting with sixthStyleableIndex.
     */
    public static final int sixthStyleableIndex2 = 2;
    public static final int twentiethStyleableIndex7 = 7;
    public static final int thirtySixthStyleableIndex8 = 8;
    /**
     * This is the highest index in the class. thirtySixthStyleable holds 63 values, so 62 is its
     * last valid position, and thirtySixthStyleable[62] is 2130969445. An index of 63 or more
     * would throw ArrayIndexOutOfBoundsException where the array is read.
     */
    public static final int thirtySixthStyleableIndex62 = 62;
    public static final int fourthStyleableIndex6 = 6;
    public static final int sixthStyleableIndex3 = 3;
    /**
     * thirteenthStyleable has one element, so 0 is its only valid index. Reading it yields
     * 2130968663, the same value that eleventhStyleable holds at its own position 0.
     */
    public static final int thirteenthStyleableIndex0 = 0;
    public static final int twentiethStyleableIndex8 = 8;
    public static final int thirtyThirdStyleableIndex0 = 0;
    public static final int thirtySixthStyleableIndex9 = 9;
    public static final int fourthStyleableIndex7 = 7;
    public static final int sixthStyleableIndex4 = 4;
    public static final int twentiethStyleableIndex9 = 9;
    public static final int thirtyThirdStyleableIndex1 = 1;
    public static final int thirtySixthStyleableIndex10 = 10;
    public static final int thirtySeventhStyleableIndex0 = 0;
    public static final int fourthStyleableIndex8 = 8;
    public static final int sixthStyleableIndex5 = 5;
    /**
     * fourteenthStyleable holds 2130969040 and 2130969135. This constant picks 2130969040, and
     * fourteenthStyleableIndex1 picks 2130969135.
     */
    public static final int fourteenthStyleableIndex0 = 0;
    public static final int thirtyThirdStyleableIndex2 = 2;
    public static final int thirtySixthStyleableIndex11 = 11;
    public static final int thirtySeventhStyleableIndex1 = 1;
    public static final int fourthStyleableIndex9 = 9;
    public static final int sixthStyleableIndex6 = 6;
    public static final int fourteenthStyleableIndex1 = 1;
    /**
     * twentyFirstStyleable and twentySecondStyleable hold the same two values, so their index
     * constants are both 0 and 1. They are still two separate arrays, and a write to an element of
     * one does not show in the other.
     */
    public static final int twentyFirstStyleableIndex0 = 0;
    public static final int thirtyThirdStyleableIndex3 = 3;
    public static final int thirtySixthStyleableIndex12 = 12;
    public static final int thirtySeventhStyleableIndex2 = 2;
    public static final int fourthStyleableIndex10 = 10;
    public static final int twentyFirstStyleableIndex1 = 1;
    public static final int thirtyThirdStyleableIndex4 = 4;
    public static final int thirtySixthStyleableIndex13 = 13;
    /**
     * fourthStyleable[11] is 2130969390, the value that twentyThirdStyleable holds at position 0.
     * Equal values across arrays come only from matching array contents, not from any link between
     * the index constants.
     */
    public static final int fourthStyleableIndex11 = 11;
    public static final int seventhStyleableIndex0 = 0;
    public static final int fifteenthStyleableIndex0 = 0;
    public static final int thirtyThirdStyleableIndex5 = 5;
    public static final int thirtySixthStyleableIndex14 = 14;
    public static final int seventhStyleableIndex1 = 1;
    public static final int fifteenthStyleableIndex1 = 1;
    public static final int twentySecondStyleableIndex0 = 0;
    public static final int thirtyThirdStyleableIndex6 = 6;
    public static final int thirtySixthStyleableIndex15 = 15;
    /**
     * Picks 16842804, which also sits at position 0 of twentyFifthStyleable and
     * thirtySeventhStyleable. Keeping the arrays sorted ascending is what puts this small value
     * first in each of them.
     */
    public static final int fifthStyleableIndex0 = 0;
    public static final int fifteenthStyleableIndex2 = 2;
    public static final int twentySecondStyleableIndex1 = 1;
    public static final int thirtyThirdStyleableIndex7 = 7;
    public static final int thirtySixthStyleableIndex16 = 16;
    public static final int fifthStyleableIndex1 = 1;
    public static final int eighthStyleableIndex0 = 0;
    public static final int thirtyThirdStyleableIndex8 = 8;
    public static final int thirtySixthStyleableIndex17 = 17;
    public static final int fifthStyleableIndex2 = 2;
    public static final int eighthStyleableIndex1 = 1;
    public static final int sixteenthStyleableIndex0 = 0;
    public static final int twentyThirdStyleableIndex0 = 0;
    public static final int thirtyThirdStyleableIndex9 = 9;
    public static final int thirtySixthStyleableIndex18 = 18;
    public static final int fifthStyleableIndex3 = 3;
    public static final int eighthStyleableIndex2 = 2;
    public static final int twentyThirdStyleableIndex1 = 1;
    public static final int thirtyThirdStyleableIndex10 = 10;
    public static final int thirtySixthStyleableIndex19 = 19;
    public static final int fifthStyleableIndex4 = 4;
    public static final int seventeenthStyleableIndex0 = 0;
    public static final int thirtyThirdStyleableIndex11 = 11;
    public static final int thirtySixthStyleableIndex20 = 20;
    public static final int fifthStyleableIndex5 = 5;
    public static final int ninthStyleableIndex0 = 0;
    public static final int seventeenthStyleableIndex1 = 1;
    public static final int twentyFourthStyleableIndex0 = 0;
    public static final int thirtyThirdStyleableIndex12 = 12;
    public static final int thirtySixthStyleableIndex21 = 21;
    public static final int fifthStyleableIndex6 = 6;
    public static final int ninthStyleableIndex1 = 1;
    public static final int seventeenthStyleableIndex2 = 2;
    public static final int twentyFourthStyleableIndex1 = 1;
    public static final int thirtyThirdStyleableIndex13 = 13;
    public static final int thirtySixthStyleableIndex22 = 22;
    public static final int fifthStyleableIndex7 = 7;
    public static final int ninthStyleableIndex2 = 2;
    public static final int seventeenthStyleableIndex3 = 3;
    public static final int twentyFourthStyleableIndex2 = 2;
    public static final int thirtyThirdStyleableIndex14 = 14;
    public static final int thirtySixthStyleableIndex23 = 23;
    public static final int fifthStyleableIndex8 = 8;
    public static final int ninthStyleableIndex3 = 3;
    public static final int seventeenthStyleableIndex4 = 4;
    public static final int thirtyThirdStyleableIndex15 = 15;
    public static final int thirtySixthStyleableIndex24 = 24;
    public static final int fifthStyleableIndex9 = 9;
    public static final int ninthStyleableIndex4 = 4;
    public static final int seventeenthStyleableIndex5 = 5;
    /**
     * twentyFourthStyleable and twentyFifthStyleable differ only at position 0, which holds
     * 16843958 and 16842804 respectively. This index therefore reads the one value that tells the
     * two arrays apart; indexes 1 and 2 read 16844159 and 2130969134 in both.
     */
    public static final int twentyFifthStyleableIndex0 = 0;
    public static final int thirtyThirdStyleableIndex16 = 16;
    public static final int thirtySixthStyleableIndex25 = 25;
    public static final int fifthStyleableIndex10 = 10;
    public static final int ninthStyleableIndex5 = 5;
    public static final int seventeenthStyleableIndex6 = 6;
    public static final int twentyFifthStyleableIndex1 = 1;
    public static final int thirtyThirdStyleableIndex17 = 17;
    public static final int thirtySixthStyleableIndex26 = 26;
    public static final int fifthStyleableIndex11 = 11;
    public static final int ninthStyleableIndex6 = 6;
    public static final int seventeenthStyleableIndex7 = 7;
    public static final int twentyFifthStyleableIndex2 = 2;
    public static final int thirtyThirdStyleableIndex18 = 18;
    public static final int thirtySixthStyleableIndex27 = 27;
    public static final int fifthStyleableIndex12 = 12;
    public static final int ninthStyleableIndex7 = 7;
    public static final int seventeenthStyleableIndex8 = 8;
    public static final int thirtyThirdStyleableIndex19 = 19;
    public static final int thirtySixthStyleableIndex28 = 28;
    public static final int fifthStyleableIndex13 = 13;
    public static final int ninthStyleableIndex8 = 8;
    public static final int seventeenthStyleableIndex9 = 9;
    public static final int twentySixthStyleableIndex0 = 0;
    public static final int thirtyThirdStyleableIndex20 = 20;
    public static final int thirtySixthStyleableIndex29 = 29;
    public static final int fifthStyleableIndex14 = 14;
    public static final int ninthStyleableIndex9 = 9;
    public static final int seventeenthStyleableIndex10 = 10;
    public static final int thirtyThirdStyleableIndex21 = 21;
    public static final int thirtySixthStyleableIndex30 = 30;
    public static final int fifthStyleableIndex15 = 15;
    public static final int ninthStyleableIndex10 = 10;
    public static final int seventeenthStyleableIndex11 = 11;
    public static final int twentySeventhStyleableIndex0 = 0;
    public static final int thirtyThirdStyleableIndex22 = 22;
    public static final int thirtySixthStyleableIndex31 = 31;
    public static final int fifthStyleableIndex16 = 16;
    public static final int ninthStyleableIndex11 = 11;
    public static final int seventeenthStyleableIndex12 = 12;
    public static final int thirtyThirdStyleableIndex23 = 23;
    public static final int thirtySixthStyleableIndex32 = 32;
    public static final int fifthStyleableIndex17 = 17;
    public static final int ninthStyleableIndex12 = 12;
    public static final int seventeenthStyleableIndex13 = 13;
    public static final int twentyEighthStyleableIndex0 = 0;
    public static final int thirtyThirdStyleableIndex24 = 24;
    public static final int thirtySixthStyleableIndex33 = 33;
    public static final int fifthStyleableIndex18 = 18;
    public static final int ninthStyleableIndex13 = 13;
    public static final int seventeenthStyleableIndex14 = 14;
    public static final int thirtyThirdStyleableIndex25 = 25;
    public static final int thirtySixthStyleableIndex34 = 34;
    /**
     * firstStyleable[0] is 16842964, the same value as seventeenthStyleable[0].
     */
    public static final int firstStyleableIndex0 = 0;
    public static final int fifthStyleableIndex19 = 19;
    public static final int ninthStyleableIndex14 = 14;
    public static final int seventeenthStyleableIndex15 = 15;
    public static final int twentyNinthStyleableIndex0 = 0;
    public static final int thirtySixthStyleableIndex35 = 35;
    public static final int firstStyleableIndex1 = 1;
    public static final int fifthStyleableIndex20 = 20;
    public static final int ninthStyleableIndex15 = 15;
    public static final int seventeenthStyleableIndex16 = 16;
    public static final int twentyNinthStyleableIndex1 = 1;
    public static final int thirtyFourthStyleableIndex0 = 0;
    public static final int thirtySixthStyleableIndex36 = 36;
    public static final int firstStyleableIndex2 = 2;
    public static final int fifthStyleableIndex21 = 21;
    public static final int ninthStyleableIndex16 = 16;
    /**
     * seventeenthStyleable holds 21 values, so 19 and 20 are its last two positions. Counting from
     * 16842964 at position 0, position 19 holds 2130969434 and position 20 holds 2130969435.
     */
    public static final int seventeenthStyleableIndex19 = 19;
    public static final int twentyNinthStyleableIndex2 = 2;
    public static final int thirtyFourthStyleableIndex1 = 1;
    public static final int thirtySixthStyleableIndex37 = 37;
    public static final int firstStyleableIndex3 = 3;
    public static final int fifthStyleableIndex22 = 22;
    public static final int seventeenthStyleableIndex20 = 20;
    public static final int twentyNinthStyleableIndex3 = 3;
    public static final int thirtyFourthStyleableIndex2 = 2;
    public static final int thirtySixthStyleableIndex38 = 38;
    public static final int firstStyleableIndex4 = 4;
    public static final int fifthStyleableIndex23 = 23;
    /**
     * tenthStyleable holds two consecutive values, 2130969062 and 2130969063. This constant names
     * position 0 and tenthStyleableIndex1 names position 1.
     */
    public static final int tenthStyleableIndex0 = 0;
    public static final int twentyNinthStyleableIndex4 = 4;
    public static final int thirtyFourthStyleableIndex3 = 3;
    public static final int thirtySixthStyleableIndex39 = 39;
    public static final int firstStyleableIndex5 = 5;
    public static final int fifthStyleableIndex24 = 24;
    public static final int tenthStyleableIndex1 = 1;
    public static final int eighteenthStyleableIndex0 = 0;
    public static final int twentyNinthStyleableIndex5 = 5;
    public static final int thirtyFourthStyleableIndex4 = 4;
    public static final int thirtySixthStyleableIndex40 = 40;
    public static final int firstStyleableIndex6 = 6;
    public static final int fifthStyleableIndex25 = 25;
    public static final int eighteenthStyleableIndex1 = 1;
    public static final int twentyNinthStyleableIndex6 = 6;
    public static final int thirtyFourthStyleableIndex5 = 5;
    public static final int thirtySixthStyleableIndex41 = 41;
    public static final int firstStyleableIndex7 = 7;
    public static final int fifthStyleableIndex26 = 26;
    public static final int eleventhStyleableIndex0 = 0;
    public static final int eighteenthStyleableIndex2 = 2;
    public static final int twentyNinthStyleableIndex7 = 7;
    public static final int thirtyFourthStyleableIndex6 = 6;
    public static final int thirtySixthStyleableIndex42 = 42;
    public static final int fifthStyleableIndex27 = 27;
    public static final int eleventhStyleableIndex1 = 1;
    public static final int twentyNinthStyleableIndex8 = 8;
    public static final int thirtyFourthStyleableIndex7 = 7;
    public static final int thirtySixthStyleableIndex43 = 43;
    public static final int secondStyleableIndex0 = 0;
    public static final int fifthStyleableIndex28 = 28;
    /**
     * nineteenthStyleable[1] is 2130968850, the first of its four consecutive values 2130968850 to
     * 2130968853, which sit at positions 1 to 4.
     */
    public static final int nineteenthStyleableIndex1 = 1;
    public static final int twentyNinthStyleableIndex9 = 9;
    public static final int thirtyFourthStyleableIndex8 = 8;
    public static final int thirtySixthStyleableIndex44 = 44;
    public static final int secondStyleableIndex1 = 1;
    public static final int fifthStyleableIndex29 = 29;
    public static final int twelfthStyleableIndex0 = 0;
    public static final int nineteenthStyleableIndex2 = 2;
    public static final int thirtyFourthStyleableIndex9 = 9;
    public static final int thirtySixthStyleableIndex45 = 45;
    public static final int fifthStyleableIndex30 = 30;
    public static final int twelfthStyleableIndex1 = 1;
    public static final int nineteenthStyleableIndex3 = 3;
    public static final int thirtiethStyleableIndex0 = 0;
    public static final int thirtyFourthStyleableIndex10 = 10;
    public static final int thirtySixthStyleableIndex46 = 46;
    public static final int thirdStyleableIndex0 = 0;
    public static final int fifthStyleableIndex31 = 31;
    public static final int twelfthStyleableIndex2 = 2;
    public static final int nineteenthStyleableIndex4 = 4;
    public static final int thirtiethStyleableIndex1 = 1;
    /**
     * thirtyFourthStyleable[12] is 2130968957, its first ten-digit value. Positions 0 to 11 all
     * hold values below 17000000.
     */
    public static final int thirtyFourthStyleableIndex12 = 12;
    public static final int thirtySixthStyleableIndex47 = 47;
    public static final int thirdStyleableIndex1 = 1;
    public static final int fifthStyleableIndex32 = 32;
    public static final int twelfthStyleableIndex3 = 3;
    /**
     * nineteenthStyleable[6] is 2130969340. Counting: 16843277 is at position 0, 2130968850 to
     * 2130968853 are at positions 1 to 4, and 2130969276 is at position 5.
     */
    public static final int nineteenthStyleableIndex6 = 6;
    public static final int thirtiethStyleableIndex2 = 2;
    public static final int thirtyFourthStyleableIndex14 = 14;
    public static final int thirtySixthStyleableIndex48 = 48;
    public static final int thirdStyleableIndex2 = 2;
    public static final int fifthStyleableIndex33 = 33;
    public static final int twelfthStyleableIndex4 = 4;
    public static final int nineteenthStyleableIndex7 = 7;
    public static final int thirtiethStyleableIndex3 = 3;
    public static final int thirtySixthStyleableIndex49 = 49;
    public static final int thirdStyleableIndex3 = 3;
    public static final int fifthStyleableIndex34 = 34;
    public static final int twelfthStyleableIndex5 = 5;
    public static final int nineteenthStyleableIndex8 = 8;
    public static final int thirtiethStyleableIndex4 = 4;
    public static final int thirtyFifthStyleableIndex0 = 0;
    public static final int thirtySixthStyleableIndex50 = 50;
    public static final int thirdStyleableIndex4 = 4;
    public static final int fifthStyleableIndex35 = 35;
    public static final int twelfthStyleableIndex6 = 6;
    public static final int nineteenthStyleableIndex9 = 9;
    public static final int thirtiethStyleableIndex5 = 5;
    public static final int thirtySixthStyleableIndex51 = 51;
    public static final int thirdStyleableIndex5 = 5;
    public static final int fifthStyleableIndex36 = 36;
    public static final int twelfthStyleableIndex7 = 7;
    public static final int thirtiethStyleableIndex6 = 6;
    /**
     * thirtySixthStyleable[0] is 16842766, the same value that twelfthStyleable holds at position
     * 0.
     */
    public static final int thirtySixthStyleableIndex0 = 0;
    public static final int thirtySixthStyleableIndex52 = 52;
    public static final int thirdStyleableIndex6 = 6;
    public static final int fifthStyleableIndex37 = 37;
    public static final int twelfthStyleableIndex8 = 8;
    /**
     * twentiethStyleable[0] is 16843191, the value that seventeenthStyleable holds at position 1.
     * This shows why an index works only with its own array: reading
     * seventeenthStyleable[twentiethStyleableIndex0] gives 16842964 instead.
     */
    public static final int twentiethStyleableIndex0 = 0;
    public static final int thirtiethStyleableIndex7 = 7;
    public static final int thirtySixthStyleableIndex1 = 1;
    public static final int thirtySixthStyleableIndex55 = 55;
    /**
     * fifthStyleable[39] is 2130969399. Positions 36 to 41 hold 2130969364, 2130969390,
     * 2130969393, 2130969399, 2130969507 and 2130969511.
     */
    public static final int fifthStyleableIndex39 = 39;
    public static final int twelfthStyleableIndex9 = 9;
    public static final int twentiethStyleableIndex1 = 1;
    public static final int thirtySixthStyleableIndex2 = 2;
    public static final int thirtySixthStyleableIndex56 = 56;
    public static final int fourthStyleableIndex0 = 0;
    public static final int fifthStyleableIndex40 = 40;
    public static final int twelfthStyleableIndex10 = 10;
    public static final int twentiethStyleableIndex2 = 2;
    public static final int thirtyFirstStyleableIndex0 = 0;
    public static final int thirtySixthStyleableIndex3 = 3;
    public static final int thirtySixthStyleableIndex57 = 57;
    public static final int fourthStyleableIndex1 = 1;
    public static final int fifthStyleableIndex41 = 41;
    public static final int twelfthStyleableIndex11 = 11;
    public static final int twentiethStyleableIndex3 = 3;
    public static final int thirtySixthStyleableIndex4 = 4;
    public static final int thirtySixthStyleableIndex58 = 58;
    public static final int fourthStyleableIndex2 = 2;
    public static final int twelfthStyleableIndex12 = 12;
    public static final int twentiethStyleableIndex4 = 4;
    /**
     * thirtySecondStyleable holds three values, all below 17000000, so this constant reads
     * 16842754.
     */
    public static final int thirtySecondStyleableIndex0 = 0;
    public static final int thirtySixthStyleableIndex5 = 5;
    public static final int thirtySixthStyleableIndex59 = 59;
    public static final int fourthStyleableIndex3 = 3;
    public static final int sixthStyleableIndex0 = 0;
    /**
     * twelfthStyleable[15] is 2130969399, the same value as fifthStyleable[39]. The same value
     * sits at a different position in each array.
     */
    public static final int twelfthStyleableIndex15 = 15;
    public static final int twentiethStyleableIndex5 = 5;
    public static final int thirtySecondStyleableIndex1 = 1;
    public static final int thirtySixthStyleableIndex6 = 6;
    public static final int thirtySixthStyleableIndex60 = 60;
    public static final int fourthStyleableIndex4 = 4;
    public static final int sixthStyleableIndex1 = 1;
    public static final int twelfthStyleableIndex16 = 16;
    public static final int twentiethStyleableIndex6 = 6;
    public static final int thirtySecondStyleableIndex2 = 2;
    public static final int thirtySixthStyleableIndex7 = 7;
    /**
     * thirtySixthStyleable[61] is 2130969444, one before the last value 2130969445.
     */
    public static final int thirtySixthStyleableIndex61 = 61;
    /**
     * Each array lists its values in ascending order, with the eight-digit values before the
     * ten-digit ones. Inserting a value in order shifts every later value up one position, so each
     * index constant of that array at or after the insertion point must grow by one. final fixes
     * only the array reference, and the elements stay writable through it.
     */
    public static final int[] firstStyleable = new int[]{16842964, 16843919, 16844096, 2130968892, 2130968912,
            2130969122, 2130969123, 2130969432};
    public static final int[] secondStyleable = new int[]{2130969118, 2130969119};
    /**
     * thirdStyleable has seven values, and thirdStyleableIndex0 to thirdStyleableIndex6 name all
     * of them. Its last value, at position 6, is 2130969581.
     */
    public static final int[] thirdStyleable = new int[]{2130968644, 2130968655, 2130968657, 2130968997,
            2130969201, 2130969277, 2130969581};
    /**
     * Holds 13 values, from 16843840 at position 0 to 2130969393 at position 12. Positions 2 to 6
     * run consecutively from 2130968665 to 2130968669.
     */
    public static final int[] fourthStyleable = new int[]{
            16843840, 2130968652, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669,
            2130968671, 2130968672, 2130968673, 2130968970, 2130969390, 2130969393};
    /**
     * With 42 values, this is the second longest array after thirtySixthStyleable. The first seven
     * values are below 17000000, so ten-digit values start at position 7 with 2130968722, and
     * fifthStyleableIndex41 reaches the last one, 2130969511.
     */
    public static final int[] fifthStyleable = new int[]{
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968722,
            2130968723, 2130968726, 2130968727, 2130968729, 2130968730, 2130968731, 2130968733,
            2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968744,
            2130968745, 2130968746, 2130968748, 2130968757, 2130968758, 2130968759, 2130968760,
            2130968761, 2130968762, 2130968763, 2130968903, 2130968988, 2130969003, 2130969007,
            2130969364, 2130969390, 2130969393, 2130969399, 2130969507, 2130969511};
    /**
     * Holds seven values, so sixthStyleableIndex0 to sixthStyleableIndex6 cover positions 0 to 6.
     * Positions 1 to 3 hold 2130968740 to 2130968742.
     */
    public static final int[] sixthStyleable = new int[]{2130968721, 2130968740, 2130968741,
            2130968742, 2130969385, 2130969405, 2130969406};
    public static final int[] seventhStyleable = new int[]{2130968753, 2130968756};
    public static final int[] eighthStyleable = new int[]{2130968754, 2130969193, 2130969387};
    /**
     * Holds 17 values. Positions 3 to 9 run consecutively from 2130968914 to 2130968920, so
     * ninthStyleable[i] is 2130968911 + i for i from 3 to 9, for example 2130968915 at position 4.
     */
    public static final int[] ninthStyleable = new int[]{2130968768, 2130968769, 2130968815, 2130968914,
            2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130969204,
            2130969370, 2130969372, 2130969433, 2130969536, 2130969537, 2130969547};
    public static final int[] tenthStyleable = new int[]{2130969062, 2130969063};
    public static final int[] eleventhStyleable = new int[]{2130968663, 2130968664};
    /**
     * Holds 17 values, with its last, 2130969577, at position 16, which is named by
     * twelfthStyleableIndex16.
     */
    public static final int[] twelfthStyleable = new int[]{16842766, 2130968652, 2130968653, 2130968678,
            2130968892, 2130968903, 2130968928, 2130968929, 2130968988, 2130968998, 2130969203,
            2130969327, 2130969364, 2130969390, 2130969393, 2130969399, 2130969577};
    /**
     * A one-value array, so any index other than 0 fails when the array is read.
     */
    public static final int[] thirteenthStyleable = new int[]{2130968663};
    public static final int[] fourteenthStyleable = new int[]{2130969040, 2130969135};
    public static final int[] fifteenthStyleable = new int[]{16843017, 16843264, 2130968967};
    public static final int[] sixteenthStyleable = new int[]{16843296};
    /**
     * Holds 21 values. Positions 1 to 4 hold 16843191 to 16843194, the same four values that
     * twentiethStyleable holds at positions 0 to 3.
     */
    public static final int[] seventeenthStyleable = new int[]{16842964, 16843191, 16843192, 16843193, 16843194,
            16843237, 2130968652, 2130968653, 2130968824, 2130968892, 2130969002, 2130969004,
            2130969005, 2130969006, 2130969008, 2130969009, 2130969364, 2130969390, 2130969393,
            2130969434, 2130969435};
    public static final int[] eighteenthStyleable = new int[]{2130968720, 2130969385, 2130969406};
    /**
     * Holds ten values. The first, 16843277, is its only value below 17000000.
     */
    public static final int[] nineteenthStyleable = new int[]{16843277, 2130968850, 2130968851, 2130968852, 2130968853,
            2130969276, 2130969340, 2130969601, 2130969602, 2130969603};
    /**
     * Holds ten values, and twentiethStyleableIndex0 to twentiethStyleableIndex9 name every
     * position. The last, at position 9, is 2130969046.
     */
    public static final int[] twentiethStyleable = new int[]{16843191, 16843192, 16843193, 16843194, 2130969024,
            2130969033, 2130969034, 2130969041, 2130969042, 2130969046};
    /**
     * Same contents as the next array but a separate array object, so writing to one leaves the
     * other unchanged.
     */
    public static final int[] twentyFirstStyleable = new int[]{2130968708, 2130969578};
    public static final int[] twentySecondStyleable = new int[]{2130968708, 2130969578};
    public static final int[] twentyThirdStyleable = new int[]{2130969390, 2130969393};
    /**
     * Holds three values; the next array differs from it only at position 0.
     */
    public static final int[] twentyFourthStyleable = new int[]{16843958, 16844159, 2130969134};
    public static final int[] twentyFifthStyleable = new int[]{16842804, 16844159, 2130969134};
    public static final int[] twentySixthStyleable = new int[]{2130969272};
    /**
     * Holds one value, 2130969193, which eighthStyleable also holds at position 1.
     */
    public static final int[] twentySeventhStyleable = new int[]{2130969193};
    public static final int[] twentyEighthStyleable = new int[]{2130968670};
    /**
     * Holds ten values, running from 2130968819 to 2130968823 at positions 0 to 4 and from
     * 2130968825 to 2130968829 at positions 5 to 9. Position i therefore holds 2130968819 + i
     * below 5 and 2130968820 + i from 5 up.
     */
    public static final int[] twentyNinthStyleable = new int[]{2130968819, 2130968820, 2130968821, 2130968822,
            2130968823, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829};
    /**
     * Holds eight values. Position 0 is 16843039, also fifthStyleable[4], and position 7 is
     * 2130969199.
     */
    public static final int[] thirtiethStyleable = new int[]{16843039, 2130968609, 2130968624, 2130968649, 2130968652,
            2130968653, 2130968892, 2130969199};
    public static final int[] thirtyFirstStyleable = new int[]{2130969578};
    /**
     * All three values are below 17000000 and sorted ascending, so position 2 holds the largest,
     * 16843087.
     */
    public static final int[] thirtySecondStyleable = new int[]{16842754, 16842994, 16843087};
    /**
     * Holds 26 values. Positions 0 to 22 run consecutively, so position i holds 2130969451 + i,
     * for example 2130969473 at position 22. From position 23 on, position i holds 2130969452 + i,
     * for example 2130969475 at position 23.
     */
    public static final int[] thirtyThirdStyleable = new int[]{2130969451, 2130969452, 2130969453, 2130969454, 2130969455,
            2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464,
            2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473,
            2130969475, 2130969476, 2130969477};
    /**
     * Holds 16 values. The first twelve are below 17000000, so the ten-digit values sit at
     * positions 12 to 15, ending with 2130969510.
     */
    public static final int[] thirtyFourthStyleable = new int[]{16842901, 16842902, 16842903, 16842904, 16842906,
            16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968957, 2130968965, 2130969482,
            2130969510};
    /**
     * Holds one value, 2130969508, reached only through position 0.
     */
    public static final int[] thirtyFifthStyleable = new int[]{2130969508};
    /**
     * Holds 63 values, the most of any array here. Positions 3 to 13 run consecutively, so
     * position i holds 2130968682 + i, for example 2130968685 at position 3.
     */
    public static final int[] thirtySixthStyleable = new int[]{16842766, 16842906, 16843088, 2130968685, 2130968686,
            2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695,
            2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968895, 2130968896, 2130968897,
            2130968898, 2130968899, 2130968900, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909,
            2130968910, 2130968913, 2130968983, 2130968984, 2130968985, 2130968986, 2130968991, 2130968992, 2130968993,
            2130968994, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969313, 2130969314, 2130969315,
            2130969323, 2130969324, 2130969325, 2130969390, 2130969393, 2130969420, 2130969421, 2130969422, 2130969423,
            2130969424, 2130969443, 2130969444, 2130969445};
    /**
     * Holds three values. Position 0 is 16842804, also the first value of fifthStyleable and
     * twentyFifthStyleable, and positions 1 and 2 are 2130968901 and 2130968902.
     */
    public static final int[] thirtySeventhStyleable = new int[]{16842804, 2130968901, 2130968902};
}
