/*
 * Script built-in random(n) that returns a pseudo-random int drawn from one generator shared by
 * all instances. That generator can be replaced with a seeded one to get repeatable sequences.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;

/**
 * <BODY>
 * Eine Zufallszahl kann generiert werden<br>
 * </BODY>
 * </HTML>
 */
public class Random extends SystemFunction implements RValue {
	private static String tag = null;
   /**
    * One generator shared by all Random instances, and setSeed swaps it for another.
    */
   private static java.util.Random rand = new java.util.Random();
	RValue expr; 

   /**
    * Ersetzt den Zufallsgenerator durch einen mit festem Startwert
    */
   public static void setSeed(int seed) {
      // Replaces the generator for every instance, so later calls follow the fixed sequence for
      // this seed.
      rand = new java.util.Random(seed);
   }
   
	/**
	 * @see net.sf.cyralor.model.ExecElem#create(Stack) 
	 */
	public void create(Stack<RValue> stack) throws Exception {
		expr = stack.pop();

		// TYPE_CONST is let through as well, since its value is only known at run time.
		if((expr.getType() != TYPE_INT) && (expr.getType() != TYPE_CONST)) {
			String error = "Der Parameter von random() muss vom Typ int sein";
			throw new CodeException(this, error);
		}
	}
	
	
	/**
	 * @see net.sf.cyralor.model.expression.RValue#eval()
	 */
	public RValue eval() throws CodeException {
		int range = expr.eval().getInt();
		// The result is truncated toward zero. For range 6 and nextDouble 0.99 it gives (int)5.94
		// = 5, so the values are 0..5; range 0 always yields 0, and range -6 yields -5..0.
		return new IntValue((int)(rand.nextDouble() * range));
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#getName() 
	 */
	public String getName() {
		return "random()";
	}
	
	/**
	 * @see net.sf.cyralor.model.expression.RValue#getType()
	 */
	public int getType() {
		return RValue.TYPE_INT;
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#store(PrintWriter)
	 */
	public void store(PrintWriter f) {
		if (tag == null) {
			tag = FloydData.lookupTag(getClass().getName());
		}
		f.print(tag); 
		// Unlike the object functions, no base fields are written, and restore reads none either.
		expr.store(f);
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#restore(BufferedReader)
	 */
	public static Random restore(BufferedReader f) throws Exception {
		Random rnd = new Random();
		rnd.expr = (RValue)FloydData.createCodeElem(f);
		
		return rnd;
	}

}
