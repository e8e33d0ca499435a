// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetManager;
import com.selletor.bacnet.BACnetObjectException;
import com.selletor.bacnet.ConfirmedExecuter;
import com.selletor.bacnet.ObjectFactory;
import com.selletor.bacnet.UnconfirmedExecuter;
import com.selletor.bacnet.apdu.BACnetErrorException;
import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;
import com.selletor.bacnet.basepdu.Enumerated;
import com.selletor.bacnet.basepdu.ErrorClass;
import com.selletor.bacnet.basepdu.ErrorCode;
import com.selletor.bacnet.basepdu.ListOfBACnetPropertyReference;
import com.selletor.bacnet.basepdu.ListOfReadAccessResult;
import com.selletor.bacnet.basepdu.ListOfReadAccessSpecification;
import com.selletor.bacnet.basepdu.ListOfResults;
import com.selletor.bacnet.basepdu.ListOfResults_Item;
import com.selletor.bacnet.basepdu.ListOfSelectionCriteria;
import com.selletor.bacnet.basepdu.ListOfSelectionCriteria_Item;
import com.selletor.bacnet.basepdu.ObjectSelectionCriteria;
import com.selletor.bacnet.basepdu.ReadAccessResult;
import com.selletor.bacnet.basepdu.ReadAccessSpecification;
import com.selletor.bacnet.basepdu.ReadResultChoice;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu._Error;
import com.selletor.bacnet.service.CreateObjectACK;
import com.selletor.bacnet.service.CreateObjectRequest;
import com.selletor.bacnet.service.DeleteObjectRequest;
import com.selletor.bacnet.service.IAmRequest;
import com.selletor.bacnet.service.ReadPropertyACK;
import com.selletor.bacnet.service.ReadPropertyConditionalACK;
import com.selletor.bacnet.service.ReadPropertyConditionalRequest;
import com.selletor.bacnet.service.ReadPropertyMultipleACK;
import com.selletor.bacnet.service.ReadPropertyMultipleRequest;
import com.selletor.bacnet.service.ReadPropertyRequest;
import com.selletor.bacnet.service.WhoIsRequest;
import com.selletor.bacnet.service.WritePropertyRequest;

/** The services the stack serves by itself on the local objects (registered by the Initializer). */
final class DefaultExecuters {
    private static final int CREATE_OBJECT = 10;
    private static final int DELETE_OBJECT = 11;
    private static final int READ_PROPERTY = 12;
    private static final int READ_PROPERTY_CONDITIONAL = 13;
    private static final int READ_PROPERTY_MULTIPLE = 14;
    private static final int WRITE_PROPERTY = 15;
    /** The device instance that means "the device that receives the request". */
    private static final int WILDCARD_INSTANCE = 4194303;

    private DefaultExecuters() {
    }

    private static BACnetErrorException error(int service, ErrorClass errorClass, ErrorCode errorCode) {
        return new BACnetErrorException(service, new _Error(errorClass, errorCode));
    }

    /** The local object, or an unknown-object error. */
    private static BACnetObject object(int service, BACnetObjectIdentifier id) {
        BACnetManager m = BACnetManager.getBACnetManager();
        DeviceObject device = m.getDeviceObject();
        if (device != null && id.getObjectType() == 8 && id.getInstanceNumber() == WILDCARD_INSTANCE) {
            return device;
        }
        try {
            return m.getObjectManager().getObject(id);
        } catch (BACnetException e) {
            throw error(service, ErrorClass.object(), ErrorCode.unknownObject());
        }
    }

    /** One read result; properties 8 (all) and 105 (required) stand for every property held. */
    private static void addResults(ListOfResults list, BACnetObject o, int pid) {
        if (o != null && (pid == 8 || pid == 105)) {
            int[] all = o.getPropertyIdentifiers(pid);
            for (int i = 0; i < all.length; i++) {
                addResults(list, o, all[i]);
            }
            return;
        }
        ReadResultChoice result;
        if (o == null) {
            result = ReadResultChoice.createPropertyAccessError(
                new _Error(ErrorClass.object(), ErrorCode.unknownObject()));
        } else {
            try {
                result = ReadResultChoice.createPropertyValue(new BACnetAny(o.readProperty(pid)));
            } catch (BACnetException e) {
                result = ReadResultChoice.createPropertyAccessError(
                    new _Error(ErrorClass.property(), ErrorCode.unknownProperty()));
            }
        }
        list.add(new ListOfResults_Item(new BACnetPropertyIdentifier(pid), result));
    }

    private static ListOfResults results(BACnetObject o, ListOfBACnetPropertyReference refs) {
        ListOfResults list = new ListOfResults();
        int n = refs == null ? 0 : refs.size();
        for (int i = 0; i < n; i++) {
            addResults(list, o, refs.get(i).propertyIdentifier.intValue());
        }
        return list;
    }

    static final class ReadProperty implements ConfirmedExecuter {
        public BACnetConfirmedServiceACK execute(Address from, BACnetConfirmedServiceRequest request) {
            ReadPropertyRequest req = (ReadPropertyRequest) request;
            BACnetObject o = object(READ_PROPERTY, req.objectIdentifier);
            int pid = req.propertyIdentifier.intValue();
            ASN1Encodable value;
            try {
                value = o.readProperty(pid);
            } catch (BACnetException e) {
                throw error(READ_PROPERTY, ErrorClass.property(), ErrorCode.unknownProperty());
            }
            return new ReadPropertyACK(o.getObjectIdentifier(), new BACnetPropertyIdentifier(pid),
                                       new BACnetAny(value));
        }
    }

    static final class ReadPropertyMultiple implements ConfirmedExecuter {
        public BACnetConfirmedServiceACK execute(Address from, BACnetConfirmedServiceRequest request) {
            ListOfReadAccessSpecification specs = ((ReadPropertyMultipleRequest) request).listOfReadAccessSpecs;
            ListOfReadAccessResult results = new ListOfReadAccessResult();
            for (int i = 0; i < specs.size(); i++) {
                ReadAccessSpecification spec = specs.get(i);
                BACnetObject o = null;
                try {
                    o = object(READ_PROPERTY_MULTIPLE, spec.objectIdentifier);
                } catch (BACnetErrorException e) {
                    // each property gets an unknown-object error
                }
                BACnetObjectIdentifier id = o == null ? spec.objectIdentifier : o.getObjectIdentifier();
                results.add(new ReadAccessResult(id, results(o, spec.listOfPropertyReferences)));
            }
            return new ReadPropertyMultipleACK(results);
        }
    }

    /** Finds the local objects that meet the selection criteria, with the properties asked for. */
    static final class ReadPropertyConditional implements ConfirmedExecuter {
        public BACnetConfirmedServiceACK execute(Address from, BACnetConfirmedServiceRequest request) {
            ReadPropertyConditionalRequest req = (ReadPropertyConditionalRequest) request;
            ObjectSelectionCriteria selection = req.objectSelectionCriteria;
            boolean or = selection.selectionLogic != null && selection.selectionLogic.intValue() == 1;
            ListOfReadAccessResult results = new ListOfReadAccessResult();
            BACnetObject[] objects = BACnetManager.getBACnetManager().getObjectManager().getObjects();
            for (int i = 0; i < objects.length; i++) {
                if (selected(objects[i], selection.listOfSelectionCriteria, or)) {
                    results.add(new ReadAccessResult(objects[i].getObjectIdentifier(),
                                                     results(objects[i], req.listOfPropertyReferences)));
                }
            }
            return new ReadPropertyConditionalACK(results);
        }

        private static boolean selected(BACnetObject o, ListOfSelectionCriteria criteria, boolean or) {
            int n = criteria == null ? 0 : criteria.size();
            if (n == 0) {
                return true;
            }
            for (int i = 0; i < n; i++) {
                boolean match = matches(o, criteria.get(i));
                if (match == or) {
                    return or;
                }
            }
            return !or;
        }

        private static boolean matches(BACnetObject o, ListOfSelectionCriteria_Item c) {
            int pid = c.propertyIdentifier.intValue();
            ASN1Encodable value;
            try {
                value = o.readProperty(pid);
            } catch (BACnetException e) {
                return false;
            }
            ASN1Encodable compare;
            try {
                ASN1Encodable template = o.newPropertyInstance(pid);
                compare = template != null ? c.comparisonValue.getAs(template) : c.comparisonValue.getValue();
            } catch (RuntimeException e) {
                compare = c.comparisonValue.getValue();
            }
            int relation = c.relationSpecifier.intValue();
            if (relation == 0) {
                return value.equals(compare);
            }
            if (relation == 1) {
                return !value.equals(compare);
            }
            Double a = number(value);
            Double b = number(compare);
            if (a == null || b == null) {
                return false;
            }
            switch (relation) {
                case 2:
                    return a < b;
                case 3:
                    return a > b;
                case 4:
                    return a <= b;
                case 5:
                    return a >= b;
                default:
                    return false;
            }
        }

        private static Double number(ASN1Encodable v) {
            if (v instanceof Unsigned) {
                return (double) ((Unsigned) v).longValue();
            }
            if (v instanceof Enumerated) {
                return (double) ((Enumerated) v).intValue();
            }
            if (v instanceof BACnetBoolean) {
                return ((BACnetBoolean) v).booleanValue() ? 1.0 : 0.0;
            }
            return null;
        }
    }

    /**
     * Writes a property through the object's access control (isWritableValue) and then the object's
     * writeProperty, with the requester as the reporters' source. Object identifier and type are
     * never writable.
     */
    static final class WriteProperty implements ConfirmedExecuter {
        public BACnetConfirmedServiceACK execute(Address from, BACnetConfirmedServiceRequest request) {
            WritePropertyRequest req = (WritePropertyRequest) request;
            BACnetObject o = object(WRITE_PROPERTY, req.objectIdentifier);
            int pid = req.propertyIdentifier.intValue();
            if (!o.knows(pid)) {
                throw error(WRITE_PROPERTY, ErrorClass.property(), ErrorCode.unknownProperty());
            }
            ObjectAccessControl access = o.getAccessControl();
            if (pid == 75 || pid == 79
                || (access != null && !access.isWritableValue(o, pid, req.propertyArrayIndex, req.propertyValue))) {
                throw error(WRITE_PROPERTY, ErrorClass.property(), ErrorCode.writeAccessDenied());
            }
            ASN1Encodable value;
            try {
                ASN1Encodable template = req.propertyArrayIndex == null ? o.newPropertyInstance(pid) : null;
                value = template != null ? req.propertyValue.getAs(template) : req.propertyValue.getValue();
            } catch (RuntimeException e) {
                throw error(WRITE_PROPERTY, ErrorClass.property(), ErrorCode.invalidDataType());
            }
            try {
                o.writeProperty(from, pid, value, req.propertyArrayIndex);
            } catch (BACnetErrorException e) {
                throw e;
            } catch (BACnetException e) {
                throw error(WRITE_PROPERTY, ErrorClass.property(), ErrorCode.invalidDataType());
            }
            return null;
        }
    }

    /**
     * Makes an object of a type that the ObjectFactory holds a class for, adds it and reports it to
     * the object status listeners with the requester's address.
     */
    static final class CreateObject implements ConfirmedExecuter {
        public BACnetConfirmedServiceACK execute(Address from, BACnetConfirmedServiceRequest request) {
            BACnetObject o = ObjectFactory.newInstance(((CreateObjectRequest) request).objectIdentifier);
            if (o == null) {
                // 4 = dynamic-creation-not-supported
                throw error(CREATE_OBJECT, ErrorClass.object(), new ErrorCode(4));
            }
            try {
                BACnetManager.getBACnetManager().getObjectManager().addObject(from, o);
            } catch (BACnetObjectException e) {
                // 24 = object-identifier-already-exists
                throw error(CREATE_OBJECT, ErrorClass.object(), new ErrorCode(24));
            }
            return new CreateObjectACK(o.getObjectIdentifier());
        }
    }

    /** Removes a local object whose access control allows it. */
    static final class DeleteObject implements ConfirmedExecuter {
        public BACnetConfirmedServiceACK execute(Address from, BACnetConfirmedServiceRequest request) {
            BACnetObject o = object(DELETE_OBJECT, ((DeleteObjectRequest) request).objectIdentifier);
            ObjectAccessControl access = o.getAccessControl();
            if (access == null || !access.isDeletable()) {
                // 23 = object-deletion-not-permitted
                throw error(DELETE_OBJECT, ErrorClass.object(), new ErrorCode(23));
            }
            BACnetManager.getBACnetManager().getObjectManager().removeObject(o.getObjectIdentifier());
            return null;
        }
    }

    /** Answers a Who-Is whose range holds this device with this device's I-Am, sent to the requester. */
    static final class WhoIs implements UnconfirmedExecuter {
        public void execute(Address from, BACnetUnconfirmedServiceRequest request) {
            WhoIsRequest req = (WhoIsRequest) request;
            BACnetManager m = BACnetManager.getBACnetManager();
            DeviceObject device = m.getDeviceObject();
            if (device == null) {
                return;
            }
            long n = device.getObjectIdentifier().getInstanceNumber();
            if (req.deviceInstanceRangeLowLimit != null && n < req.deviceInstanceRangeLowLimit.longValue()) {
                return;
            }
            if (req.deviceInstanceRangeHighLimit != null && n > req.deviceInstanceRangeHighLimit.longValue()) {
                return;
            }
            m.sendUnconfirmedRequest(from, new IAmRequest(device.getObjectIdentifier(),
                                                          device.getMaxAPDULengthAccepted(),
                                                          device.getSegmentationSupported(),
                                                          device.getVendorIdentifier()));
        }
    }
}
