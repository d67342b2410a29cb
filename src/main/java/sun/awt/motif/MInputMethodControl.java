package sun.awt.motif;

/**
 * A window that keeps the active input methods and its text
 * components, and a text focus shell for them.
 */
interface MInputMethodControl {
    void addInputMethod(X11InputMethod m);

    void removeInputMethod(X11InputMethod m);

    void addTextComponent(MComponentPeer tc);

    void removeTextComponent(MComponentPeer tc);

    boolean hasTextComponents();
}
