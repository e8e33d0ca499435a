// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

import com.selletor.bacnet.BACnetManager;
import com.selletor.bacnet.UnconfirmedExecuter;
import com.selletor.bacnet.basepdu.BACnetConfirmedServiceChoice;
import com.selletor.bacnet.basepdu.BACnetUnconfirmedServiceChoice;

import java.util.Hashtable;

/**
 * Registers the stack's default executers with the manager when made (see
 * DeviceObject.getInitializer): CreateObject, DeleteObject, ReadProperty, ReadPropertyConditional,
 * ReadPropertyMultiple, WriteProperty, and Who-Is, which is also kept in unconfirmedExecuters (service choice ->
 * executer) so that it can be taken out again.
 */
public class Initializer {
    public Hashtable<Integer, UnconfirmedExecuter> unconfirmedExecuters = new Hashtable<Integer, UnconfirmedExecuter>();

    Initializer() {
        BACnetManager m = BACnetManager.getBACnetManager();
        m.addConfirmedExecuter(BACnetConfirmedServiceChoice.createObject, new DefaultExecuters.CreateObject());
        m.addConfirmedExecuter(BACnetConfirmedServiceChoice.deleteObject, new DefaultExecuters.DeleteObject());
        m.addConfirmedExecuter(BACnetConfirmedServiceChoice.readProperty, new DefaultExecuters.ReadProperty());
        m.addConfirmedExecuter(BACnetConfirmedServiceChoice.readPropertyConditional,
                               new DefaultExecuters.ReadPropertyConditional());
        m.addConfirmedExecuter(BACnetConfirmedServiceChoice.readPropertyMultiple,
                               new DefaultExecuters.ReadPropertyMultiple());
        m.addConfirmedExecuter(BACnetConfirmedServiceChoice.writeProperty, new DefaultExecuters.WriteProperty());
        UnconfirmedExecuter whoIs = new DefaultExecuters.WhoIs();
        unconfirmedExecuters.put(BACnetUnconfirmedServiceChoice.whoIs, whoIs);
        m.addUnconfirmedExecuter(BACnetUnconfirmedServiceChoice.whoIs, whoIs);
    }
}
