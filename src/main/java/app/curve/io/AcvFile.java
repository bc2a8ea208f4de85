package app.curve.io;

import java.io.FileInputStream;
import java.io.IOException;

public class AcvFile {
    public CurveChannel[] channels;

    public byte version;
    // lookupTables - Lookup tables for fast mapping. [0]: Red [1]: Green [2]: Blue,
    // each applied after the composite curve of channel 0.
    public int[][] lookupTables;

    public AcvFile() {

    }

    // Generate the three curves (red, green and blue) that makes up the tone map.
    // The curves are cached for fast lookup.
    public void buildLookupTables() {
        if(lookupTables != null) {
            return;
        }

        lookupTables = new int [3][256];

        for (int i = 0; i < 256; i++ ) {
            int pos = channels[0].evaluate(i);
            lookupTables[0][i] = channels[1].evaluate(pos) & 0xff;
            lookupTables[1][i] = channels[2].evaluate(pos) & 0xff;
            lookupTables[2][i] = channels[3].evaluate(pos) & 0xff;
        }
    }
    /**
     * Read the file from the input file stream fs.
     * @param fs input file stream.
     * @throws IOException
     */
    public void read(FileInputStream fs) throws IOException {
        // The high byte of the version is ignored.
        int p = fs.read();
        version = (byte)fs.read();
        // The high byte of the channel count is ignored.
        p = fs.read();

        // Number of channels to read points for.
        int n_channels = (byte)fs.read();
        channels = new CurveChannel[n_channels];
        for (int i = 0; i < n_channels; i++) {
            channels[i] = new CurveChannel();
            channels[i].read(fs);
        }
    }

    @Override
    public String toString() {
        return version + " " + channels.length;
    }
}
