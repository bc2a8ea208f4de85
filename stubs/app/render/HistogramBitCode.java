/*
 * Stand-in for the RenderScript compiler's output for src/main/rs/histogram.rs (the bitcode that
 * HistogramScript loads), which no compiler here can make. It holds no bitcode: both getters
 * return empty arrays, so creating the script fails at the RenderScript host call.
 */
package app.render;

public class HistogramBitCode {

    public static byte[] getBitCode32() {
        return new byte[0];
    }

    public static byte[] getBitCode64() {
        return new byte[0];
    }
}
