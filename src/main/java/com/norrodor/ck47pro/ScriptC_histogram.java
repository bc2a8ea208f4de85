/*
 * Java front end for a RenderScript script loaded from the "histogram" resource. Callers hand
 * allocations to the script's global slots, set_bitmap for slot 0 and the bind_ methods for slots
 * 1 to 4, then launch one of four kernels over an input allocation or run one of two invokable
 * functions. Every forEach_ method checks the input's element before launching. The getters return
 * only the Java-side copies kept here and do not read values back from the script.
 */
package com.norrodor.ck47pro;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;

public class ScriptC_histogram extends ScriptC {
    public ScriptC_histogram(RenderScript rs) {
        // Both bitcode variants go to ScriptC, and the runtime uses the one that matches the
        // device's pointer width.
        super(rs, __rs_resource_name, histogramBitCode.getBitCode32(), histogramBitCode.getBitCode64());
        this.__ALLOCATION = Element.ALLOCATION(rs);
        // The U8_4 element is built once here, so each forEach_ type check reuses it instead of
        // creating it again.
        this.__U8_4 = Element.U8_4(rs);
    }

    private static final String __rs_resource_name = "histogram";
    private Allocation mExportVar_bitmap;
    private Allocation mExportVar_histogram_l;
    private Allocation mExportVar_histogram_r;
    private Allocation mExportVar_histogram_g;
    private Allocation mExportVar_histogram_b;
    private FieldPacker __rs_fp_ALLOCATION;
    private Element __ALLOCATION;
    private Element __U8_4;
    private static final int mExportVarIdx_bitmap = 0;
    /**
     * setVar pushes the allocation to script slot 0, and the field keeps the Java copy that
     * get_bitmap returns.
     */
    public synchronized void set_bitmap(Allocation v) {
        this.setVar(0, v);
        this.mExportVar_bitmap = v;
    }

    public Allocation get_bitmap() {
        return this.mExportVar_bitmap;
    }
    /**
     * This field ID points at slot 0, the same global that set_bitmap writes.
     */
    public Script.FieldID getFieldID_bitmap() {
        return createFieldID(0, null);
    }
    private static final int mExportVarIdx_histogram_l = 1;
    /**
     * Binding attaches the allocation to slot 1, and passing null detaches whatever was bound
     * there. The Java reference is updated in both cases.
     */
    public void bind_histogram_l(Allocation v) {
        this.mExportVar_histogram_l = v;
        if (v == null) bindAllocation(((Allocation) null), 1);
        else bindAllocation(v, 1);
    }

    public Allocation get_histogram_l() {
        return this.mExportVar_histogram_l;
    }
    private static final int mExportVarIdx_histogram_r = 2;
    public void bind_histogram_r(Allocation v) {
        this.mExportVar_histogram_r = v;
        if (v == null) bindAllocation(((Allocation) null), 2);
        else bindAllocation(v, 2);
    }

    public Allocation get_histogram_r() {
        return this.mExportVar_histogram_r;
    }
    private static final int mExportVarIdx_histogram_g = 3;
    public void bind_histogram_g(Allocation v) {
        this.mExportVar_histogram_g = v;
        if (v == null) bindAllocation(((Allocation) null), 3);
        else bindAllocation(v, 3);
    }

    public Allocation get_histogram_g() {
        return this.mExportVar_histogram_g;
    }
    private static final int mExportVarIdx_histogram_b = 4;
    public void bind_histogram_b(Allocation v) {
        this.mExportVar_histogram_b = v;
        if (v == null) bindAllocation(((Allocation) null), 4);
        else bindAllocation(v, 4);
    }

    public Allocation get_histogram_b() {
        return this.mExportVar_histogram_b;
    }
    /**
     * Kernel indices are counted separately from variable and invokable indices, so the values 1
     * to 4 here do not clash with the variable slots of the same numbers.
     */
    private static final int mExportForEachIdx_histogram_rgb = 1;
    public Script.KernelID getKernelID_histogram_rgb() {
        return createKernelID(1, 57,  null,  null);
    }

    public void forEach_histogram_rgb(Allocation ain) {
        forEach_histogram_rgb(ain, null);
    }

    public void forEach_histogram_rgb(Allocation ain, Script.LaunchOptions sc) {
        // The input must be compatible with U8_4, four unsigned 8-bit channels per cell such as an
        // RGBA pixel. Any other element throws RSRuntimeException before anything is launched.
        if (!ain.getType().getElement().isCompatible(__U8_4)) { throw new RSRuntimeException("Type mismatch with U8_4!"); }
        // No output allocation or user data is passed. A null sc runs the kernel over the whole
        // input.
        forEach(1, ain,  null,  null, sc);
    }

    private static final int mExportForEachIdx_histogram_luminance = 2;
    public Script.KernelID getKernelID_histogram_luminance() {
        return createKernelID(2, 57,  null,  null);
    }

    public void forEach_histogram_luminance(Allocation ain) {
        forEach_histogram_luminance(ain, null);
    }

    public void forEach_histogram_luminance(Allocation ain, Script.LaunchOptions sc) {
        if (!ain.getType().getElement().isCompatible(__U8_4)) { throw new RSRuntimeException("Type mismatch with U8_4!"); }
        forEach(2, ain,  null,  null, sc);
    }

    private static final int mExportForEachIdx_histogram_brightness = 3;
    public Script.KernelID getKernelID_histogram_brightness() {
        return createKernelID(3, 57,  null,  null);
    }

    public void forEach_histogram_brightness(Allocation ain) {
        forEach_histogram_brightness(ain, null);
    }

    public void forEach_histogram_brightness(Allocation ain, Script.LaunchOptions sc) {
        if (!ain.getType().getElement().isCompatible(__U8_4)) { throw new RSRuntimeException("Type mismatch with U8_4!"); }
        forEach(3, ain,  null,  null, sc);
    }

    private static final int mExportForEachIdx_histogram_intensity = 4;
    public Script.KernelID getKernelID_histogram_intensity() {
        return createKernelID(4, 57,  null,  null);
    }

    public void forEach_histogram_intensity(Allocation ain) {
        forEach_histogram_intensity(ain, null);
    }

    public void forEach_histogram_intensity(Allocation ain, Script.LaunchOptions sc) {
        if (!ain.getType().getElement().isCompatible(__U8_4)) { throw new RSRuntimeException("Type mismatch with U8_4!"); }
        forEach(4, ain,  null,  null, sc);
    }

    /**
     * Invokable functions use their own index space, so index 0 here refers to a function, not the
     * bitmap variable.
     */
    private static final int mExportFuncIdx_init_histogram_l = 0;
    public Script.InvokeID getInvokeID_init_histogram_l() {
        return createInvokeID(0);
    }

    /**
     * The function runs with no arguments and nothing is returned to Java.
     */
    public void invoke_init_histogram_l() {
        invoke(0);
    }

    private static final int mExportFuncIdx_init_histogram_rgb = 1;
    public Script.InvokeID getInvokeID_init_histogram_rgb() {
        return createInvokeID(1);
    }

    public void invoke_init_histogram_rgb() {
        invoke(1);
    }

}
