/*
 * Stands in for the X layer around a modal dialog's peer. main registers listeners on the dialog
 * and starts a thread that fires the native callbacks once the peer reports the modal dialog up.
 * It then calls show(), which is expected to return only after the closing callback's listener
 * hides the peer. It ends by adding and removing an input method and a text component, then
 * disposes the peer before its owner.
 */
package sun.awt.motif;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Plays the Motif toolkit's part, which can't be had here: it creates the
 * peer of a modal dialog and makes the callbacks that the X layer would.
 */
public class DialogExample {
    public static void main(String[] args) throws Exception {
	Frame owner = new Frame("Owner");
	Dialog dialog = new Dialog(owner, null, true);
	final MDialogPeer peer = new MDialogPeer(dialog);
	System.out.println("defaults: " + dialog.getFont() +
			   ", background is SystemColor.window: " + (dialog.getBackground() == SystemColor.window) +
			   ", foreground is SystemColor.windowText: " + (dialog.getForeground() == SystemColor.windowText));

	dialog.addWindowListener(new WindowAdapter() {
	    public void windowActivated(WindowEvent e) {
		System.out.println("listener: " + e.paramString());
	    }
	    public void windowClosing(WindowEvent e) {
		System.out.println("listener: " + e.paramString() + ", dismissing");
		peer.hide();
	    }
	});
	dialog.addComponentListener(new ComponentAdapter() {
	    public void componentMoved(ComponentEvent e) {
		System.out.println("listener: " + e.paramString());
	    }
	    public void componentResized(ComponentEvent e) {
		System.out.println("listener: " + e.paramString());
	    }
	});

	// The X layer calls back once the modal dialog is up.
	new Thread() {
	    public void run() {
		try {
		    // modalUp is read under the peer's lock, and the wait has a timeout because nothing
		    // notifies when the flag turns on; dismissed() notifies only when it is cleared.
		    synchronized (peer) {
			while (!peer.modalUp) {
			    peer.wait(10);
			}
		    }
		} catch (InterruptedException e) {
		}
		peer.handleActivate();
		peer.handleMoved(10, 20);
		peer.handleResize(300, 200);
		// The closing event reaches windowClosing, whose peer.hide() clears modalUp and wakes the
		// blocked show().
		peer.handleQuit();
	    }
	}.start();

	peer.show();
	System.out.println("show() returned after the closing; dialog visible: " + dialog.isVisible());

	X11InputMethod im = new X11InputMethod();
	MComponentPeer textField = new MComponentPeer();
	peer.addInputMethod(im);
	peer.addTextComponent(textField);
	System.out.println("hasTextComponents: " + peer.hasTextComponents());
	peer.removeTextComponent(textField);
	System.out.println("hasTextComponents: " + peer.hasTextComponents());
	peer.removeInputMethod(im);

	peer.dispose();
	owner.dispose();
    }
}
