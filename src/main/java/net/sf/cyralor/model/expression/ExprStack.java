/*
 * Stack of RValues for expression evaluation that logs its full contents at FINEST on each push
 * and pop. Push logs after the element is added and pop logs before it is removed, so in both
 * cases the logged line includes the affected value. verbose() builds the listing from each
 * value's name, each followed by '|'.
 */
package net.sf.cyralor.model.expression;

import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExprStack extends Stack<RValue>
{
	private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger("cyralor.model.expression.ExprStack");

	private static final  int PUSH_OP = 1;
	private static final  int POP_OP = 2;
	
	public RValue push(RValue val) {
		RValue put = super.push(val);
		logContent(PUSH_OP);
    	return put;
	}
	
	public synchronized RValue pop(){
		logContent(POP_OP);
    	return super.pop();
    }
	
	private void logContent(int type){
        if (logger.isLoggable(Level.FINEST)) {
		StringBuffer buf = verbose();
		switch (type) {
		case PUSH_OP:
			buf.append(" push");
			break;
			
		case POP_OP:
			buf.append(" pop");
			break;
			
			default:
				buf.append("!!!wrong type!!!");
		}
        logger.finest(buf.toString());
        }
	}
	
    /***
     * Hilfsmethode; liefert einen StringBuffer mit den Namen aller Werte auf dem Stack
     * @return StringBuffer für Anzeige
     */
    public StringBuffer verbose() {
        StringBuffer buf = new StringBuffer (50);
        for (RValue v: this)
            buf.append(v.getName()+"|");
        return buf;
     }
}
