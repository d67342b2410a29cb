package sun.awt.motif;

/**
 * An X input method.
 */
class X11InputMethod {
    /**
     * Rebuilds the input context (XIC) for the window's text focus shell.
     */
    native void reconfigureXIC(MInputMethodControl control);
}
