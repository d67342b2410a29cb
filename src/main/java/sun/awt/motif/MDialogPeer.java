package sun.awt.motif;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.peer.DialogPeer;
import java.security.AccessController;
import java.util.List;
import java.util.Vector;

import sun.awt.im.InputMethodManager;
import sun.security.action.GetIntegerAction;

/**
 * A dialog peer
 */
class MDialogPeer extends MPanelPeer implements DialogPeer,
	MInputMethodControl
{
    static {
	initIDs();
    }

    Insets insets = new Insets(0,0,0,0);

    /**
     * All dialog peers; the two lists below are kept per dialog.
     */
    static Vector allDialogs = new Vector();

    // Vector of active IMs
    Vector imList = new Vector();

   /**
    * Vector of text components within dialogs
    */
    Vector tcList = new Vector();

    MDialogPeer(Dialog target) {
	// Dialogs use the same insets as frames
	Insets        frameInsets;

	// Each frame inset property defaults to -1 when unset. It is read through doPrivileged so the
	// lookup succeeds even if the caller lacks permission to read system properties.
	frameInsets = new Insets(getInset("awt.frame.topInset", -1),
				 getInset("awt.frame.leftInset", -1),
				 getInset("awt.frame.bottomInset", -1),
				 getInset("awt.frame.rightInset", -1));
	init(target, frameInsets);

	allDialogs.addElement(this);

	InputMethodManager imm = InputMethodManager.getInstance();
	String str = imm.getTriggerMenuString();
	if (str != null) {
	    pSetIMMOption(str);
	}

	String title = target.getTitle();
	// A null title is passed to the native layer as a single space.
	if (title == null) {
	    title = " ";
	}
	pSetTitle(title);
	// Default font and colours are applied to both the target and this peer, so the two agree from
	// the start.
	if (target.getFont() == null) {
	    Font f = new Font("Dialog", Font.PLAIN, 12);
	    target.setFont(f);
	    setFont(f);
	}
	if (target.getBackground() == null) {
	    target.setBackground(SystemColor.window);
	    setBackground(SystemColor.window);
	}
	if (target.getForeground() == null) {
	    target.setForeground(SystemColor.windowText);
	    setForeground(SystemColor.windowText);
	}

	setResizable(target.isResizable());
    }

    /**
     * Stores a reference to the input method in a list of
     * currently active input methods.
     */
    public void addInputMethod(X11InputMethod m) {
	// The contains check keeps any input method from being listed twice.
	if (!imList.contains(m)) {
	    imList.addElement(m);
	}
    }

    /**
     * Adds a text component to the list of text components in the
     * dialog. If it is the first text component added, then
     * an internal text focus shell is added to the dialog.  If
     * there are active input methods, then the XIC is
     * reconfigured for each of the input methods.
     */
    public void addTextComponent(MComponentPeer tc) {
	// An already added text component is not added again
	if (tcList.contains(tc))
	    return;

	// The native text focus shell is set up only for the first text component, and every active
	// input method then rebuilds its XIC for this dialog. Later additions skip both steps.
	if (tcList.isEmpty()) {
	    addTextComponentNative();
	    if (!imList.isEmpty()) {
		for (int i = 0; i < imList.size(); i++) {
		    X11InputMethod m = (X11InputMethod)imList.elementAt(i);
		    m.reconfigureXIC(this);
		}
	    }
	}
	tcList.addElement(tc);
    }
		
    native void addTextComponentNative();

    native void create(MComponentPeer parent, Object arg);

    protected void disposeImpl() {
	// The dialog leaves allDialogs before the superclass releases its native resources.
	allDialogs.removeElement(this);
	super.disposeImpl();
    }

    native void pDispose();

    native void pHide();

    private static int getInset(String property, int dflt) {
	GetIntegerAction a = new GetIntegerAction(property, dflt);
	return AccessController.doPrivileged(a).intValue();
    }

    public void handleActivate() {
	postEvent(new WindowEvent((Window)target, WindowEvent.WINDOW_ACTIVATED));
    }

    public void handleDeactivate() {
	postEvent(new WindowEvent((Window)target, WindowEvent.WINDOW_DEACTIVATED));
    }

    public int handleFocusTraversalEvent(KeyEvent ke) {
	if (ke.getKeyCode() == KeyEvent.VK_TAB &&
	    !(ke.getSource() instanceof TextArea)) {
	    // Tab with any modifier other than Shift, such as Ctrl-Tab, is left to the component
	    // instead of being used for traversal.
	    if ((ke.getModifiers() & ~KeyEvent.SHIFT_MASK) > 0) {
		return 0;
	    }
	    // Typed and released Tab events yield 1, while a press yields 3 with Shift held and 2
	    // without. A TextArea source or any non-Tab key yields 0.
	    switch (ke.getID()) {
	      case KeyEvent.KEY_TYPED:
	      case KeyEvent.KEY_RELEASED:
		return 1;
	    }
	    return ke.isShiftDown() ? 3 : 2;
	}
	return 0;
    }

    public void handleMoved(int x, int y) {
        postEvent(new ComponentEvent(target, ComponentEvent.COMPONENT_MOVED));
    }

    public void handleQuit() {
	postEvent(new WindowEvent((Window)target, WindowEvent.WINDOW_CLOSING));
    }

    public void handleResize(int x, int y) {
        postEvent(new ComponentEvent(target, ComponentEvent.COMPONENT_RESIZED));
    }

    /**
     * Returns whether or not the dialog has text components within it.
     */
    public native boolean hasTextComponents();

    private static native void initIDs();

    public Insets insets() {
	return insets;
    }

    /*
     * Notifies the input method manager of an IMM option change request.
     */
    void notifyIMMOptionChange() {
	InputMethodManager.getInstance().
	    notifyChangeRequest(target);
    }

    native void pReshape(int x, int y, int width, int height);

    native void pSetIMMOption(String option);

    native void pSetTitle(String title);

    native void pShow();

    /**
     * Removes a reference to an input method from the list of
     * active input methods.
     */
    public void removeInputMethod(X11InputMethod m) {
	if (imList.contains(m)) {
	    imList.removeElement(m);
	}
    }

    /**
     * Removes a text component from the list of text components
     * in the dialog. If it is the last text component removed, then
     * the internal text focus shell is removed.
     */
    public void removeTextComponent(MComponentPeer tc) {
	if (tcList.contains(tc)) {
	    tcList.removeElement(tc);
	} else {
	    // Not in the list, nothing to remove
	    return;
	}
	    
	// Only removing the last text component tears down the focus shell and reconfigures the input
	// methods again, mirroring addTextComponent.
	if (tcList.isEmpty()) {
	    removeTextComponentNative();
	    if (!imList.isEmpty()) {
		for (int i = 0; i < imList.size(); i++) {
		    X11InputMethod m = (X11InputMethod)imList.elementAt(i);
		    m.reconfigureXIC(this);
		}
	    }
	}
    }

    native void removeTextComponentNative();

    /**
     * Set whether or not this dialog is resizable by the user.
     * @param resizeable    If true, set this dialog resizable; if false,
     *          set this dialog not resizable.
     */
    public native void setResizable(boolean resizeable);

    public void setTitle(String title) {
	pSetTitle(title);
    }

    /*
     * A modal dialog is shown from a separate thread; this waits
     * until that thread signals before hiding the target.
     */
    public void show() {
	// A modal dialog is shown on a separate thread; this caller blocks in wait() until that thread
	// notifies, then hides the target. The thread is started inside the monitor so its notify
	// cannot arrive before wait() begins.
	if (((Dialog)target).isModal()) {
	    ModalThread thread = new ModalThread(this);
	    synchronized(thread) {
		try {
		    thread.start();
		    // An interrupt is swallowed, so the target is hidden even if the modal thread never
		    // signalled.
		    thread.wait();
		} catch (InterruptedException e) {
		}
	    }
	    target.hide();
	}
	else {
	    pShow();
	}
    }

    public native void toBack();
    
    public void toFront() {
	pShow();
    }

    public Insets getInsets() {
	return insets();
    }

    public void updateAlwaysOnTopState() {
    }

    public void updateFocusableWindowState() {
    }

    public void setModalBlocked(Dialog blocker, boolean blocked) {
    }

    public void updateMinimumSize() {
    }

    public void updateIconImages() {
    }

    public void setOpacity(float opacity) {
    }

    public void setOpaque(boolean isOpaque) {
    }

    public void updateWindow() {
    }

    public void repositionSecurityWarning() {
    }

    public void blockWindows(List<Window> windows) {
    }

} // class MDialogPeer
