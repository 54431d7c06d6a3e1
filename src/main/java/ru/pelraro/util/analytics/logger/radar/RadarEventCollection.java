/*
 * Buffers radar events in memory and, on flush, hands a snapshot to the store's save command and
 * then empties the buffer. Adding and flushing both lock on the instance, so no event can be added
 * between the copy and the clear.
 */
package ru.pelraro.util.analytics.logger.radar;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RadarEventCollection {
	private RadarEventStore store;
	private ExecutorSelector selector;
	private List<RadarEvent> events = new ArrayList<RadarEvent>();

	public RadarEventCollection(RadarEventStore store, ExecutorSelector selector) {
		this.store = store;
		this.selector = selector;
	}

	private List<RadarEvent> copyEvents() {
		return new ArrayList<RadarEvent>(events);
	}

	public void addEvent(RadarEvent event) {
		synchronized (this) {
			events.add(event);
		}
	}

	public void flushEvents() {
		synchronized (this) {
			List<RadarEvent> eventsCopy = copyEvents();
			if (!eventsCopy.isEmpty()) {
				store.createSaveCommand(eventsCopy).execute(selector);
				events.clear();
			}
		}
	}
}
