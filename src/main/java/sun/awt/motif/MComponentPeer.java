package sun.awt.motif;

import java.awt.AWTEvent;
import java.awt.BufferCapabilities;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.PaintEvent;
import java.awt.image.ColorModel;
import java.awt.image.VolatileImage;
import java.awt.peer.ComponentPeer;
import java.awt.peer.ContainerPeer;

import sun.java2d.pipe.Region;

/**
 * The base of the Motif peers: it keeps the target and drives
 * the peer's native widget.
 */
class MComponentPeer implements ComponentPeer {
    static {
	System.loadLibrary("mawt");
    }

    Component target;

    /**
     * Set while a modal dialog is up; hide and dispose clear it.
     */
    boolean modalUp;

    /**
     * Keeps the target and has the widget made. No peer is kept
     * here for a window's owner, so the widget has no parent.
     */
    void init(Component target, Object arg) {
	this.target = target;
	create(null, arg);
    }

    void create(MComponentPeer parent, Object arg) {
    }

    void pShow() {
    }

    void pHide() {
    }

    void pReshape(int x, int y, int width, int height) {
    }

    void pDispose() {
    }

    public void show() {
	pShow();
    }

    public void hide() {
	pHide();
	dismissed();
    }

    protected void disposeImpl() {
	pDispose();
	dismissed();
    }

    /**
     * Wakes a modal thread that waits for this peer to go down.
     */
    synchronized void dismissed() {
	modalUp = false;
	notifyAll();
    }

    /**
     * Posts the event to the system queue, so the target's
     * listeners get it on the event dispatch thread.
     */
    void postEvent(AWTEvent event) {
	Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
    }

    public native void setFont(Font f);

    public native void setBackground(Color c);

    public native void setForeground(Color c);

    public boolean isObscured() {
	return false;
    }

    public boolean canDetermineObscurity() {
	return false;
    }

    public void setVisible(boolean v) {
	if (v) {
	    show();
	} else {
	    hide();
	}
    }

    public void setEnabled(boolean e) {
    }

    public void paint(Graphics g) {
    }

    public void print(Graphics g) {
    }

    public void setBounds(int x, int y, int width, int height, int op) {
	pReshape(x, y, width, height);
    }

    public void handleEvent(AWTEvent e) {
    }

    public void coalescePaintEvent(PaintEvent e) {
    }

    public Point getLocationOnScreen() {
	return null;
    }

    public Dimension getPreferredSize() {
	return null;
    }

    public Dimension getMinimumSize() {
	return null;
    }

    public ColorModel getColorModel() {
	return null;
    }

    public Graphics getGraphics() {
	return null;
    }

    public FontMetrics getFontMetrics(Font font) {
	return null;
    }

    public void dispose() {
	disposeImpl();
    }

    public void updateCursorImmediately() {
    }

    public boolean requestFocus(Component lightweightChild, boolean temporary,
				boolean focusedWindowChangeAllowed, long time,
				FocusEvent.Cause cause) {
	return false;
    }

    public boolean isFocusable() {
	return false;
    }

    public Image createImage(int width, int height) {
	return null;
    }

    public VolatileImage createVolatileImage(int width, int height) {
	return null;
    }

    public GraphicsConfiguration getGraphicsConfiguration() {
	return null;
    }

    public boolean handlesWheelScrolling() {
	return false;
    }

    public void createBuffers(int numBuffers, BufferCapabilities caps) {
    }

    public Image getBackBuffer() {
	return null;
    }

    public void flip(int x1, int y1, int x2, int y2,
		     BufferCapabilities.FlipContents flipAction) {
    }

    public void destroyBuffers() {
    }

    public void reparent(ContainerPeer newContainer) {
    }

    public boolean isReparentSupported() {
	return false;
    }

    public void layout() {
    }

    public void applyShape(Region shape) {
    }

    public void setZOrder(ComponentPeer above) {
    }

    public boolean updateGraphicsData(GraphicsConfiguration gc) {
	return false;
    }
}
