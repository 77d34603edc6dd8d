/*
 * Lazily splits a character sequence at the characters the separator matches, trims each piece
 * with the splitter's trimmer, and honours the splitter's limit on the number of pieces. hasNext
 * does the work: it finds the next piece, stores it in pending and records in state that one is
 * buffered, so repeated hasNext calls do not advance. next takes pending and resets state so that
 * the following hasNext computes again. offset is the start of the unread input, or -1 once the
 * input is used up.
 */
package text;

import auth.AuthCallbackBase;
import split.SplitConfig;
import support.CharMatcherBase;
import support.StateOrdinals;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SplitIterator implements Iterator {

    public final ConstantCharMatcher separator;
    public final CharMatcherBase trimmer;
    public final CharSequence toSplit;
    public String pending;
    public int limit;
    public int offset;
    public int state;

    public SplitIterator(SplitConfig splitter, CharSequence toSplit, ConstantCharMatcher separator) {
        this.separator = separator;
        this.state = 2;
        this.offset = 0;
        this.trimmer = splitter.trimmer;
        this.limit = splitter.limit;
        this.toSplit = toSplit;
    }

    @Override
    public final boolean hasNext() {
        String result;
        AuthCallbackBase.checkState(this.state != 4);

        switch (StateOrdinals.ordinal(this.state))
        {
            case 0:
                return true;
            case 2:
                return false;
        }

        // State 4 marks a computation in progress; the check above fails if hasNext is entered
        // while a previous computation has not finished.
        this.state = 4;

        int start = this.offset;
        while (true) {
            int end = this.offset;
            if (end == -1) {
                this.state = 3;
                result = null;
                break;
            }

            CharSequence toSplit = this.toSplit;
            int length = toSplit.length();
            // Throws if offset lies past the end of the input.
            AuthCallbackBase.checkPositionIndex(end, length);

            // Find the next separator at or after the current offset.
            while (true) {
                if (end >= length) {
                    end = -1;
                    break;
                }
                char c = toSplit.charAt(end);
                if (this.separator.matches(c)) {
                    break;
                }
                ++end;
            }

            // With no separator left, the piece runs to the end of the input, and offset -1 makes
            // the next call report no more pieces.
            if (end == -1) {
                end = toSplit.length();
                this.offset = -1;
            }
            else {
                this.offset = end + 1;
            }

            int next = this.offset;
            if (next == start) {
                // Empty piece right at a separator: step past it.
                ++next;
                this.offset = next;
                if (next > toSplit.length()) {
                    this.offset = -1;
                }
                continue;
            }

            // Adjacent separators still yield a piece. For input of length 4 with separators at 1
            // and 2, the pieces are [0,1), an empty [2,2) and [3,4).
            CharMatcherBase trimmer;
            while (true) {
                trimmer = this.trimmer;
                // Trimming moves start forward and end back past matching characters; start never
                // passes end, so a piece made only of trimmed characters becomes empty.
                if (start >= end || !trimmer.matches(toSplit.charAt(start))) {
                    break;
                }
                ++start;
            }
            for (; end > start && trimmer.matches(toSplit.charAt(end - 1)); end--) {}

            int limit = this.limit;
            // With limit 2, the first piece ends at its separator and limit drops to 1. The next
            // piece then runs to the end of the input, keeping any further separators, and its
            // tail is trimmed again.
            if (limit == 1) {
                // Last allowed piece takes the rest of the input.
                end = toSplit.length();
                this.offset = -1;
                for (; end > start && trimmer.matches(toSplit.charAt(end - 1)); end--) {}
            }
            else {
                this.limit = limit - 1;
            }

            result = toSplit.subSequence(start, end).toString();
            break;
        }

        this.pending = result;

        if(state != 3)
        {
        state = 1;
            return true;
        }

        return false;
    }

    @Override
    public final Object next() {
        String object;
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = 2;
        object = this.pending;
        this.pending = null;
        return object;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
