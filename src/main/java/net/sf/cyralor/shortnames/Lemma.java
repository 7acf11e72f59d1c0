package net.sf.cyralor.shortnames;

import net.sf.cyralor.model.FClass;

/**
 * One entry of the name dictionary: a phrase the player may type (e.g. "den kleinen lampe" or
 * "leuchte") points to an object.
 */
public class Lemma {

	FClass fclass;
	int gender;
	int adjective;
	int index;
	/**
	 * The phrase without article, lower case with umlauts, e.g. "kleine lampe"; used for Tab
	 * completion.
	 */
	String words;

	/**
	 * Package-private: lemmas are made by ShortNames and, for pronouns, by MapShortNames.getLemma.
	 */
	Lemma(FClass fclass, int gender, int adjective, int index, String words) {
		this.fclass = fclass;
		this.gender = gender;
		this.adjective = adjective;
		this.index = index;
		this.words = words;
	}

	/** The object named. */
	public FClass getFClass() {
		return fclass;
	}

	/** Gender of the object's name, coded as in ShortNames (4 = plural). */
	public int getGender() {
		return gender;
	}

	/** 1 if the phrase consists of adjectives only ("die kleine"), 0 if it contains the noun. */
	public int getAdjective() {
		return adjective;
	}

	/** Position of the noun alternative in the name pattern (0 = first); 0 for adjective phrases. */
	public int getIndex() {
		return index;
	}
}
