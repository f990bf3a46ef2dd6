/*
 * Keeps a unit's name, the placement of its last show and its show counters. Subclasses say
 * whether the network ad is ready and play it, calling recordShow as they do. canShow combines
 * readiness with the total limit and the loop count.
 */
package api;

/**
 * An ad unit in an ad rotation: how often it may show (limit) and how many shows it gets in one loop.
 */
public abstract class RotatingAd {

    private final String unit;
    private String source = "";
    // Shows allowed in all, -1 for no limit
    private int limit = -1;
    // Shows allowed in one loop, -1 for no loop count
    private int loopCount = -1;
    private boolean loopEnabled = false;
    private int shownCount = 0;
    private int shownInLoop = 0;

    protected RotatingAd(String unit) {
        this.unit = unit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void enableLoop() {
        loopEnabled = true;
    }

    public void resetLoopCount() {
        shownInLoop = 0;
    }

    /**
     * A limit of 0 or below means no limit, not zero shows.
     */
    public boolean isLimited() {
        return limit > 0;
    }

    public boolean isLoopFinished() {
        // Counts against the loop only after enableLoop and with a positive loopCount. For
        // example, with loopCount 2, two shows finish the loop until resetLoopCount is called.
        return loopEnabled && loopCount > 0 && shownInLoop >= loopCount;
    }

    public boolean canShow() {
        return isAdReady() && (!isLimited() || shownCount < limit) && !isLoopFinished();
    }

    public abstract boolean isAdReady();

    public abstract void showAd(String source);

    // Counts a show and keeps the placement it is for
    protected void recordShow(String source) {
        this.source = source;
        shownCount++;
        shownInLoop++;
    }

    public String getUnit() {
        return unit;
    }

    public String getSource() {
        return source;
    }
}
