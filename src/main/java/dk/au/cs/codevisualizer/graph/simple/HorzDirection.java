/*
 * Two horizontal directions whose invert returns the other one, so inverting twice gives back the
 * original direction.
 */
package dk.au.cs.codevisualizer.graph.simple;

public enum HorzDirection {

    LEFT {
        @Override
        public HorzDirection invert() {
            return RIGHT;
        }
    },
    RIGHT {
        @Override
        public HorzDirection invert() {
            return LEFT;
        }
    };

    public abstract HorzDirection invert();
}
