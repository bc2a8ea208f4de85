package app.curve.io;

import java.io.FileInputStream;
import java.io.IOException;

public class CurvePoint {
    // Output (0..255) when mapping the curve.
    public int output;
    // Original value (0..255) before tone mapping.
    public int input;
    // Constructor.
    public CurvePoint() {
        // do nothing
    }
    /**
     * Read the point from the input file stream fs.
     * @param fs input file stream.
     * @throws IOException
     */
    public void read(FileInputStream fs) throws IOException {
        // Binary data above the output value is irrelevant.
        int p_above = fs.read();
        // The output value (0..255) from the tone map.
        output =   fs.read();
        // Binary data above the input value is irrelevant.
        int p_below = fs.read();
        // The input original value (0..255).
        input =  fs.read();
    }
}
