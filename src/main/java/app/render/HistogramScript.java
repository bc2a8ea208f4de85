/*
 * Java binding for a RenderScript script named histogram, built from a 32-bit and a 64-bit
 * bitcode. Allocations are bound to script globals in slots 1 to 4, and forEach kernels 1 to 4 are
 * launched over an input allocation. Each launch first checks that the input element is compatible
 * with four-channel unsigned 8-bit pixels. invokeFirst and invokeSecond call the script's
 * invokable functions 0 and 1. The class enforces no order between binding, launching and
 * invoking.
 */
package app.render;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;

public class HistogramScript extends ScriptC {

    //region: Fields and Constructors

    private Element pixelElement;
    public HistogramScript(RenderScript rs) {
        super(rs, "histogram", HistogramBitCode.getBitCode32(), HistogramBitCode.getBitCode64());
        Element.ALLOCATION(rs);
        // Every runSlot method checks its input allocation against this element before launching.
        pixelElement = Element.U8_4(rs);
    }

    //endregion: Fields and Constructors

    //region: Methods

    public void setSlot4Allocation(Allocation a) {
        // Slot numbers must match the order of the script's globals; a null argument binds null to
        // the slot.
        if (a == null) {
            bindAllocation(null, 4);
        } else {
            bindAllocation(a, 4);
        }
    }

    public void setSlot3Allocation(Allocation a) {
        if (a == null) {
            bindAllocation(null, 3);
        } else {
            bindAllocation(a, 3);
        }
    }

    public void setSlot1Allocation(Allocation a) {
        if (a == null) {
            bindAllocation(null, 1);
        } else {
            bindAllocation(a, 1);
        }
    }

    public void setSlot2Allocation(Allocation a) {
        if (a == null) {
            bindAllocation(null, 2);
        } else {
            bindAllocation(a, 2);
        }
    }

    public void runSlot3(Allocation input) {
        runSlot3WithOptions(input, null);
    }

    public void runSlot3WithOptions(Allocation input, Script.LaunchOptions sc) {
        // Checks the element before launch, so a mismatched pixel format throws here instead of
        // reaching the kernel.
        if (!input.getType().getElement().isCompatible(pixelElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // No output allocation is passed, and null options launch the kernel over the whole input.
        forEach(3, input, null, null, sc);
    }

    public void runSlot4(Allocation input) {
        runSlot4WithOptions(input, null);
    }

    public void runSlot4WithOptions(Allocation input, Script.LaunchOptions sc) {
        if (!input.getType().getElement().isCompatible(pixelElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(4, input, null, null, sc);
    }

    public void runSlot2(Allocation input) {
        runSlot2WithOptions(input, null);
    }

    public void runSlot2WithOptions(Allocation input, Script.LaunchOptions sc) {
        if (!input.getType().getElement().isCompatible(pixelElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(2, input, null, null, sc);
    }

    public void runSlot1(Allocation input) {
        runSlot1WithOptions(input, null);
    }

    public void runSlot1WithOptions(Allocation input, Script.LaunchOptions sc) {
        if (!input.getType().getElement().isCompatible(pixelElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(1, input, null, null, sc);
    }

    /**
     * Calls the script's exported function 0 with no arguments.
     */
    public void invokeFirst() {
        invoke(0);
    }

    public void invokeSecond() {
        invoke(1);
    }

    //endregion: Methods
}
