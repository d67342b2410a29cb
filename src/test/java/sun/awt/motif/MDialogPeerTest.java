/*
 * Tests the Motif dialog peer on dialogs owned by one frame per test. Widget subclasses the peer
 * so that calls meant for the native widget are appended to the static told list, letting tests
 * compare the exact order of what construction and showing send. Other tests use the plain peer to
 * check modal blocking, callbacks reaching listeners through the event queue, focus traversal
 * codes, per-dialog input method bookkeeping and the static allDialogs registry. tearDown disposes
 * and clears because told and allDialogs outlive each test.
 */
package sun.awt.motif;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import sun.awt.im.InputMethodManager;

public class MDialogPeerTest {
    /** What the peers below told their widget. */
    static Vector told = new Vector();

    /** A peer whose widget records what it is told. */
    static class Widget extends MDialogPeer {
	Widget(Dialog target) {
	    super(target);
	}
	/**
	 * The recorded argument is the insets, which print as java.awt.Insets with -1 for each side
	 * not configured.
	 */
	void create(MComponentPeer parent, Object arg) { told.add("create " + arg); }
	void pSetTitle(String title) { told.add("title [" + title + "]"); }
	public void setResizable(boolean r) { told.add("resizable " + r); }
	public void setFont(Font f) { told.add("font " + f); }
	public void setBackground(Color c) { told.add("background " + c); }
	public void setForeground(Color c) { told.add("foreground " + c); }
	void pShow() { told.add("show"); }
	public void toBack() { told.add("back"); }
    }

    /** Counts the input context rebuilds. */
    static class CountingMethod extends X11InputMethod {
	int reconfigured;
	/**
	 * Counts instead of rebuilding, so tests see exactly when the peer asks for a new input
	 * context.
	 */
	void reconfigureXIC(MInputMethodControl control) { reconfigured++; }
    }

    Frame owner = new Frame();
    MDialogPeer peer;

    @After
    public void tearDown() {
	// Only the field is disposed here; tests that make extra peers dispose them themselves so they
	// leave allDialogs.
	if (peer != null) {
	    peer.dispose();
	}
	owner.dispose();
	told.clear();
    }

    Dialog dialog(boolean modal) {
	return new Dialog(owner, null, modal);
    }

    @Test
    public void createTellsWidgetInsetsTitleAndDefaults() {
	// The left inset is read from this property while the peer is built, and the property is
	// cleared in finally so later tests see -1 again.
	System.setProperty("awt.frame.leftInset", "4");
	Dialog d = dialog(false);
	d.setResizable(false);
	try {
	    peer = new Widget(d);
	} finally {
	    System.clearProperty("awt.frame.leftInset");
	}
	Font f = new Font("Dialog", Font.PLAIN, 12);
	// The order is create, then title, then font and colours (sent only because the target had
	// none), then resizable; a null title goes out as a single space, and the target receives
	// Dialog plain 12 and the SystemColor window colours.
	assertEquals(Arrays.asList("create java.awt.Insets[top=-1,left=4,bottom=-1,right=-1]",
				   "title [ ]", "font " + f, "background " + SystemColor.window,
				   "foreground " + SystemColor.windowText, "resizable false"), told);
	assertEquals(f, d.getFont());
	assertSame(SystemColor.window, d.getBackground());
	assertSame(SystemColor.windowText, d.getForeground());
	assertTrue(MDialogPeer.allDialogs.contains(peer));
    }

    @Test
    public void createKeepsTargetsOwnTitleFontAndColours() {
	Dialog d = dialog(false);
	d.setTitle("Hi");
	d.setFont(new Font("Serif", Font.BOLD, 20));
	d.setBackground(Color.red);
	d.setForeground(Color.blue);
	peer = new Widget(d);
	// A target with its own title, font and colours keeps them, and none of the three is sent.
	assertEquals(Arrays.asList("create java.awt.Insets[top=-1,left=-1,bottom=-1,right=-1]",
				   "title [Hi]", "resizable true"), told);
	assertEquals("Serif", d.getFont().getName());
	assertSame(Color.red, d.getBackground());
    }

    @Test
    public void nonModalShowsAtOnceAndToFrontShowsToBackSendsBack() {
	peer = new Widget(dialog(false));
	// Clears what construction sent so only the calls below are compared; toFront is recorded as
	// another show.
	told.clear();
	peer.show();
	peer.toBack();
	peer.toFront();
	assertEquals(Arrays.asList("show", "back", "show"), told);
    }

    @Test
    public void modalShowBlocksUntilHiddenOrDisposed() throws Exception {
	Dialog d = dialog(true);
	// Round 0 dismisses with hide and round 1 with dispose; both reuse one modal Dialog with a
	// fresh peer.
	for (int dismiss = 0; dismiss < 2; dismiss++) {
	    final MDialogPeer p = new MDialogPeer(d);
	    Thread shower = new Thread() {
		public void run() {
		    p.show();
		}
	    };
	    shower.start();
	    // Still alive after 500 ms counts as blocked; the second join allows 5 s for show() to
	    // return once dismissed.
	    shower.join(500);
	    assertTrue("show() returned while the dialog is up", shower.isAlive());
	    if (dismiss == 0) {
		p.hide();
	    } else {
		p.dispose();
	    }
	    shower.join(5000);
	    assertFalse("show() still blocked after dismissal " + dismiss, shower.isAlive());
	    // Disposing each round's peer keeps it out of allDialogs, since the peer field stays null
	    // for tearDown.
	    p.dispose();
	}
    }

    @Test
    public void setTitleReachesWidget() {
	peer = new Widget(dialog(false));
	peer.setTitle("New");
	assertEquals("title [New]", told.lastElement());
    }

    @Test
    public void callbacksPostEventsToTargetListeners() throws Exception {
	Dialog d = dialog(false);
	peer = new MDialogPeer(d);
	final Vector got = new Vector();
	d.addWindowListener(new WindowAdapter() {
	    public void windowActivated(WindowEvent e) { got.add("activated"); }
	    public void windowDeactivated(WindowEvent e) { got.add("deactivated"); }
	    public void windowClosing(WindowEvent e) { got.add("closing"); }
	});
	d.addComponentListener(new ComponentAdapter() {
	    public void componentMoved(ComponentEvent e) { got.add("moved"); }
	    public void componentResized(ComponentEvent e) { got.add("resized"); }
	});
	peer.handleActivate();
	peer.handleMoved(1, 2);
	peer.handleResize(3, 4);
	peer.handleDeactivate();
	peer.handleQuit();
	// The callbacks' events sit on the system queue; an empty invokeAndWait returns only after the
	// events posted before it are dispatched, so the listeners have run.
	EventQueue.invokeAndWait(new Runnable() {
	    public void run() {
	    }
	});
	assertEquals(Arrays.asList("activated", "moved", "resized", "deactivated", "closing"), got);
    }

    int traversal(Object source, int id, int modifiers, int keyCode) {
	// The constructor needs a component source and takes only VK_UNDEFINED for KEY_TYPED, so the
	// real source and key code are set afterwards.
	KeyEvent ke = new KeyEvent(new TextArea(), id, 0, modifiers,
				   id == KeyEvent.KEY_TYPED ? KeyEvent.VK_UNDEFINED : keyCode, '\t');
	ke.setSource(source);
	ke.setKeyCode(keyCode);
	return peer.handleFocusTraversalEvent(ke);
    }

    @Test
    public void focusTraversalCodes() {
	Dialog d = dialog(false);
	peer = new MDialogPeer(d);
	// Tab pressed gives 2, Shift-Tab pressed 3, Tab typed or released 1; Ctrl-Tab, another source
	// or another key give 0.
	assertEquals(2, traversal(d, KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_TAB));
	assertEquals(3, traversal(d, KeyEvent.KEY_PRESSED, KeyEvent.SHIFT_MASK, KeyEvent.VK_TAB));
	assertEquals(1, traversal(d, KeyEvent.KEY_TYPED, 0, KeyEvent.VK_TAB));
	assertEquals(1, traversal(d, KeyEvent.KEY_RELEASED, KeyEvent.SHIFT_MASK, KeyEvent.VK_TAB));
	assertEquals(0, traversal(d, KeyEvent.KEY_PRESSED, KeyEvent.CTRL_MASK, KeyEvent.VK_TAB));
	assertEquals(0, traversal(new TextArea(), KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_TAB));
	assertEquals(0, traversal(d, KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_A));
    }

    @Test
    public void textComponentsKeepTheShellAndReconfigureInputMethods() {
	peer = new MDialogPeer(dialog(false));
	CountingMethod im = new CountingMethod();
	MComponentPeer a = new MComponentPeer();
	MComponentPeer b = new MComponentPeer();
	peer.addInputMethod(im);
	peer.addInputMethod(im);
	assertEquals(1, peer.imList.size());

	peer.addTextComponent(a);
	assertTrue(peer.hasTextComponents());
	// Only the first text component triggers a rebuild; a duplicate is ignored, a second one adds
	// no rebuild, and only removing the last one rebuilds again.
	assertEquals(1, im.reconfigured);
	peer.addTextComponent(a);
	peer.addTextComponent(b);
	assertEquals(2, peer.tcList.size());
	assertEquals(1, im.reconfigured);

	peer.removeTextComponent(new MComponentPeer());
	peer.removeTextComponent(a);
	assertTrue(peer.hasTextComponents());
	assertEquals(1, im.reconfigured);
	peer.removeTextComponent(b);
	assertFalse(peer.hasTextComponents());
	assertEquals(2, im.reconfigured);

	peer.removeInputMethod(im);
	assertTrue(peer.imList.isEmpty());
    }

    @Test
    public void eachDialogKeepsItsOwnShellAndInputMethods() {
	peer = new MDialogPeer(dialog(false));
	MDialogPeer other = new MDialogPeer(dialog(false));
	CountingMethod im = new CountingMethod();
	MComponentPeer a = new MComponentPeer();
	MComponentPeer b = new MComponentPeer();
	peer.addInputMethod(im);
	try {
	    other.addTextComponent(b);
	    // The input method is registered only on peer, so text components on other never reach it.
	    assertEquals(0, im.reconfigured);
	    assertFalse(peer.hasTextComponents());
	    peer.addTextComponent(a);
	    assertTrue(peer.hasTextComponents());
	    assertEquals(1, im.reconfigured);
	    other.removeTextComponent(b);
	    assertFalse(other.hasTextComponents());
	    assertTrue(peer.hasTextComponents());
	    assertEquals(1, im.reconfigured);
	} finally {
	    other.dispose();
	}
    }

    @Test
    public void optionChangeGoesToInputMethodManager() throws Exception {
	Dialog d = dialog(false);
	peer = new MDialogPeer(d);
	InputMethodManager imm = InputMethodManager.getInstance();
	// requestComponent is private, so it is read by reflection and reset to null afterwards, so
	// that later tests do not find this dialog in the shared manager.
	Field request = imm.getClass().getDeclaredField("requestComponent");
	request.setAccessible(true);
	peer.notifyIMMOptionChange();
	try {
	    assertSame(d, request.get(imm));
	} finally {
	    request.set(imm, null);
	}
    }

    @Test
    public void disposeLeavesAllDialogs() {
	MDialogPeer p = new MDialogPeer(dialog(false));
	assertTrue(MDialogPeer.allDialogs.contains(p));
	p.dispose();
	assertFalse(MDialogPeer.allDialogs.contains(p));
    }

    @Test
    public void insetsAreThePeers() {
	peer = new MDialogPeer(dialog(false));
	assertSame(peer.insets, peer.getInsets());
    }
}
