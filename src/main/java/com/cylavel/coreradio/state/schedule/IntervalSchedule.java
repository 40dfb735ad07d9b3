/*
 * Decides which list positions hold an inserted item: start, start+interval+1, start+2(interval+1)
 * and so on are due, and isScheduled also caps them at count slots. With offset 3, interval 4 and
 * count 2, positions 3 and 8 are scheduled; 13 is due but its slot index 2 is not below 2.
 */
package com.cylavel.coreradio.state.schedule;

/**
 * Places items at regular positions: from the start offset on, every
 * (interval + 1)th position, up to count items.
 */
public class IntervalSchedule {
    /**
     * Defaults to 0, so isScheduled is false everywhere until setCount is called.
     */
    protected int count;
    protected int interval;
    protected int offset = 0;

    public int getOffset() {
        return this.offset;
    }

    public int getCount() {
        return this.count;
    }

    public int getInterval() {
        return this.interval;
    }

    public boolean isDue(int i) {
        return (i - getStart()) % (getInterval() + 1) == 0;
    }

    public void setOffset(int i) {
        this.offset = i;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public void setInterval(int i) {
        this.interval = i;
    }

    /**
     * Subtracts the slots at or before i, capped by maxOccurrences(base): offset 3, interval 4,
     * count 10, i 10, base 20 gives 10 - min(2, 5) = 8.
     */
    public int countSkipped(int i, int base) {
        return i - Math.min(indexOf(i) + 1, maxOccurrences(base));
    }

    public int indexOf(int position) {
        return (position < getStart()) ? -1 : (position - getStart()) / (getInterval() + 1);
    }

    public int maxOccurrences(int st) {
        if (getCount() == 0 || getInterval() == 0) {
            return 0;
        }
        int max = 0;
        if (st > 0 && st >= getStart() + 1) {
            // With start 3, interval 4 and st 20 this gives 17/4 + 1 = 5, then capped at count.
            max = ((st - getStart()) / getInterval()) + 1;
        }
        return Math.min(Math.min(getCount(), Math.max(0, max)), getCount());
    }

    public int getStart() {
        // A negative offset counts as 0.
        return getOffset() > 0 ? getOffset() : 0;
    }

    public boolean isWithinLimit(int position, int i) {
        if (i == 0) {
            return false;
        }
        int indexOf = indexOf(position);
        return position >= getStart() && indexOf >= 0 && indexOf < getCount() && indexOf < i;
    }

    public boolean isScheduled(int position) {
        return isDue(position) && isWithinLimit(position, getCount());
    }
}
