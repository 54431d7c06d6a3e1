/*
 * Holds the on-screen timing of one banner: a start timestamp, an accumulated visible time, a
 * visibility percent and the minimum visible time it has to reach.
 */
package ru.pelraro.ui.fragments.mailbox;

public class BannerOnScreenInfo {

	private long startTime;
	private long visibleTime;
	private int percent;
	private int minVisibleTime;

	public BannerOnScreenInfo(long start, int percent, int minVisibleTime) {
		this.startTime = start;
		this.percent = percent;
		this.minVisibleTime = minVisibleTime;
	}

	public void addVisibleTime(long time) {
		visibleTime += time;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getMinVisibleTime() {
		return minVisibleTime;
	}

	public int getPercent() {
		return percent;
	}

	public long getVisibleTime() {
		return visibleTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	/**
	 * Prints the accumulated visible time divided by 1000, so 2500 prints as "2.5".
	 */
	@Override
	public String toString() {
		return "" + visibleTime * 1.0 / 1000;
	}
}
