package net.sf.cyralor.model;

import java.util.ArrayList;

import net.sf.cyralor.model.expression.Function;

/**
 * Infos fuer Debugger in Implementierung
 * 
 * Wird von Implementierung mit Infos gefuellt, die dann vom Debugger im UI
 * angezeigt werden.
 * 
 * 
 */
public class DebugInfo {

	/** Einzelschritt-Abarbeitung fuer Debugging aktiv */
	public boolean singlestep = false;

	/** CodePosition, wo die Ausfuehrung gerade angekommen ist */
	public CodePos codepos = null;

	/** Name des Statements, das gerade abgearbeitet wird */
	public String stmtname = "";

	/** Breakpoints fuer Haltepunkte */
	public ArrayList<Breakpoint> breakpoints = new ArrayList<> ( );

	/**
	 * Liste der lokalen Variablen der gerade aktuellen Funktion
	 *
	 * Wenn null, dann ausserhalb von Funkction => globale Variablen
	 */
	public ArrayList<String> locals = new ArrayList<> ( );

	/** Liste der globalen Variablen */
	public ArrayList<String> globals = new ArrayList<> ( );

	/**
	 * Klassen, Objekte und Groups, jeder mit leerer Liste
	 *
	 * Fuer Klasse/Object/Group gibt es keine Variablen => werden gar nicht
	 * angezeigt.
	 */
	public ArrayList<String> classes = new ArrayList<> ( );

	/** Wenn true, dann werden std-Quelldokumente nicht in DebugUI gezeigt */
	public boolean noStdLib = true;

	/** Aktuelle Klasse bei Ausfuehrung */
	public FClass actClass;

	/** Aktuelle Function bei Ausfuehrung */
	public Function func;

	/** Konstruktor */
	DebugInfo () {
	}

	/**
	 * Berechnet, ob die aktuelle Codeline angezeigt werden soll
	 *
	 * @return True wenn anzuzeigen (wenn aus normalem Quelltext)
	 */
	public boolean isCodelineToShow () {
		// In single-step mode, sources whose names start with "std" are hidden while noStdLib is
		// true.
		if (singlestep) {
			if (!noStdLib)
				return true;
			else {
				// codepos must be set before this is called.
				String file = codepos.getSourceFile ( );
				if (file != null)
					return !file.startsWith ("std");
				else
					return false;
			}
		} else
			return isBreakPointLine ( );
	}

	/**
	 * Prueft, ob in Quelldokument ein Breakpoint eingetragen ist
	 *
	 * @return True wenn breakpoint gesetzt.
	 */
	private boolean isBreakPointLine () {
		for (Breakpoint bp : breakpoints) {
			// Checks the line first and compares the file name only on a match.
			if (codepos.getLine ( ) == bp.getLine ( )) {
				if (codepos.getSourceFile ( ) != null && codepos.getSourceFile ( ).equals (bp.getFile ( ))) {
					// Hitting a breakpoint switches to single-step mode. This method never
					// switches it off.
					singlestep = true;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Ermittelt Namen des aktuellen Quelltextes
	 *
	 * @return Modulname des Quelltextes, der gerade ausgewertet wird
	 */
	public String getFullSourceName () {
		// codepos must be non-null.
		return codepos.getSourceFile ( );
	}

}
