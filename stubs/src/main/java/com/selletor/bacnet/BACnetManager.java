// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.action.EventNotification;
import com.selletor.bacnet.apdu.BACnetAbortException;
import com.selletor.bacnet.apdu.BACnetAbortPDU;
import com.selletor.bacnet.apdu.BACnetErrorException;
import com.selletor.bacnet.apdu.BACnetErrorPDU;
import com.selletor.bacnet.apdu.BACnetRejectException;
import com.selletor.bacnet.apdu.BACnetRejectPDU;
import com.selletor.bacnet.apdu.BACnetTimeoutException;
import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.asn1.BACnetConfirmedCustomServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedCustomServiceRequest;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.asn1.BACnetUnconfirmedCustomServiceRequest;
import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetAddressBinding;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.ErrorClass;
import com.selletor.bacnet.basepdu.ErrorCode;
import com.selletor.bacnet.basepdu.ListOfBACnetAddressBinding;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu._Error;
import com.selletor.bacnet.object.BACnetIPDeviceObject;
import com.selletor.bacnet.object.BACnetObject;
import com.selletor.bacnet.object.DeviceObject;
import com.selletor.bacnet.service.ConfirmedPrivateTransferACK;
import com.selletor.bacnet.service.ConfirmedPrivateTransferRequest;
import com.selletor.bacnet.service.UnconfirmedPrivateTransferRequest;
import com.selletor.bacnet.util.LogManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The stack of this process (one process is one BACnet device): the device object, the local
 * objects, the service executers and the UDP transport (one Java-serialised Message per datagram).
 * Executers and listener callbacks run on the stack's worker threads. The manager's own monitor
 * is left to the project (it locks on the manager); the stack uses private locks.
 */
public class BACnetManager {
    private static final int VENDOR_ID = 98;
    private static final long DEFAULT_APDU_TIMEOUT = 3000;
    private static final long DEFAULT_RETRIES = 3;

    private static BACnetManager manager;

    private final BACnetObjectManager objectManager = new BACnetObjectManager();
    private volatile DeviceObject device;
    private final EventNotification eventNotification = new EventNotification();

    private final Hashtable<Integer, ConfirmedExecuter> confirmed = new Hashtable<Integer, ConfirmedExecuter>();
    private final Hashtable<Integer, Vector<UnconfirmedExecuter>> unconfirmed =
        new Hashtable<Integer, Vector<UnconfirmedExecuter>>();
    private final Hashtable<Integer, ConfirmedCustomExecuter> confirmedCustom =
        new Hashtable<Integer, ConfirmedCustomExecuter>();
    private final Hashtable<Integer, UnconfirmedCustomExecuter> unconfirmedCustom =
        new Hashtable<Integer, UnconfirmedCustomExecuter>();

    private final Object portLock = new Object();
    private volatile List<UDPPort> ports = Collections.emptyList();

    /** Outstanding confirmed requests by invoke id; also the lock for invoke id allocation. */
    private final Map<Integer, Pending> pending = new HashMap<Integer, Pending>();
    private int nextInvokeId;

    private final ExecutorService workers = Executors.newCachedThreadPool(r -> new BACnetThread(r, "BACnet worker"));
    private final ScheduledExecutorService clock =
        Executors.newSingleThreadScheduledExecutor(r -> new BACnetThread(r, "BACnet timer"));

    private BACnetManager() {
    }

    public static synchronized BACnetManager getBACnetManager() {
        if (manager == null) {
            manager = new BACnetManager();
        }
        return manager;
    }

    public BACnetObjectManager getObjectManager() {
        return objectManager;
    }

    public DeviceObject getDeviceObject() {
        return device;
    }

    /**
     * Installs the local device: its Initializer registers the stack's default executers (once per
     * device object), and the device object joins the local objects.
     */
    public void setDeviceObject(DeviceObject newDevice) {
        newDevice.getInitializer();
        DeviceObject old = device;
        if (old != null && old != newDevice) {
            objectManager.removeObject(old.getObjectIdentifier());
            Map<Integer, UnconfirmedExecuter> defaults = old.getInitializer().unconfirmedExecuters;
            synchronized (defaults) {
                for (Map.Entry<Integer, UnconfirmedExecuter> e : defaults.entrySet()) {
                    removeUnconfirmedExecuter(e.getKey(), e.getValue());
                }
            }
        }
        device = newDevice;
        BACnetObjectIdentifier id = newDevice.getObjectIdentifier();
        BACnetObject present = null;
        try {
            present = objectManager.getObject(id);
        } catch (BACnetException e) {
            // not there yet
        }
        if (present != newDevice) {
            if (present != null) {
                objectManager.removeObject(id);
            }
            objectManager.addObject(newDevice);
        }
    }

    /** Opens one UDP socket per listening port of the device object, bound to the local host address. */
    public void online() {
        synchronized (portLock) {
            if (!ports.isEmpty()) {
                return;
            }
            DeviceObject dev = device;
            if (dev == null) {
                throw new BACnetException("no device object set");
            }
            short[] listen = null;
            if (dev instanceof BACnetIPDeviceObject) {
                listen = ((BACnetIPDeviceObject) dev).getListeningPorts();
            }
            if (listen == null || listen.length == 0) {
                listen = new short[] {(short) BACnetIPAddress.getDefaultPort()};
            }
            InetAddress host;
            try {
                host = InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                throw new BACnetException("cannot find the local host address: " + e);
            }
            List<UDPPort> opened = new ArrayList<UDPPort>();
            try {
                for (int i = 0; i < listen.length; i++) {
                    opened.add(new UDPPort(this, host, listen[i] & 0xffff));
                }
            } catch (IOException e) {
                for (UDPPort p : opened) {
                    p.close();
                }
                throw new BACnetException("cannot open UDP port on " + host.getHostAddress() + ": " + e);
            }
            ports = opened;
        }
    }

    /** Closes the sockets and stops their receiving threads. Outstanding requests still time out. */
    public void offline() {
        List<UDPPort> old;
        synchronized (portLock) {
            old = ports;
            ports = Collections.emptyList();
        }
        for (UDPPort p : old) {
            p.close();
        }
    }

    /** "EventNotification" is the only module. */
    public Module getModule(String name) {
        return "EventNotification".equals(name) ? eventNotification : null;
    }

    // ---- executer tables

    public ConfirmedExecuter getConfirmedExecuter(int serviceChoice) {
        return confirmed.get(serviceChoice);
    }

    public void addConfirmedExecuter(int serviceChoice, ConfirmedExecuter executer) {
        confirmed.put(serviceChoice, executer);
    }

    public void removeConfirmedExecuter(int serviceChoice) {
        confirmed.remove(serviceChoice);
    }

    /** A service may have several unconfirmed executers; each runs for every request. */
    public void addUnconfirmedExecuter(int serviceChoice, UnconfirmedExecuter executer) {
        synchronized (unconfirmed) {
            Vector<UnconfirmedExecuter> list = unconfirmed.get(serviceChoice);
            if (list == null) {
                list = new Vector<UnconfirmedExecuter>();
                unconfirmed.put(serviceChoice, list);
            }
            if (!list.contains(executer)) {
                list.addElement(executer);
            }
        }
    }

    public void removeUnconfirmedExecuter(int serviceChoice, UnconfirmedExecuter executer) {
        synchronized (unconfirmed) {
            Vector<UnconfirmedExecuter> list = unconfirmed.get(serviceChoice);
            if (list != null) {
                list.removeElement(executer);
            }
        }
    }

    public ConfirmedCustomExecuter getConfirmedCustomExecuter(int customServiceTag) {
        return confirmedCustom.get(customServiceTag);
    }

    public void addConfirmedCustomExecuter(int customServiceTag, ConfirmedCustomExecuter executer) {
        confirmedCustom.put(customServiceTag, executer);
    }

    public void addUnconfirmedCustomExecuter(int customServiceTag, UnconfirmedCustomExecuter executer) {
        unconfirmedCustom.put(customServiceTag, executer);
    }

    // ---- sending

    /** Returns at once; exactly one callback of the listener follows on a stack thread. */
    public void sendConfirmedRequest(Address destination, BACnetConfirmedServiceRequest request,
                                     BACnetACKListener listener) throws BACnetException {
        if (listener == null) {
            listener = new SimpleResponseReceiver();
        }
        start(destination, request, listener);
    }

    /**
     * Sends to one address, or, for a null or the broadcast address, to every bound device.
     * While offline the request is dropped, as nothing is on the network to hear it.
     */
    public void sendUnconfirmedRequest(Address destination, BACnetUnconfirmedServiceRequest request)
        throws BACnetException {
        if (ports.isEmpty()) {
            System.err.println("[BACnet stack] offline, dropped " + request.getClass().getSimpleName());
            return;
        }
        UDPPort port = sendPort();
        byte[] data = encode(new Message(Message.UNCONFIRMED, 0, request.serviceTag(), request));
        DeviceObject dev = device;
        Address broadcast = dev == null ? null : dev.getBroadcastAddress();
        if (destination == null || destination.equals(broadcast)) {
            for (BACnetIPAddress to : broadcastTargets()) {
                sendQuietly(port, data, to);
            }
        } else {
            BACnetIPAddress to = ip(destination);
            try {
                port.send(data, to);
            } catch (IOException | IllegalArgumentException e) {
                throw new BACnetException("cannot send to " + to + ": " + e);
            }
        }
    }

    /** Blocks until the simple ACK; throws the matching BACnetException otherwise. */
    public void sendSimpleAckedConfirmedRequest(Address destination, BACnetConfirmedServiceRequest request)
        throws BACnetException {
        await(start(destination, request, null));
    }

    /** Blocks until the answer and returns its ACK (null for a simple ACK). */
    public BACnetConfirmedServiceACK sendComplexAckedConfirmedRequest(Address destination,
                                                                      BACnetConfirmedServiceRequest request)
        throws BACnetException {
        return await(start(destination, request, null));
    }

    // ---- private transfer of vendor 98

    /** Runs the custom executer for the service number and wraps its ACK in a private transfer ACK. */
    public ConfirmedPrivateTransferACK executeConfirmedCustomRequest(Address from,
                                                                     ConfirmedPrivateTransferRequest request)
        throws BACnetException {
        int tag = customTag(request.vendorID, request.serviceNumber);
        ConfirmedCustomExecuter exe = tag < 0 ? null : confirmedCustom.get(tag);
        if (exe == null) {
            throw new BACnetErrorException(18, new _Error(ErrorClass.services(), ErrorCode.serviceRequestDenied()));
        }
        ASN1Encodable params = request.serviceParameters == null ? null : request.serviceParameters.getValue();
        if (!(params instanceof BACnetConfirmedCustomServiceRequest)) {
            throw new BACnetErrorException(18, new _Error(ErrorClass.services(), ErrorCode.invalidDataType()));
        }
        BACnetConfirmedCustomServiceACK ack = exe.execute(from, (BACnetConfirmedCustomServiceRequest) params);
        return new ConfirmedPrivateTransferACK(new Unsigned(VENDOR_ID), new Unsigned(tag),
                                               ack == null ? null : new BACnetAny(ack));
    }

    /** Runs the custom executer for the service number; unknown services are ignored. */
    public void executeUnconfirmedCustomRequest(Address from, UnconfirmedPrivateTransferRequest request)
        throws BACnetException {
        int tag = customTag(request.vendorID, request.serviceNumber);
        UnconfirmedCustomExecuter exe = tag < 0 ? null : unconfirmedCustom.get(tag);
        ASN1Encodable params = request.serviceParameters == null ? null : request.serviceParameters.getValue();
        if (exe != null && params instanceof BACnetUnconfirmedCustomServiceRequest) {
            exe.execute(from, (BACnetUnconfirmedCustomServiceRequest) params);
        }
    }

    /** The custom service tag of a private transfer of vendor 98, else -1. */
    private static int customTag(Unsigned vendorID, Unsigned serviceNumber) {
        if (vendorID == null || serviceNumber == null || vendorID.longValue() != VENDOR_ID) {
            return -1;
        }
        return serviceNumber.intValue();
    }

    // ---- transport

    private UDPPort sendPort() {
        List<UDPPort> p = ports;
        if (p.isEmpty()) {
            throw new BACnetException("the BACnet stack is offline");
        }
        return p.get(0);
    }

    private static BACnetIPAddress ip(Address a) {
        if (a instanceof BACnetIPAddress) {
            return (BACnetIPAddress) a;
        }
        throw new BACnetException("not a BACnet/IP address: " + a);
    }

    private static byte[] encode(Message m) {
        byte[] data;
        try {
            data = m.toBytes();
        } catch (IOException e) {
            throw new BACnetException("cannot encode " + m + ": " + e);
        }
        if (data.length > UDPPort.MAX_DATAGRAM) {
            throw new BACnetException("message too long for one datagram: " + data.length + " bytes");
        }
        return data;
    }

    /** Sends; a failure is only noted on stderr (UDP gives no delivery guarantee anyway). */
    private static void sendQuietly(UDPPort port, byte[] data, BACnetIPAddress to) {
        try {
            port.send(data, to);
        } catch (IOException | IllegalArgumentException e) {
            System.err.println("[BACnet stack] cannot send to " + to + ": " + e);
        }
    }

    /** The bound devices and the broadcast address, without this device's own sockets. */
    private List<BACnetIPAddress> broadcastTargets() {
        Set<BACnetIPAddress> to = new LinkedHashSet<BACnetIPAddress>();
        DeviceObject dev = device;
        if (dev != null) {
            ListOfBACnetAddressBinding bindings = (ListOfBACnetAddressBinding) dev.readProperty(30);
            for (ListOfBACnetAddressBinding.Iterator i = bindings.iterator(); i.hasNext(); ) {
                BACnetAddressBinding b = i.next();
                try {
                    to.add(ip(Address.fromBACnetAddress(b.deviceAddress)));
                } catch (UnknownHostException e) {
                    LogManager.exceptions(5, e);
                }
            }
            Address broadcast = dev.getBroadcastAddress();
            if (broadcast instanceof BACnetIPAddress) {
                to.add((BACnetIPAddress) broadcast);
            }
        }
        for (UDPPort p : ports) {
            to.remove(p.getLocalAddress());
        }
        return new ArrayList<BACnetIPAddress>(to);
    }

    /** An Unsigned property of the device object, or the default. */
    private long deviceValue(int pid, long def) {
        DeviceObject dev = device;
        if (dev != null) {
            try {
                ASN1Encodable v = dev.readProperty(pid);
                if (v instanceof Unsigned) {
                    return ((Unsigned) v).longValue();
                }
            } catch (BACnetException e) {
                // not set: default
            }
        }
        return def;
    }

    /** Registers and sends a confirmed request; listener null means a blocking caller waits. */
    private Pending start(Address destination, BACnetConfirmedServiceRequest request, BACnetACKListener listener) {
        if (destination == null) {
            throw new BACnetException("no destination for a confirmed request");
        }
        BACnetIPAddress to = ip(destination);
        UDPPort port = sendPort();
        long timeout = deviceValue(11, DEFAULT_APDU_TIMEOUT);
        if (timeout <= 0) {
            timeout = DEFAULT_APDU_TIMEOUT;
        }
        int retries = (int) Math.max(0, deviceValue(73, DEFAULT_RETRIES));
        Pending p;
        synchronized (pending) {
            int id = freeInvokeId();
            byte[] data = encode(new Message(Message.CONFIRMED, id, request.serviceTag(), request));
            p = new Pending(id, destination, to, request, listener, data, timeout, retries);
            pending.put(id, p);
            p.timer = clock.schedule(p, timeout, TimeUnit.MILLISECONDS);
        }
        sendQuietly(port, p.data, to);
        return p;
    }

    /** Called with pending locked. */
    private int freeInvokeId() {
        for (int n = 0; n < 256; n++) {
            int id = nextInvokeId;
            nextInvokeId = (nextInvokeId + 1) & 0xff;
            if (!pending.containsKey(id)) {
                return id;
            }
        }
        throw new BACnetException("no free invoke id: 256 requests outstanding");
    }

    private static BACnetConfirmedServiceACK await(Pending p) {
        try {
            p.done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new BACnetException("interrupted while waiting for " + p.destination);
        }
        Message m = p.answer;
        if (m == null) {
            throw new BACnetTimeoutException("no answer from " + p.destination);
        }
        switch (m.kind) {
            case Message.ERROR:
                throw new BACnetErrorException(m.service, (ASN1Encodable) m.payload);
            case Message.REJECT:
                throw new BACnetRejectException("rejected by " + m.payload);
            case Message.ABORT:
                throw new BACnetAbortException("aborted by " + m.payload);
            default:
                return (BACnetConfirmedServiceACK) m.payload;
        }
    }

    /** Called by the receiving thread of a socket for each message. */
    void received(final UDPPort port, final BACnetIPAddress from, final Message m) {
        switch (m.kind) {
            case Message.CONFIRMED:
                workers.execute(() -> serveConfirmed(port, from, m));
                break;
            case Message.UNCONFIRMED:
                workers.execute(() -> serveUnconfirmed(from, m));
                break;
            default:
                Pending p;
                synchronized (pending) {
                    p = pending.get(m.invokeId);
                    if (p == null || !p.to.equals(from)) {
                        return; // late, or not from the device asked
                    }
                    pending.remove(m.invokeId);
                    p.timer.cancel(false);
                }
                p.finish(from, m);
        }
    }

    private void serveConfirmed(UDPPort port, BACnetIPAddress from, Message m) {
        Message reply;
        ConfirmedExecuter exe = confirmed.get(m.service);
        if (exe == null) {
            reply = new Message(Message.REJECT, m.invokeId, m.service,
                                port.getLocalAddress() + ": unrecognized service " + m.service);
        } else {
            try {
                BACnetConfirmedServiceACK ack = exe.execute(from, (BACnetConfirmedServiceRequest) m.payload);
                reply = new Message(ack == null ? Message.SIMPLE_ACK : Message.COMPLEX_ACK, m.invokeId, m.service, ack);
            } catch (BACnetErrorException e) {
                reply = new Message(Message.ERROR, m.invokeId, e.serviceChoice, e.error);
            } catch (Throwable t) {
                LogManager.exceptions(3, t);
                reply = new Message(Message.ABORT, m.invokeId, m.service, port.getLocalAddress() + ": " + t);
            }
        }
        byte[] data;
        try {
            data = encode(reply);
        } catch (BACnetException e) {
            LogManager.exceptions(3, e);
            data = encode(new Message(Message.ABORT, m.invokeId, m.service,
                                      port.getLocalAddress() + ": cannot encode the answer"));
        }
        sendQuietly(port, data, from);
    }

    private void serveUnconfirmed(BACnetIPAddress from, Message m) {
        Vector<UnconfirmedExecuter> list = unconfirmed.get(m.service);
        if (list == null) {
            return;
        }
        Object[] exes = list.toArray();
        for (int i = 0; i < exes.length; i++) {
            try {
                ((UnconfirmedExecuter) exes[i]).execute(from, (BACnetUnconfirmedServiceRequest) m.payload);
            } catch (Throwable t) {
                LogManager.exceptions(3, t);
            }
        }
    }

    /** Calls the listener for an answer, or for a timeout when m is null. */
    private static void callListener(BACnetACKListener l, BACnetConfirmedServiceRequest r, Address destination,
                               Address from, Message m) throws BACnetException {
        BACnetACKListenerEx x = l instanceof BACnetACKListenerEx ? (BACnetACKListenerEx) l : null;
        if (m == null) {
            if (x != null) {
                x.timeout(destination, r);
            } else {
                l.timeout(destination);
            }
            return;
        }
        switch (m.kind) {
            case Message.ERROR:
                BACnetErrorPDU error = new BACnetErrorPDU(m.service, (ASN1Encodable) m.payload);
                if (x != null) {
                    x.errored(from, r, error);
                } else {
                    l.errored(from, error);
                }
                break;
            case Message.REJECT:
                BACnetRejectPDU reject = new BACnetRejectPDU((String) m.payload);
                if (x != null) {
                    x.rejected(from, r, reject);
                } else {
                    l.rejected(from, reject);
                }
                break;
            case Message.ABORT:
                BACnetAbortPDU abort = new BACnetAbortPDU((String) m.payload);
                if (x != null) {
                    x.aborted(from, r, abort);
                } else {
                    l.aborted(from, abort);
                }
                break;
            default:
                BACnetConfirmedServiceACK ack = (BACnetConfirmedServiceACK) m.payload;
                if (x != null) {
                    x.successed(from, r, ack);
                } else {
                    l.successed(from, ack);
                }
        }
    }

    /** An outstanding confirmed request; run() is its APDU timeout. */
    private final class Pending implements Runnable {
        final int invokeId;
        final Address destination;
        final BACnetIPAddress to;
        final BACnetConfirmedServiceRequest request;
        final BACnetACKListener listener;
        final byte[] data;
        final long timeout;
        int retriesLeft;
        ScheduledFuture<?> timer;
        /** For a blocking caller: the answer (null = timeout), given when done opens. */
        volatile Message answer;
        final CountDownLatch done = new CountDownLatch(1);

        Pending(int invokeId, Address destination, BACnetIPAddress to, BACnetConfirmedServiceRequest request,
                BACnetACKListener listener, byte[] data, long timeout, int retries) {
            this.invokeId = invokeId;
            this.destination = destination;
            this.to = to;
            this.request = request;
            this.listener = listener;
            this.data = data;
            this.timeout = timeout;
            this.retriesLeft = retries;
        }

        /** The APDU timeout: send again while retries are left, else report the timeout. */
        public void run() {
            boolean again;
            synchronized (pending) {
                if (pending.get(invokeId) != this) {
                    return;
                }
                again = retriesLeft > 0;
                if (again) {
                    retriesLeft--;
                    timer = clock.schedule(this, timeout, TimeUnit.MILLISECONDS);
                } else {
                    pending.remove(invokeId);
                }
            }
            if (again) {
                List<UDPPort> p = ports;
                if (!p.isEmpty()) {
                    sendQuietly(p.get(0), data, to);
                }
            } else {
                finish(null, null);
            }
        }

        /** Hands the answer (m null = timeout) to the waiting caller or to the listener. */
        void finish(final Address from, final Message m) {
            if (listener == null) {
                answer = m;
                done.countDown();
                return;
            }
            workers.execute(() -> {
                try {
                    callListener(listener, request, destination, from, m);
                } catch (Throwable t) {
                    LogManager.exceptions(3, t);
                }
            });
        }
    }
}
