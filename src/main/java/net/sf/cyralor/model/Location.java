package net.sf.cyralor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Where an object is (its container) and what it contains. The owner itself is not stored; it is
 * passed to moveto.
 */
public class Location {

	private FClass location;

	private List<FClass> items = new ArrayList<FClass>();

	public Location() {
	}

	/**
	 * Takes self out of its current container and appends it to the items of place. A null place
	 * removes it from the world.
	 */
	public void moveto(FClass self, FClass place) {
		if (location != null) {
			// Removes self from the old container's list (first equal entry only). Moving to the
			// same place therefore puts self at the end of the items.
			location.location.items.remove(self);
		}
		location = place;
		if (place != null) {
			place.location.items.add(self);
		}
	}

	/** The direct container, or null. */
	public FClass getLocation() {
		return location;
	}

	/** The outermost container, or null if the object has no container. */
	public FClass getRoom() {
		FClass room = location;
		// Stops at the first object that has no container; a direct container with no container of
		// its own is returned as is.
		while (room != null && room.getLocation() != null) {
			room = room.getLocation();
		}
		return room;
	}

	/** True if cont contains the object, directly or through other containers. */
	public boolean isIn(FClass cont) {
		// Starts at the direct container, so the object itself never counts as its own container.
		for (FClass c = location; c != null; c = c.getLocation()) {
			if (c == cont) {
				return true;
			}
		}
		return false;
	}

	/** The contents in the order they were moved in. */
	public List<FClass> getItems() {
		// The live list, not a copy; changing it changes this Location.
		return items;
	}

	public int items() {
		return items.size();
	}

	/** Same container, copy of the item list. */
	public Location deepCopy() {
		Location copy = new Location();
		// The container and the item objects are shared; only the list is new.
		copy.location = location;
		copy.items = new ArrayList<FClass>(items);
		return copy;
	}
}
