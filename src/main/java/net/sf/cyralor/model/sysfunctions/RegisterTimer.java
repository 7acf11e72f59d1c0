/*
 * Script built-ins startTimer() and stopTimer(), chosen by isStart. setMoves supplies the delay
 * expression, which is evaluated only when starting. eval passes object, flag and move count to
 * game.registerTimer. The serial form records whether a delay expression is present.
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
 * Interne Funktion um Timer registrieren und deregistrieren<br>
 * zu k&ouml;nnen<br>
 * </BODY>
 * </HTML>
 */
public class RegisterTimer extends AbstractInternalObjectFunc implements Statement {
	private static String tag = null;
	Game game;
	boolean isStart;
	String funcname;
	/**
	 * Delay in moves, set only through setMoves, so it may be null, for example for stopTimer().
	 */
	RValue expr;  
	
	/**
	 * Der Funktionsname wird gesetzt
	 */
	public RegisterTimer(Game game, boolean isStart) {
		this.game = game;
		this.isStart = isStart;
		if(isStart) {
			funcname = "startTimer()";
		} else {
			funcname = "stopTimer()";
		}
	}
	
	/**
	 * Moves Zeit bis zur n&auml;chsten Timer-Aktion
	 */
	public void setMoves(RValue expr) {
		// Must be called before eval on a start timer, or evaluating a null expr fails and ends in
		// the CodeException below.
		this.expr = expr;
	}
	
	/**
	 * Registrierung
	 */
	public RValue eval() throws CodeException {
		FClass origObj = obj;
		
		try {
			if(obj == null) {
				obj = func.getLocalVarMap().getObject(0);
			}

			// Stopping passes 0 moves, since no delay is needed.
			int moves = 0;
			if(isStart)
				moves = expr.eval().getInt();			
			
			// For example, startTimer(3) evaluates expr to 3 and registers the object with moves
			// 3.
			game.registerTimer(obj, isStart, moves);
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
		f.print(isStart ? '1' : '0');
		// A '1'/'0' marker records whether an expression follows, because expr can be null.
		if(expr != null) {
			f.print('1');
			expr.store(f);
		} else {
			f.print('0');
		}
		super.store(f);
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#restore(BufferedReader)
	 */
	public static RegisterTimer restore(BufferedReader f) throws Exception {
		boolean isStart = f.read() == '1';
		RegisterTimer timer = new RegisterTimer(FloydData.game, isStart);
		// The markers are read in the order store wrote them: first the start flag, then the
		// presence of an expression, then the expression.
		boolean hasExpr = f.read() == '1';
		if(hasExpr) {
			timer.expr = (RValue)FloydData.createCodeElem(f);
		}
		timer.restoreBase(f);
		
		return timer;
	}
}
