/**
 * Lets one thread block until another sets the flag true: setFlag wakes one waiter, and
 * waitForFlag loops, ignoring interrupts and timeouts, until the flag holds.
 */
public final class FlagLatch {
	
    public boolean flag = false;

    public final synchronized void setFlag(boolean newFlag) {
        flag = newFlag;
        notify();
    }

    public final synchronized boolean waitForFlag(long timeout) {
        while (!flag) {
            try {
                wait(timeout);
            } catch (InterruptedException e) {
                // Swallow InterruptedException.
            }
        }
        return flag;
    }
}
