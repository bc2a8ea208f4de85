package app.camera;

/**
 * Clamp computations
 */
public class Clamp {

    //region: Methods

    public static int clamp(int x, int min, int max) {
        // Tests max before min, so with min > max an x above max yields max.
        if(x > max) {
            return max;
        } else if (x < min){
            return min;
        } else {
            return x;
        }
    }

    //endregion: Methods
}
