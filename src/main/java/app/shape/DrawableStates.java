/*
 * A static check on a drawable state set that decides whether a state-dependent shape should
 * paint; the private constructor keeps the class from being instantiated.
 */
package app.shape;

final class DrawableStates {
    private DrawableStates() {
    }

    /**
     * True while the state is enabled and pressed, focused or hovered.
     */
    static boolean shouldDraw(int[] stateSet) {
        boolean enabled = false;
        boolean interactedState = false;
        // States may come in any order, and an empty set leaves both flags false.
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
                interactedState = true;
            }
        }
        return enabled && interactedState;
    }
}
