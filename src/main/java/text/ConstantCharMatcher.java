/*
 * Character matcher with two fixed behaviours chosen by kind. Kind 0, shared as NONE, matches no
 * character, and any other kind matches only the character with code 46. For the matching form,
 * toString renders a CharMatcher.is call with the character written as a four-digit hex escape.
 */
package text;

import support.CharMatcherBase;

public final class ConstantCharMatcher extends CharMatcherBase {

        public static final ConstantCharMatcher NONE = new ConstantCharMatcher(0);
        public final int kind;

        public ConstantCharMatcher(int kind) {
            super();
            this.kind = kind;
        }

        @Override
        public final boolean matches(char c) {
            switch (this.kind)
            {
                case 0:
                    return false;
                default:
                    return c == 46;
            }
        }

        @Override
        public final String toString() {
            switch (this.kind) {
                case 0:
                    return "CharMatcher.none()";
                default:
                    StringBuilder sb = new StringBuilder("CharMatcher.is('");
                    // Builds the \\uXXXX escape of the matched character.
                    char[] arr = new char[6];
                    arr[0] = 92;
                    arr[1] = 117;
                    arr[2] = 0;
                    arr[3] = 0;
                    arr[4] = 0;
                    arr[5] = 0;
                    char v = 46;
                    int i = 0;
                    char[] s = "0123456789ABCDEF".toCharArray();
                    for (; i < 4; i++) {
                        arr[5 - i] = s[v & 15];
                        v >>= 4;
                    }
                    return sb.append(String.copyValueOf(arr)).append("')").toString();
            }
        }
    }
