/*
 * Declares a visitor contract over this language's syntax tree. An implementation supplies one
 * case method for each concrete node class: the Start root, the A-prefixed construct nodes, the
 * T-prefixed token nodes and EOF. It also supplies four accessors that attach an arbitrary input
 * object and output object to any Node. Values can pass between the handling of different nodes
 * through those in/out slots, because a handler for one node can set a value that a later handler
 * reads back. The interface fixes no call order, so when values must be set relative to case calls
 * is up to each implementing class.
 */
package net.sf.cyralor.analysis;

import net.sf.cyralor.node.AActionstatus;
import net.sf.cyralor.node.AAddLev0expr;
import net.sf.cyralor.node.AAddLev4expr;
import net.sf.cyralor.node.AAddscoresStatement;
import net.sf.cyralor.node.AArrayVariable;
import net.sf.cyralor.node.AArraybrackets;
import net.sf.cyralor.node.AAssignLev0expr;
import net.sf.cyralor.node.AAtomLev8expr;
import net.sf.cyralor.node.AAttrib;
import net.sf.cyralor.node.ABandLev2expr;
import net.sf.cyralor.node.ABnotLev6expr;
import net.sf.cyralor.node.ABorLev1expr;
import net.sf.cyralor.node.ABoxStatement;
import net.sf.cyralor.node.ABreakStatement;
import net.sf.cyralor.node.ACase;
import net.sf.cyralor.node.AClaUnit;
import net.sf.cyralor.node.AComplexPrimitive;
import net.sf.cyralor.node.ACondition;
import net.sf.cyralor.node.ACountLev7expr;
import net.sf.cyralor.node.ADayLev7expr;
import net.sf.cyralor.node.ADebugInitial;
import net.sf.cyralor.node.ADebugStatement;
import net.sf.cyralor.node.ADefault;
import net.sf.cyralor.node.ADivLev0expr;
import net.sf.cyralor.node.ADivLev5expr;
import net.sf.cyralor.node.ADoStatement;
import net.sf.cyralor.node.AElse;
import net.sf.cyralor.node.AEmpty;
import net.sf.cyralor.node.AEqLev3expr;
import net.sf.cyralor.node.AExpr;
import net.sf.cyralor.node.AExprStatement;
import net.sf.cyralor.node.AFdefClasspart;
import net.sf.cyralor.node.AFetchStatement;
import net.sf.cyralor.node.AFor;
import net.sf.cyralor.node.AForStatement;
import net.sf.cyralor.node.AFullFilename;
import net.sf.cyralor.node.AFunUnit;
import net.sf.cyralor.node.AFuncLev8expr;
import net.sf.cyralor.node.AFuncdef;
import net.sf.cyralor.node.AFunctionbody;
import net.sf.cyralor.node.AGeLev3expr;
import net.sf.cyralor.node.AGenderLev7expr;
import net.sf.cyralor.node.AGetkeyLev7expr;
import net.sf.cyralor.node.AGetlongLev7expr;
import net.sf.cyralor.node.AGetshortLev7expr;
import net.sf.cyralor.node.AGrammar;
import net.sf.cyralor.node.AGtLev3expr;
import net.sf.cyralor.node.AHaltStatement;
import net.sf.cyralor.node.AHasLev7expr;
import net.sf.cyralor.node.AIdActionnumber;
import net.sf.cyralor.node.AIdFilename;
import net.sf.cyralor.node.AIf;
import net.sf.cyralor.node.AIfStatement;
import net.sf.cyralor.node.AInLev7expr;
import net.sf.cyralor.node.AIncUnit;
import net.sf.cyralor.node.AInclude;
import net.sf.cyralor.node.AInheritClassClassdef;
import net.sf.cyralor.node.AInitClasspart;
import net.sf.cyralor.node.AIntRealtype;
import net.sf.cyralor.node.AIsfirstLev7expr;
import net.sf.cyralor.node.AIssecondLev7expr;
import net.sf.cyralor.node.AItemsLev7expr;
import net.sf.cyralor.node.ALandLev2expr;
import net.sf.cyralor.node.ALeLev3expr;
import net.sf.cyralor.node.ALev1Lev0expr;
import net.sf.cyralor.node.ALev2Lev1expr;
import net.sf.cyralor.node.ALev3Lev2expr;
import net.sf.cyralor.node.ALev4Lev3expr;
import net.sf.cyralor.node.ALev5Lev4expr;
import net.sf.cyralor.node.ALev6Lev5expr;
import net.sf.cyralor.node.ALev7Lev6expr;
import net.sf.cyralor.node.ALev8Lev7expr;
import net.sf.cyralor.node.AListAttrlist;
import net.sf.cyralor.node.AListinit;
import net.sf.cyralor.node.ALocationLev8expr;
import net.sf.cyralor.node.ALorLev1expr;
import net.sf.cyralor.node.ALshLev3expr;
import net.sf.cyralor.node.ALtLev3expr;
import net.sf.cyralor.node.AMenuLev7expr;
import net.sf.cyralor.node.AModLev0expr;
import net.sf.cyralor.node.AModLev5expr;
import net.sf.cyralor.node.AMovesLev7expr;
import net.sf.cyralor.node.AMoveto;
import net.sf.cyralor.node.AMovetoInitial;
import net.sf.cyralor.node.AMovetoLev7expr;
import net.sf.cyralor.node.AMultLev0expr;
import net.sf.cyralor.node.AMultLev5expr;
import net.sf.cyralor.node.AMultiExprlist;
import net.sf.cyralor.node.AMultiParamdeflist;
import net.sf.cyralor.node.AMultiValuelist;
import net.sf.cyralor.node.AMultiVarinit;
import net.sf.cyralor.node.AMultiVarinitlist;
import net.sf.cyralor.node.ANameLev7expr;
import net.sf.cyralor.node.ANeLev3expr;
import net.sf.cyralor.node.ANegLev6expr;
import net.sf.cyralor.node.ANestedAtom;
import net.sf.cyralor.node.ANotLev6expr;
import net.sf.cyralor.node.ANumPrimitive;
import net.sf.cyralor.node.ANumberActionnumber;
import net.sf.cyralor.node.AObjCaseconst;
import net.sf.cyralor.node.AObjLev7expr;
import net.sf.cyralor.node.AObjRealtype;
import net.sf.cyralor.node.AObjectsinsideLev7expr;
import net.sf.cyralor.node.AObjinsideoldLev7expr;
import net.sf.cyralor.node.AParamdef;
import net.sf.cyralor.node.APclass;
import net.sf.cyralor.node.APluralinsideLev7expr;
import net.sf.cyralor.node.APnounLev7expr;
import net.sf.cyralor.node.APostdecLev6expr;
import net.sf.cyralor.node.APostincLev6expr;
import net.sf.cyralor.node.APredecLev6expr;
import net.sf.cyralor.node.APreincLev6expr;
import net.sf.cyralor.node.APreset;
import net.sf.cyralor.node.APrimAtom;
import net.sf.cyralor.node.APrimCaseconst;
import net.sf.cyralor.node.AQuitStatement;
import net.sf.cyralor.node.ARandomLev7expr;
import net.sf.cyralor.node.ARealType;
import net.sf.cyralor.node.ARestore;
import net.sf.cyralor.node.ARestoreUnit;
import net.sf.cyralor.node.ARetStatement;
import net.sf.cyralor.node.AReturn;
import net.sf.cyralor.node.ARoomLev8expr;
import net.sf.cyralor.node.ARshLev3expr;
import net.sf.cyralor.node.ASIfLev1expr;
import net.sf.cyralor.node.AScoresLev7expr;
import net.sf.cyralor.node.ASerialLev7expr;
import net.sf.cyralor.node.ASetcolorStatement;
import net.sf.cyralor.node.ASetlongInitial;
import net.sf.cyralor.node.ASetlongLev7expr;
import net.sf.cyralor.node.ASetnounStatement;
import net.sf.cyralor.node.ASetplayerStatement;
import net.sf.cyralor.node.ASetshortInitial;
import net.sf.cyralor.node.ASetshortLev7expr;
import net.sf.cyralor.node.ASettimeStatement;
import net.sf.cyralor.node.AShowimageStatement;
import net.sf.cyralor.node.ASimpleClassClassdef;
import net.sf.cyralor.node.ASimpleVariable;
import net.sf.cyralor.node.ASingleAttrlist;
import net.sf.cyralor.node.ASingleExprlist;
import net.sf.cyralor.node.ASingleParamdeflist;
import net.sf.cyralor.node.ASingleValuelist;
import net.sf.cyralor.node.ASingleVarinit;
import net.sf.cyralor.node.ASingleVarinitlist;
import net.sf.cyralor.node.ASizeofLev7expr;
import net.sf.cyralor.node.ASplitLev7expr;
import net.sf.cyralor.node.AStartdaemonLev7expr;
import net.sf.cyralor.node.AStarttimerLev7expr;
import net.sf.cyralor.node.AStatuslineformatStatement;
import net.sf.cyralor.node.AStopdaemonLev7expr;
import net.sf.cyralor.node.AStoptimerLev7expr;
import net.sf.cyralor.node.AStrPrimitive;
import net.sf.cyralor.node.AStringRealtype;
import net.sf.cyralor.node.AStrlenLev7expr;
import net.sf.cyralor.node.AStrrstrLev7expr;
import net.sf.cyralor.node.AStrstrLev7expr;
import net.sf.cyralor.node.ASubLev0expr;
import net.sf.cyralor.node.ASubLev4expr;
import net.sf.cyralor.node.ASubstrLev7expr;
import net.sf.cyralor.node.ASuperLev8expr;
import net.sf.cyralor.node.ASwitch;
import net.sf.cyralor.node.ASwitchStatement;
import net.sf.cyralor.node.ATimeLev7expr;
import net.sf.cyralor.node.AToggleLev7expr;
import net.sf.cyralor.node.AUsedLev7expr;
import net.sf.cyralor.node.AValue;
import net.sf.cyralor.node.AVarLev8expr;
import net.sf.cyralor.node.AVarLval;
import net.sf.cyralor.node.AVardef;
import net.sf.cyralor.node.AVardefInitial;
import net.sf.cyralor.node.AVardefStatement;
import net.sf.cyralor.node.AVdefUnit;
import net.sf.cyralor.node.AVerUnit;
import net.sf.cyralor.node.AVerb;
import net.sf.cyralor.node.AVoidType;
import net.sf.cyralor.node.AWhileStatement;
import net.sf.cyralor.node.AWith;
import net.sf.cyralor.node.AWithInitial;
import net.sf.cyralor.node.AWithLev7expr;
import net.sf.cyralor.node.AWriteStatement;
import net.sf.cyralor.node.AXorLev1expr;
import net.sf.cyralor.node.EOF;
import net.sf.cyralor.node.Node;
import net.sf.cyralor.node.Start;
import net.sf.cyralor.node.Switch;
import net.sf.cyralor.node.TAddassign;
import net.sf.cyralor.node.TAssign;
import net.sf.cyralor.node.TBand;
import net.sf.cyralor.node.TBlank;
import net.sf.cyralor.node.TBnot;
import net.sf.cyralor.node.TBor;
import net.sf.cyralor.node.TColon;
import net.sf.cyralor.node.TComment;
import net.sf.cyralor.node.TComplexstring;
import net.sf.cyralor.node.TDiv;
import net.sf.cyralor.node.TDivassign;
import net.sf.cyralor.node.TDminus;
import net.sf.cyralor.node.TDot;
import net.sf.cyralor.node.TDplus;
import net.sf.cyralor.node.TEq;
import net.sf.cyralor.node.TGe;
import net.sf.cyralor.node.TGt;
import net.sf.cyralor.node.TIdentifier;
import net.sf.cyralor.node.TKomma;
import net.sf.cyralor.node.TLBrace;
import net.sf.cyralor.node.TLBracket;
import net.sf.cyralor.node.TLPar;
import net.sf.cyralor.node.TLand;
import net.sf.cyralor.node.TLe;
import net.sf.cyralor.node.TLor;
import net.sf.cyralor.node.TLsh;
import net.sf.cyralor.node.TLt;
import net.sf.cyralor.node.TMinus;
import net.sf.cyralor.node.TMod;
import net.sf.cyralor.node.TModassign;
import net.sf.cyralor.node.TMult;
import net.sf.cyralor.node.TMultassign;
import net.sf.cyralor.node.TNe;
import net.sf.cyralor.node.TNot;
import net.sf.cyralor.node.TNumber;
import net.sf.cyralor.node.TPlus;
import net.sf.cyralor.node.TQmark;
import net.sf.cyralor.node.TRBrace;
import net.sf.cyralor.node.TRBracket;
import net.sf.cyralor.node.TRPar;
import net.sf.cyralor.node.TRsh;
import net.sf.cyralor.node.TSemicolon;
import net.sf.cyralor.node.TString;
import net.sf.cyralor.node.TSubassign;
import net.sf.cyralor.node.TTabstract;
import net.sf.cyralor.node.TTaddscores;
import net.sf.cyralor.node.TTbox;
import net.sf.cyralor.node.TTbreak;
import net.sf.cyralor.node.TTcase;
import net.sf.cyralor.node.TTclass;
import net.sf.cyralor.node.TTcount;
import net.sf.cyralor.node.TTday;
import net.sf.cyralor.node.TTdefault;
import net.sf.cyralor.node.TTdefine;
import net.sf.cyralor.node.TTdo;
import net.sf.cyralor.node.TTelse;
import net.sf.cyralor.node.TTempty;
import net.sf.cyralor.node.TTendif;
import net.sf.cyralor.node.TTfetch;
import net.sf.cyralor.node.TTfloyd;
import net.sf.cyralor.node.TTfor;
import net.sf.cyralor.node.TTgender;
import net.sf.cyralor.node.TTgetkey;
import net.sf.cyralor.node.TTgetlong;
import net.sf.cyralor.node.TTgetshort;
import net.sf.cyralor.node.TThalt;
import net.sf.cyralor.node.TThas;
import net.sf.cyralor.node.TTif;
import net.sf.cyralor.node.TTifdef;
import net.sf.cyralor.node.TTifndef;
import net.sf.cyralor.node.TTin;
import net.sf.cyralor.node.TTinclude;
import net.sf.cyralor.node.TTint;
import net.sf.cyralor.node.TTisfirst;
import net.sf.cyralor.node.TTissecond;
import net.sf.cyralor.node.TTitems;
import net.sf.cyralor.node.TTlocation;
import net.sf.cyralor.node.TTmenu;
import net.sf.cyralor.node.TTmoves;
import net.sf.cyralor.node.TTmoveto;
import net.sf.cyralor.node.TTname;
import net.sf.cyralor.node.TTobj;
import net.sf.cyralor.node.TTobjectsinside;
import net.sf.cyralor.node.TTopendebugdlg;
import net.sf.cyralor.node.TTpluralinside;
import net.sf.cyralor.node.TTpnoun;
import net.sf.cyralor.node.TTquit;
import net.sf.cyralor.node.TTrandom;
import net.sf.cyralor.node.TTrestore;
import net.sf.cyralor.node.TTreturn;
import net.sf.cyralor.node.TTroom;
import net.sf.cyralor.node.TTscores;
import net.sf.cyralor.node.TTserial;
import net.sf.cyralor.node.TTsetcolor;
import net.sf.cyralor.node.TTsetlong;
import net.sf.cyralor.node.TTsetnoun;
import net.sf.cyralor.node.TTsetplayer;
import net.sf.cyralor.node.TTsetshort;
import net.sf.cyralor.node.TTsettime;
import net.sf.cyralor.node.TTshowimage;
import net.sf.cyralor.node.TTsizeof;
import net.sf.cyralor.node.TTsplit;
import net.sf.cyralor.node.TTstartdaemon;
import net.sf.cyralor.node.TTstarttimer;
import net.sf.cyralor.node.TTstatuslineformat;
import net.sf.cyralor.node.TTstopdaemon;
import net.sf.cyralor.node.TTstoptimer;
import net.sf.cyralor.node.TTstring;
import net.sf.cyralor.node.TTstrlen;
import net.sf.cyralor.node.TTstrrstr;
import net.sf.cyralor.node.TTstrstr;
import net.sf.cyralor.node.TTsubstr;
import net.sf.cyralor.node.TTsuper;
import net.sf.cyralor.node.TTswitch;
import net.sf.cyralor.node.TTtime;
import net.sf.cyralor.node.TTtoggle;
import net.sf.cyralor.node.TTused;
import net.sf.cyralor.node.TTverb;
import net.sf.cyralor.node.TTvoid;
import net.sf.cyralor.node.TTwhile;
import net.sf.cyralor.node.TTwith;
import net.sf.cyralor.node.TTwrite;
import net.sf.cyralor.node.TXor;

/**
 * Extends Switch, so any implementation can be used wherever a Switch is expected. Each case
 * method takes exactly one concrete node class, so choosing a handler means choosing by the node's
 * runtime type rather than testing instanceof inside a single method. Adding a node class means
 * adding a matching case method here, and every implementation must then provide it or fail to
 * compile.
 */
public
interface Analysis extends Switch
{
    /**
     * Returns whatever object was attached to this node as its input value. The contract does not
     * say what is returned for a node that never had an input set, so callers should not rely on a
     * particular default without checking the implementation.
     */
    Object getIn(Node node);
    /**
     * Attaches an input value to a node, typically before that node's subtree is handled, so that
     * its handlers can read context from above. The value is typed only as Object, so the reader
     * must know which type was stored and cast it.
     */
    void setIn(Node node, Object in);
    /**
     * Returns the output value attached to a node. It is typically read by a parent's handler once
     * the child has been handled, which is how results computed for a subtree can flow upward.
     */
    Object getOut(Node node);
    /**
     * Attaches an output value to a node. The in and out slots are kept apart, so one pass can
     * keep the context it received and the result it produced on the same node without one
     * overwriting the other.
     */
    void setOut(Node node, Object out);

    /**
     * Handler for the tree's root node type, the natural entry point for a pass that starts at the
     * top of a parsed source.
     */
    void caseStart(Start node);

    /**
     * Handler for the grammar node, the construct that the unit alternatives below hang under,
     * judging by their shared Unit suffix.
     */
    void caseAGrammar(AGrammar node);

    /**
     * The handlers ending in Unit cover the alternatives that share the Unit suffix: includes,
     * verbs, classes, functions, restore blocks and variable definitions. An implementation that
     * walks a whole source needs a handler for each of them.
     */
    void caseAIncUnit(AIncUnit node);

    void caseAVerUnit(AVerUnit node);

    void caseAClaUnit(AClaUnit node);

    void caseAFunUnit(AFunUnit node);

    void caseARestoreUnit(ARestoreUnit node);

    void caseAVdefUnit(AVdefUnit node);

    /**
     * Handler for an include directive node. The two filename handlers that follow cover its
     * full-filename and identifier-filename forms, so code that resolves includes must handle
     * both.
     */
    void caseAInclude(AInclude node);

    void caseAFullFilename(AFullFilename node);

    void caseAIdFilename(AIdFilename node);

    /**
     * Handlers for the value, verb, action-number and action-status nodes. Action numbers come in
     * an identifier form and a number form, each with its own handler, so code that reads them
     * must treat both.
     */
    void caseAValue(AValue node);

    void caseAVerb(AVerb node);

    void caseAIdActionnumber(AIdActionnumber node);

    void caseANumberActionnumber(ANumberActionnumber node);

    void caseAActionstatus(AActionstatus node);

    void caseARestore(ARestore node);

    /**
     * Handlers for class constructs. A class definition has a simple form and an inheriting form,
     * and a class part is either an initializer or a function definition. An implementation that
     * tracks class members or inheritance needs each of these handlers.
     */
    void caseAPclass(APclass node);

    void caseASimpleClassClassdef(ASimpleClassClassdef node);

    void caseAInheritClassClassdef(AInheritClassClassdef node);

    void caseAInitClasspart(AInitClasspart node);

    void caseAFdefClasspart(AFdefClasspart node);

    /**
     * Primitive literals have number, plain-string and complex-string forms, each a separate
     * handler. The complex form pairs with the TComplexstring token handler further down.
     */
    void caseANumPrimitive(ANumPrimitive node);

    void caseAStrPrimitive(AStrPrimitive node);

    void caseAComplexPrimitive(AComplexPrimitive node);

    /**
     * An expression list is either a single item or a multi item. An implementation that collects
     * arguments must handle both cases to see every element.
     */
    void caseASingleExprlist(ASingleExprlist node);

    void caseAMultiExprlist(AMultiExprlist node);

    /**
     * The expression handlers are split into levels named Lev0expr through Lev8expr. Each level
     * has handlers for its operator forms plus a pass-through handler, such as caseALev1Lev0expr,
     * whose name pairs the level with the next one. An implementation that evaluates or
     * type-checks expressions must cover every level, because each level's node type is distinct.
     */
    void caseAExpr(AExpr node);

    /**
     * Lev0expr carries the assignment forms, both plain and compound, next to the pass-through to
     * Lev1. These share operator names with the Lev5 and Lev4 arithmetic handlers, so the level in
     * the name is what tells a compound assignment apart from an ordinary multiply, divide,
     * modulo, add or subtract.
     */
    void caseAMultLev0expr(AMultLev0expr node);

    void caseADivLev0expr(ADivLev0expr node);

    void caseAModLev0expr(AModLev0expr node);

    void caseASubLev0expr(ASubLev0expr node);

    void caseAAddLev0expr(AAddLev0expr node);

    void caseAAssignLev0expr(AAssignLev0expr node);

    void caseALev1Lev0expr(ALev1Lev0expr node);

    void caseALorLev1expr(ALorLev1expr node);

    void caseABorLev1expr(ABorLev1expr node);

    void caseAXorLev1expr(AXorLev1expr node);

    /**
     * The SIf form sits at Lev1 beside logical-or, bitwise-or and xor. It is a separate node type
     * from the statement-level if handled by caseAIfStatement and caseAIf.
     */
    void caseASIfLev1expr(ASIfLev1expr node);

    void caseALev2Lev1expr(ALev2Lev1expr node);

    void caseALandLev2expr(ALandLev2expr node);

    void caseABandLev2expr(ABandLev2expr node);

    void caseALev3Lev2expr(ALev3Lev2expr node);

    void caseAEqLev3expr(AEqLev3expr node);

    void caseANeLev3expr(ANeLev3expr node);

    void caseALeLev3expr(ALeLev3expr node);

    void caseAGeLev3expr(AGeLev3expr node);

    void caseALtLev3expr(ALtLev3expr node);

    void caseAGtLev3expr(AGtLev3expr node);

    void caseALshLev3expr(ALshLev3expr node);

    void caseARshLev3expr(ARshLev3expr node);

    void caseALev4Lev3expr(ALev4Lev3expr node);

    void caseAAddLev4expr(AAddLev4expr node);

    void caseASubLev4expr(ASubLev4expr node);

    void caseALev5Lev4expr(ALev5Lev4expr node);

    void caseAMultLev5expr(AMultLev5expr node);

    void caseADivLev5expr(ADivLev5expr node);

    void caseAModLev5expr(AModLev5expr node);

    void caseALev6Lev5expr(ALev6Lev5expr node);

    /**
     * Increment and decrement each come in a prefix and a postfix node type. An implementation
     * that produces values must keep them apart, since the node type is the only signal of whether
     * the old or new value is the expression's result.
     */
    void caseAPreincLev6expr(APreincLev6expr node);

    void caseAPostincLev6expr(APostincLev6expr node);

    void caseAPredecLev6expr(APredecLev6expr node);

    void caseAPostdecLev6expr(APostdecLev6expr node);

    void caseANegLev6expr(ANegLev6expr node);

    void caseANotLev6expr(ANotLev6expr node);

    void caseABnotLev6expr(ABnotLev6expr node);

    void caseALev7Lev6expr(ALev7Lev6expr node);

    /**
     * Lev7expr holds the built-in operations of the language, such as object queries, string
     * functions, timers, daemons, scores and menu input. Each has its own node type and handler.
     */
    void caseAWithLev7expr(AWithLev7expr node);

    void caseAToggleLev7expr(AToggleLev7expr node);

    void caseAHasLev7expr(AHasLev7expr node);

    void caseAUsedLev7expr(AUsedLev7expr node);

    void caseAMovetoLev7expr(AMovetoLev7expr node);

    void caseAPluralinsideLev7expr(APluralinsideLev7expr node);

    void caseAInLev7expr(AInLev7expr node);

    void caseAStrlenLev7expr(AStrlenLev7expr node);

    void caseAStrstrLev7expr(AStrstrLev7expr node);

    void caseAStrrstrLev7expr(AStrrstrLev7expr node);

    void caseASubstrLev7expr(ASubstrLev7expr node);

    void caseASplitLev7expr(ASplitLev7expr node);

    void caseASerialLev7expr(ASerialLev7expr node);

    void caseASizeofLev7expr(ASizeofLev7expr node);

    void caseAObjectsinsideLev7expr(AObjectsinsideLev7expr node);

    void caseAObjinsideoldLev7expr(AObjinsideoldLev7expr node);

    void caseAItemsLev7expr(AItemsLev7expr node);

    void caseAGenderLev7expr(AGenderLev7expr node);

    void caseACountLev7expr(ACountLev7expr node);

    void caseAIsfirstLev7expr(AIsfirstLev7expr node);

    void caseAIssecondLev7expr(AIssecondLev7expr node);

    void caseAGetshortLev7expr(AGetshortLev7expr node);

    void caseAGetlongLev7expr(AGetlongLev7expr node);

    void caseASetshortLev7expr(ASetshortLev7expr node);

    void caseASetlongLev7expr(ASetlongLev7expr node);

    void caseATimeLev7expr(ATimeLev7expr node);

    void caseADayLev7expr(ADayLev7expr node);

    void caseAStartdaemonLev7expr(AStartdaemonLev7expr node);

    void caseAStopdaemonLev7expr(AStopdaemonLev7expr node);

    void caseAStarttimerLev7expr(AStarttimerLev7expr node);

    void caseAStoptimerLev7expr(AStoptimerLev7expr node);

    void caseAScoresLev7expr(AScoresLev7expr node);

    void caseAMovesLev7expr(AMovesLev7expr node);

    void caseAMenuLev7expr(AMenuLev7expr node);

    void caseAGetkeyLev7expr(AGetkeyLev7expr node);

    void caseARandomLev7expr(ARandomLev7expr node);

    void caseANameLev7expr(ANameLev7expr node);

    void caseAPnounLev7expr(APnounLev7expr node);

    void caseAObjLev7expr(AObjLev7expr node);

    /**
     * Lev8expr is the innermost named level. It holds super access, function calls, location,
     * room, variables and atoms, and atoms then split into primitive and nested forms.
     */
    void caseALev8Lev7expr(ALev8Lev7expr node);

    void caseASuperLev8expr(ASuperLev8expr node);

    void caseAFuncLev8expr(AFuncLev8expr node);

    void caseALocationLev8expr(ALocationLev8expr node);

    void caseARoomLev8expr(ARoomLev8expr node);

    void caseAVarLev8expr(AVarLev8expr node);

    void caseAAtomLev8expr(AAtomLev8expr node);

    void caseAPrimAtom(APrimAtom node);

    void caseANestedAtom(ANestedAtom node);

    /**
     * Variables come in a simple form and an array form. Code that resolves storage must handle
     * the array form's extra index part.
     */
    void caseASimpleVariable(ASimpleVariable node);

    void caseAArrayVariable(AArrayVariable node);

    /**
     * Handlers for function definitions and their type nodes. The void type is separate from the
     * real types, which split into int, string and obj forms, and array brackets get their own
     * node.
     */
    void caseAFuncdef(AFuncdef node);

    void caseAVoidType(AVoidType node);

    void caseARealType(ARealType node);

    void caseAIntRealtype(AIntRealtype node);

    void caseAStringRealtype(AStringRealtype node);

    void caseAObjRealtype(AObjRealtype node);

    void caseAArraybrackets(AArraybrackets node);

    /**
     * A parameter definition list is a single or multi item, each wrapping parameter definition
     * nodes handled by caseAParamdef.
     */
    void caseASingleParamdeflist(ASingleParamdeflist node);

    void caseAMultiParamdeflist(AMultiParamdeflist node);

    void caseAParamdef(AParamdef node);

    /**
     * Variable definitions nest through init lists of single or multi items, and each init is
     * either single or multi. A preset or a list initializer with single or multi value lists can
     * then supply the initial values.
     */
    void caseAVardef(AVardef node);

    void caseASingleVarinitlist(ASingleVarinitlist node);

    void caseAMultiVarinitlist(AMultiVarinitlist node);

    void caseASingleVarinit(ASingleVarinit node);

    void caseAMultiVarinit(AMultiVarinit node);

    void caseAPreset(APreset node);

    void caseAListinit(AListinit node);

    void caseASingleValuelist(ASingleValuelist node);

    void caseAMultiValuelist(AMultiValuelist node);

    /**
     * Handler for a function body node, followed by handlers for each statement form. An
     * implementation that executes or checks code must supply a handler for every statement kind,
     * including the empty statement.
     */
    void caseAFunctionbody(AFunctionbody node);

    void caseAEmpty(AEmpty node);

    void caseAExprStatement(AExprStatement node);

    void caseAFetchStatement(AFetchStatement node);

    void caseAHaltStatement(AHaltStatement node);

    void caseAIfStatement(AIfStatement node);

    void caseASwitchStatement(ASwitchStatement node);

    void caseABreakStatement(ABreakStatement node);

    void caseADoStatement(ADoStatement node);

    void caseAWhileStatement(AWhileStatement node);

    void caseAForStatement(AForStatement node);

    void caseAVardefStatement(AVardefStatement node);

    void caseAWriteStatement(AWriteStatement node);

    void caseABoxStatement(ABoxStatement node);

    void caseASetplayerStatement(ASetplayerStatement node);

    void caseAShowimageStatement(AShowimageStatement node);

    void caseASetcolorStatement(ASetcolorStatement node);

    void caseASetnounStatement(ASetnounStatement node);

    void caseASettimeStatement(ASettimeStatement node);

    void caseAAddscoresStatement(AAddscoresStatement node);

    void caseAStatuslineformatStatement(AStatuslineformatStatement node);

    void caseADebugStatement(ADebugStatement node);

    void caseARetStatement(ARetStatement node);

    void caseAQuitStatement(AQuitStatement node);

    /**
     * The Initial handlers cover the forms named variable definition, setshort, setlong, with,
     * moveto and debug. They mirror some statement and expression forms but are distinct node
     * types, so each needs its own handling.
     */
    void caseAVardefInitial(AVardefInitial node);

    void caseASetshortInitial(ASetshortInitial node);

    void caseASetlongInitial(ASetlongInitial node);

    void caseAWithInitial(AWithInitial node);

    void caseAMovetoInitial(AMovetoInitial node);

    void caseADebugInitial(ADebugInitial node);

    /**
     * Handlers for assignable targets, with clauses and their attribute lists (single or list
     * form), moveto clauses, and if/else/condition nodes.
     */
    void caseAVarLval(AVarLval node);

    void caseAWith(AWith node);

    void caseASingleAttrlist(ASingleAttrlist node);

    void caseAListAttrlist(AListAttrlist node);

    void caseAAttrib(AAttrib node);

    void caseAMoveto(AMoveto node);

    void caseAIf(AIf node);

    void caseAElse(AElse node);

    void caseACondition(ACondition node);

    /**
     * Switch constructs are split into the switch node, case nodes and a default node. Case
     * constants are either primitive or object forms, so matching logic must handle both.
     */
    void caseASwitch(ASwitch node);

    void caseACase(ACase node);

    void caseAPrimCaseconst(APrimCaseconst node);

    void caseAObjCaseconst(AObjCaseconst node);

    void caseADefault(ADefault node);

    void caseAReturn(AReturn node);

    void caseAFor(AFor node);

    /**
     * The token handlers start here. Each takes a T-prefixed node for one keyword, operator,
     * punctuation mark or lexical class, so an implementation can react to individual tokens as
     * well as to the constructs built from them.
     */
    void caseTTinclude(TTinclude node);

    void caseTTdefine(TTdefine node);

    void caseTTifdef(TTifdef node);

    void caseTTifndef(TTifndef node);

    void caseTTendif(TTendif node);

    void caseTTvoid(TTvoid node);

    void caseTTint(TTint node);

    void caseTTstring(TTstring node);

    void caseTTobj(TTobj node);

    void caseTTfloyd(TTfloyd node);

    void caseTTclass(TTclass node);

    void caseTTabstract(TTabstract node);

    void caseTTverb(TTverb node);

    void caseTTif(TTif node);

    void caseTTelse(TTelse node);

    void caseTTswitch(TTswitch node);

    void caseTTcase(TTcase node);

    void caseTTdefault(TTdefault node);

    void caseTTbreak(TTbreak node);

    void caseTTreturn(TTreturn node);

    void caseTTdo(TTdo node);

    void caseTTwhile(TTwhile node);

    void caseTTfor(TTfor node);

    void caseTTquit(TTquit node);

    void caseTTwith(TTwith node);

    void caseTThas(TThas node);

    void caseTTtoggle(TTtoggle node);

    void caseTTused(TTused node);

    void caseTTfetch(TTfetch node);

    void caseTTempty(TTempty node);

    void caseTThalt(TThalt node);

    void caseTTrestore(TTrestore node);

    void caseTTsetshort(TTsetshort node);

    void caseTTsetlong(TTsetlong node);

    void caseTTmoveto(TTmoveto node);

    void caseTTlocation(TTlocation node);

    void caseTTroom(TTroom node);

    void caseTTin(TTin node);

    void caseTTpluralinside(TTpluralinside node);

    void caseTTwrite(TTwrite node);

    void caseTTbox(TTbox node);

    void caseTTsetplayer(TTsetplayer node);

    void caseTTshowimage(TTshowimage node);

    void caseTTsetcolor(TTsetcolor node);

    void caseTTserial(TTserial node);

    void caseTTsizeof(TTsizeof node);

    void caseTTobjectsinside(TTobjectsinside node);

    void caseTTitems(TTitems node);

    void caseTTgender(TTgender node);

    void caseTTcount(TTcount node);

    void caseTTsetnoun(TTsetnoun node);

    void caseTTisfirst(TTisfirst node);

    void caseTTissecond(TTissecond node);

    void caseTTgetshort(TTgetshort node);

    void caseTTgetlong(TTgetlong node);

    void caseTTsuper(TTsuper node);

    void caseTTstartdaemon(TTstartdaemon node);

    void caseTTstopdaemon(TTstopdaemon node);

    void caseTTstarttimer(TTstarttimer node);

    void caseTTstoptimer(TTstoptimer node);

    void caseTTsettime(TTsettime node);

    void caseTTtime(TTtime node);

    void caseTTday(TTday node);

    void caseTTaddscores(TTaddscores node);

    void caseTTmoves(TTmoves node);

    void caseTTscores(TTscores node);

    void caseTTmenu(TTmenu node);

    void caseTTgetkey(TTgetkey node);

    void caseTTrandom(TTrandom node);

    void caseTTname(TTname node);

    void caseTTpnoun(TTpnoun node);

    void caseTTstatuslineformat(TTstatuslineformat node);

    void caseTTstrlen(TTstrlen node);

    void caseTTstrstr(TTstrstr node);

    void caseTTstrrstr(TTstrrstr node);

    void caseTTsubstr(TTsubstr node);

    void caseTTsplit(TTsplit node);

    /**
     * Operator token handlers. Their names match the operator parts of the expression-level nodes
     * above, such as shifts, increments, logical and bitwise operators, comparisons and compound
     * assignments.
     */
    void caseTLsh(TLsh node);

    void caseTRsh(TRsh node);

    void caseTDplus(TDplus node);

    void caseTDminus(TDminus node);

    void caseTLand(TLand node);

    void caseTBand(TBand node);

    void caseTLor(TLor node);

    void caseTBor(TBor node);

    void caseTXor(TXor node);

    void caseTLe(TLe node);

    void caseTGe(TGe node);

    void caseTLt(TLt node);

    void caseTGt(TGt node);

    void caseTNe(TNe node);

    void caseTEq(TEq node);

    void caseTNot(TNot node);

    void caseTBnot(TBnot node);

    void caseTModassign(TModassign node);

    void caseTDivassign(TDivassign node);

    void caseTMultassign(TMultassign node);

    void caseTAddassign(TAddassign node);

    void caseTSubassign(TSubassign node);

    void caseTPlus(TPlus node);

    void caseTMinus(TMinus node);

    void caseTMod(TMod node);

    void caseTDiv(TDiv node);

    void caseTMult(TMult node);

    void caseTAssign(TAssign node);

    /**
     * Punctuation token handlers for parentheses, braces, brackets, comma, colon, question mark,
     * semicolon and dot.
     */
    void caseTLPar(TLPar node);

    void caseTRPar(TRPar node);

    void caseTLBrace(TLBrace node);

    void caseTRBrace(TRBrace node);

    void caseTLBracket(TLBracket node);

    void caseTRBracket(TRBracket node);

    void caseTKomma(TKomma node);

    void caseTColon(TColon node);

    void caseTQmark(TQmark node);

    void caseTSemicolon(TSemicolon node);

    void caseTDot(TDot node);

    void caseTTopendebugdlg(TTopendebugdlg node);

    /**
     * Handlers for identifier, string, complex-string and number tokens. These are the tokens that
     * carry source text an implementation would read to get names and literal values.
     */
    void caseTIdentifier(TIdentifier node);

    void caseTString(TString node);

    void caseTComplexstring(TComplexstring node);

    void caseTNumber(TNumber node);

    /**
     * The comment and blank tokens have handlers of their own. So an implementation that meets
     * such nodes in a tree must give them handlers too, even if it does nothing with them.
     */
    void caseTComment(TComment node);

    void caseTBlank(TBlank node);

    /**
     * Handler for the end-of-file token, the last node type in this contract.
     */
    void caseEOF(EOF node);
}
