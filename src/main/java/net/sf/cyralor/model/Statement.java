package net.sf.cyralor.model;

import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.expression.RValue;

/**
 * Statement is the common interface for all classes that represent
 * program statements. It is used to detect classes for execution in
 * the Floyd AST.
 */
public interface Statement {

    /**
     * Execute the statement represented by the object that implements
     * this method.
     * 
     * @return RValue always null.
     */
    public RValue eval() throws CodeException;

    /**
     * Store the program element represented by the class in the
     * savegame file.
     * 
     * @param f The output stream to which the information is to be stored.
     */
    public void store(PrintWriter f);    
}
