// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.object.BACnetIPDeviceObject;
import com.selletor.bacnet.object.BACnetObject;
import com.selletor.bacnet.object.BinaryInputObject;
import com.selletor.bacnet.object.MultiStateInputObject;
import com.selletor.bacnet.object.NotificationClassObject;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

/** Makes new objects by object type; factoryMap maps BACnetObjectType to the object class. */
public class ObjectFactory {
    private static final ObjectFactory FACTORY = new ObjectFactory();

    public Hashtable<BACnetObjectType, Class<?>> factoryMap = new Hashtable<BACnetObjectType, Class<?>>();

    private ObjectFactory() {
        factoryMap.put(new BACnetObjectType(3), BinaryInputObject.class);
        factoryMap.put(new BACnetObjectType(8), BACnetIPDeviceObject.class);
        factoryMap.put(new BACnetObjectType(13), MultiStateInputObject.class);
        factoryMap.put(new BACnetObjectType(15), NotificationClassObject.class);
    }

    public static ObjectFactory getFactory() {
        return FACTORY;
    }

    /**
     * A new object of the class registered for the identifier's type, or null if none is. The class
     * needs a public (int instance, String name) or no-arg constructor.
     */
    public static BACnetObject newInstance(BACnetObjectIdentifier id) {
        Class<?> c = FACTORY.factoryMap.get(new BACnetObjectType(id.getObjectType()));
        if (c == null) {
            return null;
        }
        try {
            try {
                Constructor<?> k = c.getConstructor(int.class, String.class);
                return (BACnetObject) k.newInstance(id.getInstanceNumber(), "");
            } catch (NoSuchMethodException e) {
                BACnetObject o = (BACnetObject) c.getConstructor().newInstance();
                o.writeProperty(75, new BACnetObjectIdentifier(id.getObjectType(), id.getInstanceNumber()));
                return o;
            }
        } catch (Exception e) {
            throw new BACnetException("cannot create " + c.getName() + ": " + e);
        }
    }
}
