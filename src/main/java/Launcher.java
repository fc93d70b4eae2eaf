public final class Launcher {

    public final GameScreen game;

    public int color;
    public int burstColor;
    public boolean visited;
    public int next;

    public FlyingBubble faller;

    /**
     * Starts with nothing visited, next at -1, and its FlyingBubble created up front.
     */
    public Launcher(GameScreen game) {
        this.game = game;
        color = 0;
        burstColor = 0;
        visited = false;
        next = -1;
        faller = new FlyingBubble(this.game);
    }
}
