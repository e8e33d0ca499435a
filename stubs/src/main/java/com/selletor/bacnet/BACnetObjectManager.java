// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.object.BACnetObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/** The local objects, by object identifier. */
public class BACnetObjectManager {
    private final Map<BACnetObjectIdentifier, BACnetObject> objects =
        new LinkedHashMap<BACnetObjectIdentifier, BACnetObject>();
    private final Vector<ObjectStatusListener> listeners = new Vector<ObjectStatusListener>();

    BACnetObjectManager() {
    }

    /** Keys are plain identifiers, so a project subclass of the identifier finds the same object. */
    private static BACnetObjectIdentifier key(BACnetObjectIdentifier id) {
        return new BACnetObjectIdentifier(id.getObjectType(), id.getInstanceNumber());
    }

    public void addObject(BACnetObject object) throws BACnetObjectException {
        BACnetObjectIdentifier id = object.getObjectIdentifier();
        synchronized (objects) {
            if (objects.containsKey(key(id))) {
                throw new BACnetObjectException("object already exists: " + id);
            }
            objects.put(key(id), object);
        }
    }

    /** Adds an object that a peer created (CreateObject) and reports it, with the peer's address. */
    public void addObject(Address creator, BACnetObject object) throws BACnetObjectException {
        addObject(object);
        Object[] ls = listeners.toArray();
        for (int i = 0; i < ls.length; i++) {
            ((ObjectStatusListener) ls[i]).objectStatusChanged(creator, 0, object);
        }
    }

    public void removeObject(BACnetObjectIdentifier id) {
        synchronized (objects) {
            objects.remove(key(id));
        }
    }

    public BACnetObject getObject(BACnetObjectIdentifier id) throws BACnetException {
        BACnetObject o;
        synchronized (objects) {
            o = objects.get(key(id));
        }
        if (o == null) {
            throw new BACnetException("unknown object: " + id);
        }
        return o;
    }

    /** A snapshot of all local objects, in the order they were added (used by the stack's services). */
    public BACnetObject[] getObjects() {
        synchronized (objects) {
            return objects.values().toArray(new BACnetObject[0]);
        }
    }

    public void addObjectStatusListener(ObjectStatusListener listener) {
        listeners.addElement(listener);
    }
}
