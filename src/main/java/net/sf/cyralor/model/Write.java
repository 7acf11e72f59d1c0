package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;
import net.sf.cyralor.ui.IFloydUI;

/**
 * A Statement that can be used in the Floyd program code to print a message
 * to the output area.
 * 
 * The only parameter specifies the text to output. This parameter can be a
 * String value (more frequent), a int value (converted to String) or a pointer
 * to an object (converted to String). 
 *
 */
public class Write extends CodeBase implements Statement {
    private static String tag = null;

    RValue value;
    IFloydUI floydui;

    /**
     * Create the statement (during parsing).
     * 
     * @param value
     *            The expression to evaluate as the argument of the write()
     *            statement.
     * @param floydui The Floyd UI to use.
     */
    public void create(RValue value, IFloydUI floydui) throws Exception {
        int type = value.getType();
        // Int, string and object are accepted, and undefined too, though eval has no case for it.
        if (type != Variable.typeString && type != Variable.typeInt
                && type != Variable.typeObject && type != Variable.typeUndef)
            throw new CodeException(this,
                                    " Ungeeigneter Typ ("
                                    + Variable.typeName(type)
                                    + ") f\u00fcr Argument von write()");
        this.value = value;
        this.floydui = floydui;
    }

    /**
     * Execute this statement. This executes the following actions:
     * <ul>
     * <li>The expression for the value to output is evaluated (if it is a RObj
     * it is converted to a String).
     * 
     * This is done during the evaluation of the expression.</li>
     * <li>The output is sent to the UI.</li>
     * </ul>
     * @return null.
     * @throws CodeException
     *             Code is not correct.
     */
    @Override
    public RValue eval() throws CodeException {
        RValue result = value.eval();
        String output;
        switch (result.getType()) {
        case Variable.typeInt:
            // Only types 0, 1 and 2 are converted here; any other type, even one accepted by
            // create, prints a fixed error text instead.
            output = Integer.toString(result.getInt());
            break;
        case Variable.typeString:
            output = result.getString();
            break;
        case Variable.typeObject:
            output = result.getString();            
            break;
        default:
            output = "Falscher Typ f\u00fcr write()";
            break;
        }
        floydui.addText(output);
        return null;
    }

    /**
     * Write the statement and assorted information to the savegame file.
     * 
     * @param f
     *            The output stream to which the information is to be written.
     */
    @Override
    public void store(PrintWriter f) {
        // The tag is looked up once and then shared by all Write instances.
        if (tag == null)
            tag = FloydData.lookupTag(getClass().getName());
        f.print(tag);
        value.store(f);
    }

    /**
     * Restore a write statement from the savegame file.
     * 
     * @param f
     *            The input stream from which the information is to be read.
     */
    public static Write restore(BufferedReader f) throws Exception {
        // restore bypasses create, so the type check is not repeated for restored statements.
        Write wri = new Write();
        wri.floydui = FloydData.floydui;
        wri.value = (RValue) FloydData.createCodeElem(f);
        return wri;
    }
}
