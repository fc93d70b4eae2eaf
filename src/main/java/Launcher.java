public final class Launcher {

    public final GameScreen game;

    public int level;
    public int shots;
    public boolean loaded;
    public int selected;

    public FlyingBubble flyer;

    /**
     * Starts with nothing loaded, selected at -1, and its FlyingBubble created up front.
     */
    public Launcher(GameScreen game) {
        this.game = game;
        level = 0;
        shots = 0;
        loaded = false;
        selected = -1;
        flyer = new FlyingBubble(this.game);
    }
}
