package net.sf.cyralor.model;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.model.expression.VarData;
import net.sf.cyralor.util.Helpers;

/**
 * Snapshot is a class that holds a snapshot (moment in time)
 * of the complete game data. It is used to calculate the modifications
 * between two game statuses.
 */
public class Snapshot {
    private static final Logger logger = Logger.getLogger("cyralor.model.Snapshot");

    private int moveNo;
    private int score;
    private HashMap<String,ObjValues> classes;
    private ClassList timerlist;
    private ClassList daemonlist;

    
    /**
     * Constructor: Create a new snapshot.
     */
    Snapshot(int moves, int scores) {
        moveNo = moves;
        score = scores;
        classes = new HashMap<String,ObjValues>();
    }
    
    /**
     * Add the local data of one object to the snapshot.
     * 
     * @param obj The object whose data is to be added.
     */
    public void addObject(FClass obj) {
        // Every part that can change is copied so later game moves cannot alter this snapshot;
        // only the FClass reference itself is shared.
        VarData vardata = obj.localvarmap.cloneVarData();
        Location loc = obj.location.deepCopy();
        ObjValues values = new ObjValues();
        values.vardata = vardata;
        values.loc = loc;
        values.object = obj;
        values.attrs = obj.getAttributes().deepCopy();
        values.timercounter = obj.getTimerCounter();
        // Keyed by object name, so adding a second object with the same name replaces the first.
        classes.put(obj.name, values);
    }
    
    /**
     * Add the global data to the snapshot.
     * 
     * @param globalvars The global data.
     */
    public void addGlobalVars(VarData globalvars) {
        ObjValues values = new ObjValues();
        values.vardata = globalvars;
        values.loc = null;
        values.object = null;
        // No attrs or timercounter are set, so the global entry holds a null attrs and a timer
        // counter of 0.
        classes.put("#global", values);
    }

    /**
     * Add the lists of timers and daemons to the snapshot.
     * 
     * @param timers the list of active Timers.
     * @param daemons the list of active Daemons.
     */
    public void addTimersAndDaemons(ClassList timers,
                                    ClassList daemons)
    {
        // Copies are taken so that later changes to the live timer and daemon lists do not alter
        // the snapshot.
        timerlist = new ClassList(timers);
        daemonlist = new ClassList(daemons);
    }
    
    /**
     * Calculate the modifications between this and another snapshot.
     * 
     * @param newsnap The other snapshot that is to be compared with this one.
     * @return The modifications objects that represent the modifications
     *     between this and the other snapshot.
     */
    public Modifications getMods(Snapshot newsnap) {
        // The recorded values come from this snapshot, not from newsnap, so applying the result
        // restores this snapshot's state.
        Modifications mods = new Modifications();
        for (ObjValues ov: classes.values()) {
            ObjValues ovneu;
            // A null object marks the global entry, which is looked up by its fixed key; every
            // entry here must also exist in newsnap, or ovneu is null and the calls below fail.
            if (ov.object != null)
                ovneu = newsnap.classes.get(ov.object.name);
            else
                ovneu = newsnap.classes.get("#global");
            addLocationChanges(mods, ov, ovneu);
            addVardataChanges(mods, ov, ovneu);
            addAttributeChanges(mods, ov, ovneu);
            // Records the old counter value so it can be set back.
            if (ov.timercounter != ovneu.timercounter) {
                Modification mod = new Modification();
                mod.setType('c');
                mod.setObj(ov.object);
                mod.setValue(Integer.toString(ov.timercounter));
                mods.add(mod);
            }
        }
        // Move number and score carry no object; only the old value is stored.
        if (moveNo != newsnap.moveNo) {
            Modification mod = new Modification();
            mod.setType('m');
            mod.setValue(Integer.toString(moveNo));
            mods.add(mod);
        }
        if (score != newsnap.score) {
            Modification mod = new Modification();
            mod.setType('p');
            mod.setValue(Integer.toString(score));
            mods.add(mod);
        }        
        // Timers present here but missing in newsnap get 't'; the reverse direction gets 'T'.
        // Daemons follow the same pattern with 'd' and 'D'.
        ClassList missing = timerlist.getMissingClasses(newsnap.timerlist);
        for (FClass c: missing) {
            Modification mod = new Modification();
            mod.setType('t');
            mod.setObj(c);
            mods.add(mod);
        }
        missing = newsnap.timerlist.getMissingClasses(timerlist);
        for (FClass c: missing) {
            Modification mod = new Modification();
            mod.setType('T');
            mod.setObj(c);
            mods.add(mod);
        }
        missing = daemonlist.getMissingClasses(newsnap.daemonlist);
        for (FClass c: missing) {
            Modification mod = new Modification();
            mod.setType('d');
            mod.setObj(c);
            mods.add(mod);
        }
        missing = newsnap.daemonlist.getMissingClasses(daemonlist);
        for (FClass c: missing) {
            Modification mod = new Modification();
            mod.setType('D');
            mod.setObj(c);
            mods.add(mod);
        }
        // Dumping is skipped unless FINER is enabled on the Modifications logger, not on this
        // class's logger.
        if (Modifications.logger.isLoggable(Level.FINER))
            mods.dump();
        return mods;
    }

    /**
     * Add modifications of the object parent.
     * 
     * @param mods The already calculated modifications object.
     * @param ov This snapshots data value object for the object whose
     *     modifications are to be calculated.
     * @param ovneu The other snapshots data value object for the object
     *     whose modifications are to be calculated.
     */
    private void addLocationChanges(Modifications mods, ObjValues ov,
                                    ObjValues ovneu)
    {
        // A null location marks the global entry, which has no parent to compare.
        if (ov.loc == null)
            return;
        logger.finest(new StringBuilder("object: ").append(ov.object.name).
                      toString());
        Location loc = ov.loc;
        Location locneu = ovneu.loc;
        // Parents are compared by identity, not by equals.
        if (loc.getLocation() != locneu.getLocation()) {
            logger.finer(new StringBuilder(String.valueOf(ov.object.name)).
                         append(": parent changed").toString());
            Modification mod = new Modification();
            mod.setType('l');
            mod.setObj(ov.object);
            // A missing old parent is stored as the literal text "null".
            if (loc.getLocation() != null)
                mod.setValue(loc.getLocation().getName());
            else
                mod.setValue("null");
            mods.add(mod);
        }
    }
    
    /**
     * Add modifications of the object VarData.
     * 
     * @param mods The already calculated modifications object.
     * @param ov This snapshots data value object for the object whose
     *     modifications are to be calculated.
     * @param ovneu The other snapshots data value object for the object
     *     whose modifications are to be calculated.
     */
    private void addVardataChanges(Modifications mods, ObjValues ov,
                                   ObjValues ovneu)
    {
        // Both VarData objects must have the same layout, since each value slot is read at the
        // same index from both.
        VarData vd = ov.vardata;
        VarData vdneu = ovneu.vardata;
        addVardataChangesInts(mods, ov, vd, vdneu);
        addVardataChangesStrings(mods, ov, vd, vdneu);
        addVardataChangesObjects(mods, ov, vd, vdneu);
        addVardataChangesIntArrays(mods, ov, vd, vdneu);
        addVardataChangesStrArrays(mods, ov, vd, vdneu);
        addVardataChangesObjArrays(mods, ov, vd, vdneu);
    }

    /**
     * Add modifications of the Integer values of the object VarData.
     * 
     * @param mods The already calculated modifications object.
     * @param ov The data value object for the current snapshot one of whose
     *     objects' modifications are to be calculated.
     * @param vd The VarData for the object whose modifications are calculated
     *           from the current snapshot.
     * @param vdneu The VarData for the same object as vd from the other snapshot
     *              of which the modifications are to be calculated.
     */
    private void addVardataChangesInts(Modifications mods, ObjValues ov,
                                       VarData vd, VarData vdneu)
    {
        // Slot kinds 0 to 5 are ints, strings, objects, int arrays, string arrays and object
        // arrays, judging by the getter used with each.
        for (int i = 0; i < vd.getValueCount(0); i++)
            if (vd.getInt(i) != vdneu.getInt(i)) {
                Modification mod = new Modification();
                mod.setType('i');
                mod.setObj(ov.object);
                mod.setIndex(i);
                mod.setValue(Integer.toString(ov.vardata.getInt(i)));
                mods.add(mod);
            }
    }
    
    /**
     * Add modifications of the String values of the object VarData.
     * 
     * @param mods The already calculated modifications object.
     * @param ov The data value object for the current snapshot one of whose
     *     objects' modifications are to be calculated.
     * @param vd The VarData for the object whose modifications are calculated
     *           from the current snapshot.
     * @param vdneu The VarData for the same object as vd from the other snapshot
     *              of which the modifications are to be calculated.
     */
    private void addVardataChangesStrings(Modifications mods, ObjValues ov,
                                          VarData vd, VarData vdneu)
    {
        // Strings are compared by value, like string arrays.
        for (int i = 0; i < vd.getValueCount(1); i++) {
            if (hasDifferentValue(vd.getString(i), vdneu.getString(i))) {
                Modification mod = new Modification();
                mod.setType('s');
                mod.setObj(ov.object);
                mod.setIndex(i);
                mod.setValue(vd.getString(i));
                mods.add(mod);
            }
        }
    }
    
    /**
     * Add modifications of the RObj values of the object VarData (objects).
     * 
     * @param mods The already calculated modifications object.
     * @param ov The data value object for the current snapshot one of whose
     *     objects' modifications are to be calculated.
     * @param vd The VarData for the object whose modifications are calculated
     *           from the current snapshot.
     * @param vdneu The VarData for the same object as vd from the other snapshot
     *              of which the modifications are to be calculated.
     */
    private void addVardataChangesObjects(Modifications mods, ObjValues ov,
                                          VarData vd, VarData vdneu)
    {
        for (int i = 0; i < vd.getValueCount(2); i++) {
            FClass oldobjvalue = vd.getObject(i);
            if (oldobjvalue != vdneu.getObject(i)) {
                Modification mod = new Modification();
                mod.setType('o');
                mod.setObj(ov.object);
                mod.setIndex(i);
                // A null object reference is stored as the empty string.
                if (oldobjvalue == null)
                    mod.setValue("");
                else
                    mod.setValue(oldobjvalue.name);
                mods.add(mod);
            }
        }
    }
    
    /**
     * Add modifications of the Integer values of the object VarData (Array).
     * 
     * @param mods The already calculated modifications object.
     * @param ov The data value object for the current snapshot one of whose
     *     objects' modifications are to be calculated.
     * @param vd The VarData for the object whose modifications are calculated
     *           from the current snapshot.
     * @param vdneu The VarData for the same object as vd from the other snapshot
     *              of which the modifications are to be calculated.
     */
    private void addVardataChangesIntArrays(Modifications mods, ObjValues ov,
                                            VarData vd, VarData vdneu)
    {
        for (int i = 0; i < vd.getValueCount(3); i++) {
            int[] vdarr = vd.getIntArray(i);
            int[] vdneuarr = vdneu.getIntArray(i);
            // The whole old array is recorded for each differing element, so one slot can give
            // several 'I' modifications; the new array must be at least as long as the old one.
            for (int j = 0; j < vdarr.length; j++)
                if (vdarr[j] != vdneuarr[j]) {
                    Modification mod = new Modification();
                    mod.setType('I');
                    mod.setObj(ov.object);
                    mod.setIndex(i);
                    mod.setValue(Helpers.intArray2String(vdarr));
                    mods.add(mod);
                }
        }
    }

    /**
     * Add modifications of the String values of the object VarData (Array).
     * 
     * @param mods The already calculated modifications object.
     * @param ov The data value object for the current snapshot one of whose
     *     objects' modifications are to be calculated.
     * @param vd The VarData for the object whose modifications are calculated
     *           from the current snapshot.
     * @param vdneu The VarData for the same object as vd from the other snapshot
     *              of which the modifications are to be calculated.
     */
    private void addVardataChangesStrArrays(Modifications mods, ObjValues ov,
                                            VarData vd, VarData vdneu)
    {
        for (int i = 0; i < vd.getValueCount(4); i++) {
            String[] vdarr = vd.getStringArray(i);
            String[] vdneuarr = vdneu.getStringArray(i);
            for (int j = 0; j < vdarr.length; j++) {
                if (hasDifferentValue(vdarr[j], vdneuarr[j])) {
                    Modification mod = new Modification();
                    mod.setType('S');
                    mod.setObj(ov.object);
                    mod.setIndex(i);
                    mod.setValue(Helpers.strArray2String(vdarr));
                    mods.add(mod);
                    // One modification per array slot is enough, since it carries the whole old
                    // array.
                    break;
                }
            }
        }
    }
    
    /**
     * Calculate whether two strings have different values.
     * 
     * @param s1 String #1.
     * @param s2 String #2.
     * @return true if the two values are considered different; false otherwise.
     */
    private boolean hasDifferentValue(String s1, String s2) {
        // Equal references, including both null, count as unchanged.
        if (s1 == s2)
            return false;
        if (s1 == null || s2 == null)
            return true;
        return !s1.equals(s2);
    }
    
    /**
     * Add modifications of the RObj values of the object VarData (Array).
     * 
     * @param mods The already calculated modifications object.
     * @param ov The data value object for the current snapshot one of whose
     *     objects' modifications are to be calculated.
     * @param vd The VarData for the object whose modifications are calculated
     *           from the current snapshot.
     * @param vdneu The VarData for the same object as vd from the other snapshot
     *              of which the modifications are to be calculated.
     */
    private void addVardataChangesObjArrays(Modifications mods, ObjValues ov,
                                            VarData vd, VarData vdneu)
    {
        for (int i = 0; i < vd.getValueCount(5); i++) {
            FClass[] vdarr = vd.getObjectArray(i);
            FClass[] vdneuarr = vdneu.getObjectArray(i);
            for (int j = 0; j < vdarr.length; j++)
                if (vdarr[j] != vdneuarr[j]) {
                    Modification mod = new Modification();
                    mod.setType('O');
                    mod.setObj(ov.object);
                    mod.setIndex(i);
                    mod.setValue(Game.objArray2String(vdarr));
                    mods.add(mod);
                    break;
                }
        }
    }
    
    /**
     * Add modifications of the object Attributes.
     * 
     * @param mods The already calculated modifications object.
     * @param ov This snapshots data value object for the object whose
     *     modifications are to be calculated.
     * @param ovneu The other snapshots data value object for the object
     *     whose modifications are to be calculated.
     */
    private void addAttributeChanges(Modifications mods, ObjValues ov,
                                     ObjValues ovneu)
    {
        Attributes oldAtt = ov.attrs;
        Attributes newAtt = ovneu.attrs;
        /* Only objects can have attributes: */
        if (ov.object == null)
            return;
        // Index 1 marks an attribute added since this snapshot, and index -1 one that was removed.
        for (String an: newAtt.keySet())
            if (!oldAtt.containsKey(an)) {
                Modification mod = new Modification();
                mod.setType('a');
                mod.setObj(ov.object);
                mod.setValue(an);
                mod.setIndex(1);
                logger.finer(new StringBuilder(String.valueOf(ov.object.name)).
                             append(": Attr added=").append(an).toString());
                mods.add(mod);
            }
        for (String ao: oldAtt.keySet())
            if (!newAtt.containsKey(ao)) {
                Modification mod = new Modification();
                mod.setType('a');
                mod.setObj(ov.object);
                mod.setValue(ao);
                mod.setIndex(-1);
                logger.finer(new StringBuilder(String.valueOf(ov.object.name)).
                             append(": Attr removed=").append(ao).toString());
                mods.add(mod);
            }
    }
}
