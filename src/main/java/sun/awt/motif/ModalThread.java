package sun.awt.motif;

/**
 * Shows a modal dialog and waits until it is hidden or disposed
 * through its peer, then notifies on itself.
 */
class ModalThread extends Thread {
    MDialogPeer peer;

    ModalThread(MDialogPeer peer) {
	this.peer = peer;
	// Set before the thread starts, so an early hide is not lost.
	synchronized (peer) {
	    peer.modalUp = true;
	}
    }

    public void run() {
	peer.pShow();
	synchronized (peer) {
	    try {
		while (peer.modalUp) {
		    peer.wait();
		}
	    } catch (InterruptedException e) {
	    }
	}
	synchronized (this) {
	    notifyAll();
	}
    }
}
