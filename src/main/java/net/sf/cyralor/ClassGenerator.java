/*
 * Walks a parsed syntax tree and registers each class definition as an FClass in the game's class
 * map, keyed by its name. A superclass is looked up only among classes already registered earlier
 * in the walk. Unknown superclasses and duplicate names are added to the shared messages list and
 * logged, each prefixed with a source position built from the top of the game's file stack.
 */
package net.sf.cyralor;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.analysis.DepthFirstAdapter;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.node.AFunUnit;
import net.sf.cyralor.node.AIncUnit;
import net.sf.cyralor.node.AInheritClassClassdef;
import net.sf.cyralor.node.APclass;
import net.sf.cyralor.node.ARestoreUnit;
import net.sf.cyralor.node.ASimpleClassClassdef;
import net.sf.cyralor.node.AVdefUnit;
import net.sf.cyralor.node.AVerUnit;
import net.sf.cyralor.node.PClassdef;
import net.sf.cyralor.node.Token;

/**
 * Erstellt alle FClass-Objekte in einem Durchgang.
 */
public class ClassGenerator extends DepthFirstAdapter {
	private static final Logger logger = Logger.getLogger("cyralor.ClassGenerator");
	Game game;
	List<String> messages;
	
	
	ClassGenerator(Game game, List<String> messages) {
		this.game = game;
		this.messages = messages;
	}
	
	public String getPosition(Token token) {
		return new StringBuilder("<").append(
			game.getFileStack().peek()).append(">(").append(
			token.getLine()).append(":").append(
			token.getPos()).append(") ").toString();
	}
	

	/**
	 * These empty overrides stop the walk from descending into such units, so only class
	 * definitions produce FClass objects.
	 */
	@Override 
	public void caseAIncUnit(AIncUnit node) {
		// ignore			
	}
	@Override 
	public void caseAVerUnit(AVerUnit node) {
		// ignore			
	}
	@Override 
	public void caseAFunUnit(AFunUnit node) {
		// ignore			
	}
	@Override 
	public void caseARestoreUnit(ARestoreUnit node) {
		// ignore						
	}
	@Override 
	public void caseAVdefUnit(AVdefUnit node) {
		// ignore			
	}
	
	@Override
	public void caseAPclass(APclass node) {
		FClass base = null;
		PClassdef classdef = node.getClassdef();
		Token nametoken;
		String name;
		if (classdef instanceof ASimpleClassClassdef) {
			ASimpleClassClassdef def = (ASimpleClassClassdef)classdef;
			nametoken = def.getIdentifier();
			name = nametoken.getText();
			if (logger.isLoggable(Level.FINER)) {
				logger.finer(new StringBuilder(
					"simpleclass ").append(name).toString());
			}
		} else {
			// Any class definition that is not the simple form is cast to the inheriting form.
			AInheritClassClassdef def = (AInheritClassClassdef)classdef;
			nametoken = def.getId1();
			name = nametoken.getText();
			String basename = def.getId2().getText();
			// If the superclass is defined later in the source, this returns null and the class is
			// created without a base.
			base = game.getClassMap().get(basename);
			if (base == null) {
				String msg = new StringBuilder(getPosition(def.getId2())).append(
					"Superklasse '").append(
					basename).append("' in der Definition von '").append(
					name).append("' (noch?) nicht bekannt.").toString();
				messages.add(msg);
				logger.info(msg);
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.finer(new StringBuilder(
					"inheritclass ").append(name).toString());
			}
		}
		if (game.getClassMap().containsKey(name)) {
			String msg = new StringBuilder(getPosition(nametoken)).append(
				"Klasse '").append(
				name).append("' ist bereits definiert.").toString();
			messages.add(msg);
			logger.info(msg);
		}
		// put replaces an existing entry even after the duplicate message, so the later definition
		// wins.
		game.getClassMap().put(name, new FClass(name, base));
				
	}


}
