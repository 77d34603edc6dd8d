/*
 * Sends a surface processor its output surfaces, one per entry of (output key -> output edge).
 * processEntry sends one entry again, e.g. after that output was invalidated.
 */
package services;

import java.util.Map;

import processing.ProcessorOutput;

public final class EntryProcessor {
    /** The surface processor side that draws the input edge's frames into an output surface. */
    public interface OutputReceiver {
        void onOutputSurface(ProcessorOutput input, Object key, ProcessorOutput output);
    }

    public final OutputReceiver processor;

    public EntryProcessor(OutputReceiver processor) {
        this.processor = processor;
    }

    public void processEntry(ProcessorOutput input, Map.Entry<?, ?> entry) {
        processor.onOutputSurface(input, entry.getKey(), (ProcessorOutput) entry.getValue());
    }
}
