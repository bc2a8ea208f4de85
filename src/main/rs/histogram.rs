/*
 * Histogram of a preview frame, for ScriptC_histogram (app.render.HistogramScript binds the same
 * slots). Exported in this order: globals bitmap (0), histogram_l (1), histogram_r (2),
 * histogram_g (3), histogram_b (4); kernels histogram_rgb (1), histogram_luminance (2),
 * histogram_brightness (3), histogram_intensity (4), each over a uchar4 input with x and y;
 * invokables init_histogram_l (0) and init_histogram_rgb (1).
 */
#pragma version(1)
#pragma rs java_package_name(com.norrodor.ck47pro)

// The frame the kernels count, given with set_bitmap and passed to them as their input.
rs_allocation bitmap;

// 256 counts each: luminance, brightness or intensity in histogram_l, the channels in the others.
int32_t *histogram_l;
int32_t *histogram_r;
int32_t *histogram_g;
int32_t *histogram_b;

void RS_KERNEL histogram_rgb(uchar4 in, uint32_t x, uint32_t y) {
    rsAtomicInc(&histogram_r[in.r]);
    rsAtomicInc(&histogram_g[in.g]);
    rsAtomicInc(&histogram_b[in.b]);
}

// Luma with the Rec. 601 weights.
void RS_KERNEL histogram_luminance(uchar4 in, uint32_t x, uint32_t y) {
    rsAtomicInc(&histogram_l[(299 * in.r + 587 * in.g + 114 * in.b) / 1000]);
}

// Brightness as the HSV value: the largest channel.
void RS_KERNEL histogram_brightness(uchar4 in, uint32_t x, uint32_t y) {
    rsAtomicInc(&histogram_l[max(max(in.r, in.g), in.b)]);
}

// Intensity as in HSI: the mean of the channels.
void RS_KERNEL histogram_intensity(uchar4 in, uint32_t x, uint32_t y) {
    rsAtomicInc(&histogram_l[(in.r + in.g + in.b) / 3]);
}

void init_histogram_l() {
    for (int i = 0; i < 256; i++) {
        histogram_l[i] = 0;
    }
}

void init_histogram_rgb() {
    for (int i = 0; i < 256; i++) {
        histogram_r[i] = 0;
        histogram_g[i] = 0;
        histogram_b[i] = 0;
    }
}
