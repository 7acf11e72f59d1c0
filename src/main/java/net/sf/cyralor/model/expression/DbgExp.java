package net.sf.cyralor.model.expression;

import java.util.ArrayList;
import java.util.Stack;

import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.Game;

/***
 * Diese Klasse parst und wertet Ausdrücke in Textform aus.
 * Dazu wird der Infix-Ausdruck in einen Ausdruckbaum umgewandelt (exp2tree()), 
 * der ausgewertet werden kann (eval() -&gt; Node.eval()).
 * Basis der Nodes sind Strings. Es wird im Ergebnis immer ein String geliefert.
 */
public class DbgExp
{
    private Node root; // Wurzelzelle des Ausdruckbaums
    private Game game; // das aktuelle Spiel
    private FClass callerClass; // das Objekt, in dessen Kontext die Expression evaluiert werden soll
    private Function callerFunc; // die Methode des Objekts
    
    final static String DELIM = ","; // Trennzeichen für Terminale
    final static String ALLOP = "()*/+-.,"; // Operatoren
    
    public DbgExp (String exp, Game game, FClass callerClass, Function callerFunc)
    {
        this.game = game;
        this.callerClass = callerClass;
        this.callerFunc = callerFunc;
        // A parse failure leaves root null, and eval() then returns an error text instead of
        // throwing.
        root = exp2tree(exp);
    }
    
    /***
     * Berechnung des Ergebnis des Ausdrucks.
     */
    public String eval ()
    {
        return (root != null) ? root.eval(callerClass, callerFunc)
                : "Ungültiger Ausdruck";
    }
    
    /***
     * In-Order to Post-Order Konversion<br>
     * &quot;Plimage.width/w&quot; ergibt z.B. &quot;Plimage,width,.,w,/&quot;
     * (technisch als String mit Strings). 
     * @param infix Ausdruck in Infix-Notation
     * @return Referenz auf das Wurzelelement des Baums, null bei Fehler
     */
    private Node exp2tree (String infix)
    {
        Stack<String> st = new Stack<String>(); //for stacking operators
        Stack<Node> sn = new Stack<Node>(); //for stacking nodes
        ArrayList<String> tokens = new ArrayList<String>();
        ArrayList<Node> ln = new ArrayList<Node>(); //a list of nodes
        StringBuffer buf = new StringBuffer();
        String s = "";
        boolean last = false;
        Node result = null;
        
        try
        {
            int i;
            for (i = 0; i < infix.length(); i++)
            {
                char c = infix.charAt(i);
                // The second test is redundant, because ALLOP already contains both parentheses.
                boolean isOperand = (ALLOP.indexOf(c) < 0) && (("()".indexOf(c) < 0));
                if (isOperand)
                    s += c;
                // The last character flushes the pending operand even if no operator follows it.
                if (!isOperand || (i == infix.length() - 1))
                {
                    //before adding ( to operator stack, first check if it is indeed a function
                    // (blanks alone before it are no function name)
                    if ((c == '(') && (last) && (s.trim().length() > 0))
                    {
                        st.push("$" + s); //must append $ to denote it as function
                        s = "";
                    }
                    if (!s.equals(""))
                        tokens.add(s);
                    if (!isOperand)
                    {
                        tokens.add(String.valueOf(c));
                        s = "";
                        // Closing a call moves the "$" token into the token list right after the
                        // ")", so the second pass emits it after its arguments.
                        if ((c == ')') && (!st.empty()))
                            tokens.add(st.pop());
                    }
                }
                last = isOperand;
            } // for (i = 0; i < infix.length(); i++
            
            for (i = 0; i < tokens.size(); i++)
            {
                String token = tokens.get(i).trim();
                if (token.equals(")"))
                {
                    String popper;
                    // Pops until the matching "("; unbalanced input makes Stack.pop() throw, and
                    // the catch below turns that into a null result.
                    while (!(popper = st.pop()).equals("("))
                    {
                        // Commas separate arguments only and are never written to the postfix
                        // output.
                        if (!popper.equals(DELIM))
                            buf.append(popper + DELIM);
                    } // while
                }
                else if (token.equals("("))
                    st.push(token);
                else if (!token.isEmpty() && ALLOP.indexOf(token.charAt(0)) >= 0)
                { // an operator
                    // Equal priority pops the stacked operator, so operators of one level
                    // associate to the left.
                    while (!st.isEmpty() && !isLower(st.peek(), token))
                    {
                        s = st.pop();
                        if (!s.equals(DELIM))
                            buf.append(s + DELIM);
                    }
                    st.push(token); //push higher order token
                }
                else
                { //not an operator
                    // blanks between operators trim to an empty token
                    if (!token.isEmpty())
                        buf.append(token + DELIM);
                }
            } // for (i = 0; i < tokens.size(); i++
            
            while (!st.isEmpty())
                buf.append(st.pop() + DELIM);
                
            s = new String(buf); //convert postfix buffer to string
            // Splitting by the delimiter means a token that itself contains a comma cannot survive
            // the round trip.
            String[] sl = s.split(DELIM); //the postfix str is separated by comma
            
            //construct parse tree from postfix str array
            int argcount = 0;
            
            // Builds the tree from postfix: operands are pushed, operators pop their operands, and
            // the last node built becomes the root.
            for (i = 0; i < sl.length; i++)
            {
                
                Node n = new Node(sl[i]); //create parse tree
                char c = sl[i].charAt(0); //get first char
                
                if ((ALLOP.indexOf(c) >= 0) || (c == '$'))
                {
                    int j = 0;
                    
                    switch (c)
                    {
                        case '$':
                            // A function takes as many children as it has parameters, so an
                            // argument such as "kraft+1" stays one child; only for an unknown
                            // function argcount counts the operands since the last operator.
                            Function f = (callerClass == null) ? game.getFuncByName(sl[i].substring(1))
                                    : callerClass.getFunc(sl[i].substring(1));
                            j = (f != null) ? f.getParamCount() : argcount;
                            break;
                        default:
                            // Every other operator, the dot included, is binary and takes two
                            // operands.
                            j = 2; //number of nodes to pop
                        
                    } // switch (c)
                    ln.clear();
                    
                    for (int k = 0; k < j; k++)
                        ln.add(sn.pop());
                        
                    // Children are added in reverse pop order so that the left operand becomes
                    // child 0.
                    for (int k = ln.size() - 1; k >= 0; k--)
                    { //reverse nodes
                        n.add(ln.get(k));
                    }
                    argcount = 0;
                }
                else
                    argcount++;
                sn.push(n); //push current node or terminal
                result = n;
            } // for (i = 0; i < sl.length; i++
        }
        catch (Exception e)
        {
            result = null;
        }
        return result;
    }
    
    /***
     * Vergleich der Operator-Priorität.
     * @param s1 Operator auf dem Stack
     * @param s2 aktueller Operator
     * @return true, wenn s1 eine öffnende Klammer ist oder s2 stärker bindet als s1, sonst false
     */
    boolean isLower (String s1, String s2)
    {
        // A stacked "(" is never popped by an operator; only ")" removes it.
        if (s1.equals("("))
            return true;
        // Only two levels exist: "*", "/" and "." bind tighter than "+", "-" and ",".
        if ((("*/.".indexOf(s2.charAt(0)) >= 0)) && ("+-,".indexOf(s1.charAt(0)) >= 0))
            return true;
        return false;
    }
    
    /***
     * Sucht die Variable zuerst in der Funktion, dann in der Klasse
     * und zuletzt im Spiel.
     * @param id Name der zu suchenden Variable
     * @param rc referenzierte Klasse
     * @param rf referenzierte Funktion (Methode der ref. Klasse)
     * @return null, wenn keine Variable gefunden wird
     */
    private Variable getVar (String id, FClass rc, Function rf)
    {
        // rf is dereferenced without a check, so a null function here throws.
        Variable result = rf.getVarByName(id);
        if (result == null)
        {
            if (rc != null)
                result = rc.getVarByName(id);
        }
        if (result == null)
            result = game.getVarByName(id);
        return result;
    }
    
    /***
     * Knoten des Ausdruckbaums
     */
    class Node
    {
        private String token; //terminal or operator
        private ArrayList<Node> children = new ArrayList<Node>(); //children
        
        public Node (String token)
        {
            this.token = token;
        }
        
        public void add (Node n)
        {
            children.add(n);
        }
        
        /**
         * Always 0, so the call loop in eval() parses every argument as an int.
         */
        public int getType()
        {
            return RValue.TYPE_INT;
        }

        /***
         * Auswertung eines Knotens; das Ergebnis ist immer ein String.
         */
        public String eval (FClass rc, Function rf)
        {
            String result = "";
            char c = token.charAt(0);
            
            switch (c)
            {
                case '+':
                    //concatenate left and right strings or just math add
                    try
                    {
                        // With two numeric operands the sum is arithmetic, for example "2" + "3"
                        // gives "5"; otherwise the NumberFormatException falls back to
                        // concatenation.
                        result = Integer.toString(
	                    	Integer.parseInt(children.get(0).eval(callerClass, callerFunc)) 
	                        + Integer.parseInt(children.get(1).eval(callerClass, callerFunc)));
                    }
                    catch (NumberFormatException e)
                    {
                        // Both children are evaluated a second time on this path.
                        result = children.get(0).eval(callerClass, callerFunc)
                        	+ children.get(1).eval(callerClass, callerFunc);
                    }
                    break;
                    
                case '-':
                case '*':
                case '/':
                    // Needs two numeric operands; otherwise, or when dividing by zero, the result is
                    // null.
                    try
                    {
                        int l = Integer.parseInt(children.get(0).eval(callerClass, callerFunc));
                        int r = Integer.parseInt(children.get(1).eval(callerClass, callerFunc));
                        result = Integer.toString((c == '-') ? l - r : (c == '*') ? l * r : l / r);
                    }
                    catch (NumberFormatException | ArithmeticException e)
                    {
                        result = null;
                    }
                    break;
                    
                // A dot node gives the empty string, so member access expressions do not yield a
                // value.
                case '.':
                    // der Punkt-Operator wird nicht ausgewertet
                    break;
                    
                default:
                    // A token that starts with a digit is returned as a literal, unchanged.
                    if (Character.isDigit(c))
                    {
                        result = token;
                        break;
                    }
        
                    Variable v = getVar(token, rc, rf);
                    if (v != null)
                    { // Variable
                        switch (v.getType()) {
                            case RValue.TYPE_INT:
                            	result = Integer.toString(v.getInt());
                            	break;
                            	
                            case RValue.TYPE_STRING:
                            	result = v.getString();
                            	break;
                            case RValue.TYPE_OBJECT:
                            case RValue.TYPE_INT_ARRAY:
                            case RValue.TYPE_STRING_ARRAY:
                            case RValue.TYPE_OBJECT_ARRAY:
                            	// Types 2 to 5 produce the empty string.
                            	break;
                            default:
                            	result = "0";
                        } // switch
                    } // if Var!=null

                    else if (token.charAt(0) == '$')
                    { // function call
                        // token keeps its "$", so the node stays a call when it is evaluated again.
                        String name = token.substring(1);
	
                        // Without a class context the function is searched in the game, otherwise
                        // in the class.
                        Function fn = (rc == null) ? game.getFuncByName(name) : rc.getFunc(name);
                        if (fn != null)
                        {
                            FuncCall fc = new FuncCall(fn);
                            fc.setParamCount(children.size());
			
                            for (int i = 0; i < children.size(); i++)
                            {
                                try
                                {
                                    switch ((children.get(i)).getType())
                                    {
                                        case RValue.TYPE_INT:
                                            fc.setParam(i, new IntValue(Integer
                                                .parseInt((children.get(i)).eval(rc, rf))));
                                        default:
                                            break;
                                    }
                                }
                                catch (Exception e)
                                {
                                    // An argument that fails to parse or evaluate makes the result
                                    // null.
                                    result = null;
                                }
        
                            } // for
                            try
                            {
                                // The function is called once, after all parameters are set.
                                if (rc != null)
                                    fc.setObject(rc);
                                result = Integer.toString(fc.eval().getInt());
                            }
                            catch (Exception e)
                            {
                                result = null;
                            }
                        } // if fn
                    } // else if
                    break;
            } // switch (c)
            return result;
        }

    } // class Node

}
