package net.sf.cyralor.model;

import java.util.LinkedList;

/**
 * Liste von Klassen
 * 
 * Verwaltet eine LinkedList von einzelnen Klassen zu einer Gruppe
 * 
 * 
 */
public class ClassList extends LinkedList<FClass> {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Read cursor for getNextClass. The copy constructor does not copy it, so a copy starts at 0.
	 */
	private int next;

	/**
	 * Konstruktor
	 *
	 */
	public ClassList () {
		super ( );
	}

	/**
	 * Kopierkonstruktor
	 *
	 * @param list zu kopierende Liste
	 */
	public ClassList (ClassList list) {
		super (list);
	}

	/**
	 * Bereitet die Liste vor, um Klassen abzufragen
	 *
	 * @param clearlist True => Liste loeschen (Normalfall)
	 */
	public void reset (boolean clearlist) {
		// reset(false) restarts reading from the first class and keeps the list.
		next = 0;
		if (clearlist)
			clear ( );
	}

	/**
	 * Ermittelt, ob weitere Klassen in der Liste vorhanden sind
	 *
	 * @return True => mindestens eine weitere Klasse in der Liste
	 */
	public boolean hasMoreClasses () {
    if (next < size ( ))
    	return true;
    else
    	return false;
  }

	/**
	 * Ermittelt die fehlenden Klassen
	 * 
	 * Alle Klasse, die in "this" nicht enthalten sind
	 *
	 * @param ref Referenz-Liste der Klassen
	 * @return Liste der Klassen aus ref, die nicht in this vorhanden sind
	 */
	public ClassList getMissingClasses (ClassList ref) {
		ClassList result = new ClassList ( );
		// Uses contains, so the search costs size(this) times size(ref).
		for (FClass c : ref)
			if (!this.contains (c))
				result.add (c);

		return result;
	}

	/**
	 * Ermittelt naechste Klasse aus einer Kette von Klassen/Komponenten
	 */
	public FClass getNextClass () {
		// Returns null once all classes have been read.
		FClass result = null;
		if (hasMoreClasses ( )) {
			result = get (next);
			next++;
		}
	  return result;
  }

}
