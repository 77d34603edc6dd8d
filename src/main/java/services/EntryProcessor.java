/*
 * Hands a surface processor one output: processEntry sends the input edge with the entry's output
 * key and output edge.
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
