/*
 * Represents a game object class (also used as a game object) that inherits variables, functions
 * and attributes from an optional base class, sits in a location tree and carries short names, a
 * move timer and named sibling lists. After construction, or setNameBase, initStructure must run
 * before any variable or function is added, because it creates the maps and registers the internal
 * "@init" function. At runtime internalinit and then initfunc run the initializers from the root
 * base down to this class. Persistence comes in two passes: storeHull and createFromDataLine
 * handle each class's header, variables and function hull, and store and restoreContent handle
 * texts, contained objects, attributes and the timer, with class ids read back as list indices.
 */
package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.model.expression.FuncCall;
import net.sf.cyralor.model.expression.Function;
import net.sf.cyralor.model.expression.FunctionMap;
import net.sf.cyralor.model.expression.ObjectValue;
import net.sf.cyralor.model.expression.Variable;
import net.sf.cyralor.model.expression.VariableMap;
import net.sf.cyralor.shortnames.MapShortNames;
import net.sf.cyralor.shortnames.ShortNames;
import net.sf.cyralor.util.Helpers;

/**
   A floyd game object class.
   
   @todo make class/game object more clear, what fields does class or game object have?
*/
public class FClass extends CodeBase
{
   private static final Logger logger = Logger.getLogger("cyralor.model.FClass");

   /**
    * Separates the elements of the child-id and attribute lists in stored content lines.
    */
   private static final char ARRAY_SEPARATOR = (char)176;

   String name;
   FClass base;
   boolean isAbstract;
   VariableMap localvarmap;
   FunctionMap localfuncmap;
   Location location;

   /**
    * Kept so that store can write the short-name pattern back exactly as it was given.
    */
   private String namepattern;
   String desclong;
   ShortNames shortnames;
   private Attributes attributes;
   /**
    * Counted down by isTimeOut after startTimer sets it.
    */
   private int timercounter;
   private int indexofname;

   /**
      classId is a unique number that describes the class object.
   */
   private int classid;
   /**
      Siblings of this class.
   */
   private HashMap<String, ClassList> siblings;
   private boolean used;
   /**
    * Passed to ShortNames as true only on the first setShortName call and cleared afterwards.
    */
   private boolean firstSetShort;

   public FClass(String name, FClass base)
   {
      this.name = name;
      this.base = base;
      this.location = new Location();
      siblings = new HashMap<String, ClassList>();
      if(logger.isLoggable(Level.FINER))
         logger.finer("class " + name);
      indexofname = 0;
      used = false;
      firstSetShort = true;
   }

   /**
    * Leaves every field at its default, so setNameBase and initStructure must run before use, as
    * createFromDataLine does.
    */
   public FClass()
   {
   }

   public void setNameBase(String name, FClass base)
   {
      this.name = name;
      this.base = base;
      location = new Location();

      siblings = new HashMap<String, ClassList>();
      if(logger.isLoggable(Level.FINER))
         logger.finer("class " + name);
      indexofname = 0;
   }

   /**
      Initialize the structure of the class: Variables and functions
   */
   public void initStructure()
   {
      if(base == null)
      {
         localvarmap = new VariableMap();
         localfuncmap = new FunctionMap();
      	 attributes = new Attributes();
      }
      else
      {
         // A derived class builds its variable map from the base's map, while its function map
         // starts empty because getFunc falls back to the base.
         localvarmap = new VariableMap(base.getLocalVarMap());
         localfuncmap = new FunctionMap();
         attributes = (Attributes)base.attributes.clone();
      }
      // add the internal init function
      Function internalInitFunc = new Function("@init", -1);
      // The "@init" function takes the class's source position when one is known, so that errors
      // in field initializations can point at the class.
      CodePos cp = this.getCodePos();
      if(cp != null)
      {
         internalInitFunc.createPos(cp.getSourceFile(), cp.getLine(), cp.getColumn());
      }
      // Must come after the maps are created, and internalinit relies on every class having its
      // own "@init" entry.
      this.addFunction(internalInitFunc);
   }

   public String getName()
   {
      return name;
   }

   public FClass getSuper()
   {
      return base;
   }

   public void setAbstract(boolean isAbstract)
   {
      this.isAbstract = isAbstract;
   }

   public boolean isAbstract()
   {
      return isAbstract;
   }

   public void setShortName(String shortname, MapShortNames map)
   {
      this.namepattern = shortname;

      // Each call replaces any earlier ShortNames object with a new one.
      shortnames = new ShortNames();
      shortnames.setShortNames(shortname, this, map, firstSetShort);
     
      firstSetShort = false;
   }

   public boolean hasShortName()
   {
      return shortnames != null;
   }

   public String getShort(int casus, int artikel)
   {
      if(shortnames != null)
      {
         return shortnames.getShortName(casus, artikel);
      }
      else
      {
         return "<ShortName fehlt:" + name + ">";
      }
   }

   public String getSubstName(String s, FClass player)
   {
      if(this == player)
      {
         if(player == null)
         {
            return "<Kein Player gesetzt>";
         }
         else
         {
            return ShortNames.getSubstPlayer(s);
         }
      }
      else
      {
         // For any object other than the player, the text comes from its own short names, or a
         // placeholder when none are set.
         if(shortnames != null)
         {
            return shortnames.getShortName(s);
         }
         else
         {
            return "<shortName fehlt zu: " + name + ">";
         }
      }
   }

   public String getPNoun(int casus, int upper)
   {
      // Requires short names to be set, and only upper == 1 counts as true.
      return shortnames.getPronoun(casus, (upper == 1));
   }

   public void setLong(String descr)
   {
      desclong = descr;
   }

   public String getLong()
   {
      if(desclong != null)
      {
         return desclong;
      }
      else
      {
         // An unset description and an empty one look the same here, but store still tells them
         // apart through the null check.
         return "";
      }
   }
	
   public void addFunction(Function func)
   {
      localfuncmap.put(func.getName(), func);
   }

   /**
    * Looks in this class first and then walks up the base chain, so a local definition hides an
    * inherited one, and the result is null before initStructure has run.
    */
   public Function getFunc(String funcname)
   {
      if(localfuncmap == null)
         return null;
         
      Function func = localfuncmap.get(funcname);
      if(func == null && base != null)
      {
         func = base.getFunc(funcname);
         if(func != null && logger.isLoggable(Level.FINEST))
         {
            logger.finest("Class " + name + ": Function " + funcname + " from base " + base.name);
         }
      }
      
      return func;
   }

	public void internalinit(FClass obj) throws Exception
	{
      if(logger.isLoggable(Level.FINER))
         logger.finer("InternalInit of " + obj.getName() + "/" + this.getName());
      FuncCall funccall = null;
      if(base != null)
         base.internalinit(obj);
      // initialize variables (field initializations)
		funccall = new FuncCall("@init");
      funccall.setObject(obj);
		funccall.setFunction(localfuncmap.get("@init"));
   	funccall.eval();
      if(logger.isLoggable(Level.FINER))
      {
         logger.finer("End of InternalInit of " + obj.getName() + "/" + this.getName());
         obj.dump();
      }
	}

	/**
	 * Runs the same base-first chain but only for classes that define their own "init". It reads
	 * localfuncmap directly rather than getFunc, so an inherited init runs once through the
	 * recursion and not again for each subclass.
	 */
	public void initfunc(FClass obj) throws Exception
	{
      FuncCall funccall = null;
      if(base != null)
         base.initfunc(obj);
      Function func = localfuncmap.get("init");
      if(func != null)
      {
         funccall = new FuncCall(func);
         funccall.setObject(obj);
         funccall.setFunction(func);
         funccall.eval();
      }
	}

   /**
    * On a local miss the variable comes from the base chain, is cloned, and is stored in this
    * class's map under the same name. Later lookups then find the local copy.
    */
   public Variable getVar(String varname)
   {
      Variable var = localvarmap.get(varname);
      if(var == null && base != null)
      {
         var = base.getVar(varname);
         if(var != null)
         {
            var = (Variable)var.clone();
            var.setMap(localvarmap);
            localvarmap.simpleput(varname, var);
         }
      }
      return var;
   }

   /**
    * When the name already exists here or in a base, the given variable is ignored and the
    * existing one is returned, which also pulls an inherited one into the local map through
    * getVar.
    */
   public Variable addVariable(Variable var)
   {
      Variable existvar = getVar(var.getName());
      if(existvar == null)
      {
         localvarmap.put(var.getName(), var);
         return var;
      }
      else
      {
         return existvar;
      }
   }

   public VariableMap getLocalVarMap()
   {
      return localvarmap;
   }

   public FunctionMap getLocalFuncMap()
   {
      return localfuncmap;
   }

   public Attributes getAttributes()
   {
      return attributes;
   }

   public boolean hasAttribute(String attrib)
   {
      return attributes.containsKey(attrib);
   }

   public void setAttribute(String attrib)
   {
      // Attributes are stored with the same string as key and value, so values() lists the
      // attribute names.
      attributes.put(attrib, attrib);
   }

   public void removeAttribute(String attrib)
   {
      attributes.remove(attrib);
   }

   public void dump()
   {
      StringBuffer dump = new StringBuffer(name + ":\n" +
				   		  "  Attrs:  ");

      for(String s : attributes.values())
      {
         dump.append(s + ",");
      }
      dump.append("\n" +
				  " Location:  ");
      if(location.getLocation() != null)
         dump.append(location.getLocation().getName());
      logger.finer(dump.toString());
   }

   public void moveto(FClass place)
   {
      location.moveto(this, place);
   }

   public FClass getLocation()
   {
      return location.getLocation();
   }

   public FClass getRoom()
   {
      return location.getRoom();
   }

   public boolean in(FClass cont)
   {
      return location.isIn(cont);
   }

   /**
    * With onlyVisible, hidden items and the excluded object are left out. For example, three items
    * with one hidden and another excluded give 1. Without it, every item is counted and excluded
    * is ignored.
    */
   public int itemCount(boolean onlyVisible, FClass excluded)
   {
      if(onlyVisible)
      {
         List<FClass> items = location.getItems();
         int count = 0;
         for(FClass obj : items)
         {
            if((!onlyVisible || !obj.hasAttribute("hidden")) && obj != excluded)
               ++count;
         }
         return count;
      }
      else
      {
         return location.items();
      }
   }
   
   /**
    * checks if the container has any plurable items inside.
    * Note: Checking the list stops at the first object with the property.
    *
    * @return true if the container has plurable items.
    */
   public boolean pluralInside()
   {
      List<FClass> items = location.getItems();
      for(FClass obj : items)
      {
         if(obj.getGender() == 4) // e.g. pluralObject
            return true;
      }
      return false;
   }
		
	public int getGender()
	{
		if(shortnames != null)
		{
			return shortnames.getGender();
		}
		else
		{
			// Objects without short names report gender 0.
			return 0;
		}
	}
	
	public void startTimer(int moves)
	{
		timercounter = moves;
	}

	/**
	 * Decrements once per call while positive and reports true once zero is reached. After
	 * startTimer(2) the calls return false, then true, then true again on later calls, a
	 * never-started timer is true at once, and a negative counter is never true.
	 */
	public boolean isTimeOut()
	{
		if(timercounter > 0) --timercounter;
		if(timercounter==0) 
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public int getTimerCounter()
	{
		return timercounter;
	}

	/**
	 * The list for a name is created lazily and stored only when something is added, and the
	 * object itself and duplicates are skipped.
	 */
	public void addSibling(FClass fc, String name)
	{
		ClassList cl = siblings.get(name);
		if(cl == null)
			cl = new ClassList();
		if(!cl.contains(fc) && fc != this)
		{
			cl.add(fc);
			siblings.put(name, cl);
		}
	}

	public int countSiblings(String sibname)
	{
		ClassList cl = siblings.get(sibname);
		return (cl == null) ? 0 : cl.size();
	}

	/**
	 * Returns null when no siblings are registered under the name. With onlyInScope it may return
	 * an empty list, and it runs the scope function once for each sibling.
	 */
	public ClassList getSiblings(String sibname, Game game, 
														boolean onlyInScope)
	{
		ClassList result = null;
		int n = countSiblings(sibname);
		if(n > 0)
		{
			result = new ClassList();
			ClassList tmp = siblings.get(sibname);
			for(int i=0; i<n; i++)
			{
				if(onlyInScope)
				{
					if(tmp.get(i).hasScope(game))
						result.add(tmp.get(i));
				}
				else
				{
					result.add(tmp.get(i));
				}
			}
		}
		else
		{
			return null;
		}
		return result;
	}

	/* gets the result of <*if> scope(x): true or false
		 TODO: do something about runtime exceptions!
	*/
	public boolean hasScope(Game game)
	{
		// Calls the actor's "scope" function with this object as its only argument, where a result
		// of 1 means in scope. Any exception prints an error to the game and yields false.
		FuncCall scope = new FuncCall("scope");
		ObjectValue ov = null;
		boolean result = false;
		try
		{
			scope.setObject(game.getActor());
			scope.setParamCount(1);
			ov = new ObjectValue(this);			
			scope.setParam(0, ov);
			result = (scope.eval().getInt()==1);
		}
		catch(Exception e)
		{
			game.write("Fehler bei Aufruf von <scope>^");
		}
		return result;
	}

   public void setIndexOfName(int i)
   {
   	indexofname = i;
   }

   /* returns the current segmentation index of the name
   */
   public int getIndexOfName()
   {
   	return indexofname;
   }

   public void setId(int id)
   {
   	this.classid = id;
   }

   public int getId()
   {
   	return classid;
   }

   /* writes the ClassHull to File.
      id of the base needs to be set before!
   */
   public void storeHull(PrintWriter f, boolean withContent)
   {
   	// Writes a header such as "Door:3!N", with the base's id or -1 and then "!A" for abstract or
   	// "!N" otherwise.
   	String s = name + ":";
   	if(this.base != null)
   	{
   		s+= this.base.getId();
   	}
   	else
   	{
   		s+= "-1";
   	}
   	s = s + (this.isAbstract ? "!A" : "!N");
   	
   	logger.finest(s);
      f.println(s);
      
      // Variable values are written only for non-abstract classes when withContent is set,
      // matching the flag used in createFromDataLine.
      localvarmap.store(f, withContent && (!isAbstract));
   	localfuncmap.storeHull(f);
   }

   /* writes the remaining Content of the fclass
   */
   public void store(PrintWriter f, boolean withContent)
   {
   	//Print shortnames/longDescription
      if(namepattern != null)
      	f.print("N" + namepattern + "\"");
      else
        f.print("X");
   	// Each text is written as a marker character, "N" or "D" followed by the text and a quote, or
   	// "X" when unset, which restoreContent reads back one character at a time.
   	if(desclong != null)  // long can be "" even if set!
      	f.print("D" + desclong + "\"");
      else
      	f.print("X");
      f.println();

   	// writes the content of the class (if it's not abstract)
   	if(! withContent || isAbstract) return;
      // Writes the ids of contained objects, then the attributes, then the timer, each on its own
      // line, and restoreContent reads them in the same order.
      for(FClass content : location.getItems())
      {
      	f.print("" + content.classid + ARRAY_SEPARATOR);
      }
      f.println();

   	// writes the User-Attributes, such as "opened" or "hidden"
      for(String s : attributes.values())
      {
      	f.print(s + ARRAY_SEPARATOR);
      }
      f.println();
      f.println(this.timercounter);
   }

   public static void createFromDataLine(BufferedReader f, 
   	FClass actClass, List<FClass> fullclasslist,
   	boolean withContent)
   	throws Exception
   {
      String name = null;
   	
   	String line = f.readLine();
		if(logger.isLoggable(Level.FINEST))
      	logger.finest("create FClass " + line);
		
      // now i search for the last ":" in the string
		int trenner = line.lastIndexOf(':');
		name = line.substring(0,trenner);
		// Drops the two-character "!A"/"!N" suffix, so "Door:3!N" gives name "Door" and base index
		// "3".
		String baseindex = line.substring(trenner+1, line.length()-2);

		int bidx = Integer.parseInt(baseindex);
		if(bidx == -1)
		{
			actClass.setNameBase(name, null);
		}
		else
		{
			// The base is looked up by index in fullclasslist, and it must already be restored,
			// because initStructure reads its variable map and attributes.
			FClass base = fullclasslist.get(bidx);
			actClass.setNameBase(name, base);
		}
			
      // if abstract, that's reflected here.
      actClass.setAbstract(line.endsWith("!A"));
      
		// initialize structure (also if abstract)
		actClass.initStructure();

      // Uses the same condition as storeHull, so values are read only where they were written.
      actClass.localvarmap.restore(f, withContent & (!actClass.isAbstract), true);
      actClass.localfuncmap.restoreHull(f);
   }

   public void restoreContent(BufferedReader f, boolean withContent)
   	throws Exception
   {
   	// Any character other than 'N' is taken as the "X" marker, meaning no short name was stored.
   	if(f.read() == 'N')
      {
         String shortname = FloydData.readString(f);
         setShortName(shortname, FloydData.game.shortnamesmap);
      }
      if(f.read() == 'D')
      	this.desclong = FloydData.readString(f);
      // just read from stream to next line
      f.readLine();
      // Uses the same early exit as store, so the content lines exist only for non-abstract
      // classes written with content.
      if(! withContent || isAbstract) return;

   	// reads the content of the class
      String childsStr = f.readLine();
      String[] childs = Helpers.splitValueArray(childsStr, ARRAY_SEPARATOR);
      int len = childs.length;
      for(int i=0; i<len; ++i)
      {
      	// Stored child ids are used as indices into FloydData.classlist, so ids and list positions
      	// must agree, and each child is moved into this object.
      	FClass child = FloydData.classlist.get(Integer.parseInt(childs[i]));
   		child.moveto(this);
      }
      
   	//restore allAttributes of this.class
      String attrsStr = f.readLine();
      String[] attrs = Helpers.splitValueArray(attrsStr, ARRAY_SEPARATOR);
      len = attrs.length;
      for(int i=0; i<len; ++i)
         this.attributes.put(attrs[i], attrs[i]);
      // The timer is the last line of the content block.
      this.timercounter = Integer.parseInt(f.readLine());
	}

	/**
	 * Looks only in the local map, without falling back to the base and without copying, unlike
	 * getVar.
	 */
	public Variable getVarByName(String id)
	{
		Variable result = null;
		if(localvarmap != null)
			result = localvarmap.get(id);
		return result;
	}

	/* methods to mark the classes (rooms) that are used in the game.
	*/
	public void setUsed(boolean used)
   {
   	this.used = used;
   }

   public boolean isUsed()
   {
   	return used;
   }
}
