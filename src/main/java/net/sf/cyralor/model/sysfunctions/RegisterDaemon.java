/*
 * Script built-ins startDaemon() and stopDaemon(), one class chosen by the isStart flag. eval
 * hands the target object and the flag to game.registerDaemon. The flag is serialized as one
 * character, and on restore the element is rebuilt against the global FloydData.game.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.RValue;

/**
 * <BODY>
 * Interne Funktion um Daemons registrieren und deregistrieren<br>
 * zu k&ouml;nnen<br>
 * </BODY>
 * </HTML>
 */
public class RegisterDaemon extends AbstractInternalObjectFunc implements Statement {
	private static String tag = null;
	/**
	 * The game that holds the daemon registry, fixed at construction.
	 */
	Game game;
	/**
	 * true stands for startDaemon() and false for stopDaemon(); it also picks funcname.
	 */
	boolean isStart;
	String funcname;
	
	/**
	 * Der Funktionsname wird gesetzt
	 */
	public RegisterDaemon(Game game, boolean isStart) {
		this.game = game;
		this.isStart = isStart;
		if(isStart) {
			// funcname is only used in getName and in error messages.
			funcname = "startDaemon()";
		} else {
			funcname = "stopDaemon()";
		}
	}
	
	/**
	 * Registrierung
	 */
	public RValue eval() throws CodeException {
		FClass origObj = obj;
		
		try {
			if(obj == null) {
				// With no explicit object, the one in local slot 0 is registered.
				obj = func.getLocalVarMap().getObject(0);
			}
			
			game.registerDaemon(obj, isStart);
		} catch(Exception ex) {
			throw new CodeException(this, "no obj-ref in " + funcname + " available");
		} finally {
			obj = origObj;
		}
		
		return null;
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#getName() 
	 */
	public String getName() {
		return funcname + "-Funktion";
	}
	
	/**
	 * @see net.sf.cyralor.model.expression.RValue#getType()
	 */
	public int getType() {
		return RValue.TYPE_NONE;
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#store(PrintWriter)
	 */
	public void store(PrintWriter f) {
		if (tag == null) {
			tag = FloydData.lookupTag(getClass().getName());
		}
		f.print(tag);
		// A single character holds the flag, and restore reads it back with one f.read().
		f.print(isStart ? '1' : '0');
		super.store(f);
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#restore(BufferedReader)
	 */
	public static RegisterDaemon restore(BufferedReader f) throws Exception {
		// The character must be read before restoreBase, matching the order in which store wrote
		// it.
		boolean isStart = f.read() == '1';
		RegisterDaemon daemon = new RegisterDaemon(FloydData.game, isStart);
		daemon.restoreBase(f);
		
		return daemon;
	}
}
