package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;

/**
 * A StatementList contains a block of statements.
 * 
 * A StatementList is either the code that belongs to a method,
 * or one run of a if/while/for loop.
 */
public class StatementList extends LinkedList<Statement> {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger("cyralor.model.StatementList");

    /**
     * Execute all statements in the StatementList. The statements are executed
     * one by one, but if a fatal exit situation occurs (return statement of a 
     * method is executed, loop break or continue is reached) evaluation of 
     * subsequent statements is aborted (by throwing a CodeException).
     * 
     * @throws CodeException Code is not correct.
     */
    public void eval() throws CodeException {
        // Before each statement the current code position is published so the debugger can decide
        // whether to stop here.
        DebugInfo dbginfo = FloydData.game.debuginfo;
        for (Statement s: this) {
            /* Check for stopping debugger: */
            dbginfo.codepos = ((CodeBase) s).getCodePos();
            if (dbginfo.isCodelineToShow()) {
                dbginfo.stmtname = s.getClass().getName();
                // Keeps only the simple class name, e.g. "a.b.Write" gives "Write".
                dbginfo.stmtname = dbginfo.stmtname.
                    substring(dbginfo.stmtname.lastIndexOf('.') + 1);
                logger.info(new StringBuilder("Code: ").
                            append(dbginfo.stmtname).toString());
                logger.info(new StringBuilder("Debugger: ").
                            append(dbginfo.codepos.getCodeRef()).toString());
                FloydData.game.debugControl();
            }
            // A CodeException thrown by a statement ends the loop and skips the rest of the list.
            s.eval();
        }
    }

    /**
     * Store the program element represented by the class in the
     * savegame file.
     * 
     * @param f The output stream to which the information is to be stored.
     */
    public void store(PrintWriter f) {
        // Format: the count on its own line, then each statement followed by a line break; restore
        // reads it in the same order.
        f.println(size());
        for (Statement s: this) {
            s.store(f);
            f.println();
        }
    }

    /**
     * Restore the statement list from the savegame file.
     *
     * @param f The input stream from which the information is to be read.
     */
    public void restore(BufferedReader f) throws Exception {
        int statcount = Integer.parseInt(f.readLine());
        if (logger.isLoggable(Level.FINEST))
            logger.finest(new StringBuilder("StatementList: ").append(statcount).
                          append(" Statem.").toString());
        for (int i = 0; i < statcount; i++) {
            Statement stat = (Statement) FloydData.createCodeElem(f);
            add(stat);
            // Consumes the line break that store writes after each statement.
            f.readLine();
        }
    }
}
