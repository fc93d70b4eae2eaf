// Stand-in for the phone maker's full-screen canvas (no registry serves that UI API): a plain
// MIDP 2.0 Canvas that asks the host for full-screen mode when it is made.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
