// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.action;

import com.selletor.bacnet.BACnetManager;
import com.selletor.bacnet.Module;
import com.selletor.bacnet.object.BACnetObject;

import java.util.Enumeration;
import java.util.Vector;

/** The intrinsic-reporting module: the event state of the local objects that have one. */
public class EventNotification implements Module {
    /** One EventContext per local object that has an event state (property 36). */
    public Enumeration<EventContext> getEventContexts() {
        Vector<EventContext> contexts = new Vector<EventContext>();
        BACnetObject[] objects = BACnetManager.getBACnetManager().getObjectManager().getObjects();
        for (int i = 0; i < objects.length; i++) {
            int[] pids = objects[i].getPropertyIdentifiers(105);
            for (int j = 0; j < pids.length; j++) {
                if (pids[j] == 36) {
                    contexts.addElement(new EventContext(objects[i]));
                    break;
                }
            }
        }
        return contexts.elements();
    }
}
