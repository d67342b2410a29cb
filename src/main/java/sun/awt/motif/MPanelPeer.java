package sun.awt.motif;

import java.awt.peer.ContainerPeer;

/**
 * The peer of a container; each kind of container gives its own insets.
 */
abstract class MPanelPeer extends MComponentPeer implements ContainerPeer {
    public void beginValidate() {
    }

    public void endValidate() {
    }

    public void beginLayout() {
    }

    public void endLayout() {
    }
}
