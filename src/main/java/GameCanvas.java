/*
 * Full-screen canvas that paints the loading, intro and name-entry stages and relays display and
 * key events to the Snood midlet. paint clears to white and then defers to the midlet for the
 * current stage. showNotify and hideNotify resume or pause splashTimer and set or clear runLatch,
 * and run hands startup to runStartup when this canvas is run.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas implements Runnable {

    public final Snood midlet;

    public final synchronized void paint(Graphics g) {
        // In the language state nothing is painted, not even the white clear.
        if (midlet.screenState == Snood.STATE_LANG) {
            return;
        }

        int screenWidth = Screen.screenWidth;
        int screenHeight = Screen.screenHeight;

        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);

        switch (midlet.screenState) {
            case Snood.STATE_LOAD:
                midlet.paintLoading(g);
                return;
            case Snood.STATE_LOAD2:
                // Until introImage is loaded the screen stays plain white.
                if (midlet.introImage != null) {
                    g.drawImage(midlet.introImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                    return;
                }
                break;
            case Snood.STATE_INPUTNAME:
                // State 12 first hands the display from mainCanvas to recordCanvas. The record
                // canvas then submits the name, plays a sound and shows the high scores.
                GameScreen.drawMessage(g, Snood.recordingLabel);
                if (this == midlet.mainCanvas) {
                    midlet.showScreen(midlet.recordCanvas);
                }
                if (this == midlet.recordCanvas) {
                    try {
                        midlet.bestScores.recordName(midlet.nameField.getString());
                    } catch (Exception e) {}
                    if (midlet.firstPlace) {
                        Snood.playSound(Snood.bestSound);
                    } else {
                        Snood.playSound(Snood.recordSound);
                    }
                    midlet.showHighScores(midlet.bestScores.currentTable, true);
                    return;
                }
                break;
            default:
                break;
        }
    }

    public final void keyPressed(int keyCode) {
        if (midlet.screenState == Snood.STATE_LOAD2) {
            Snood.stopSound();
        }

        // Key code -7 triggers the same action as Snood.cmdExit, since setCommandListener attaches
        // no listener.
        if (keyCode == -7) {
            midlet.commandAction(Snood.cmdExit, this);
        }
    }

    public final void run() {
        midlet.runStartup();
    }

    public final void showNotify() {
        midlet.runLatch.setFlag(true);
        midlet.splashTimer.resume();
        Thread.yield();
        super.showNotify();
    }

    public final void hideNotify() {
        midlet.splashTimer.pause();
        midlet.runLatch.setFlag(false);
        Thread.yield();
        super.hideNotify();
    }

    public GameCanvas(Snood midlet) {
        this.midlet = midlet;
    }

    /**
     * Registering a listener has no effect on this canvas.
     */
    public final void setCommandListener(CommandListener ignored) {
    }
}
