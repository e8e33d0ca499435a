import com.selletor.BUILDAC.bacnet.bacutil.BACRequest;
import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.bacnet.bacutil.IAmListener;
import com.selletor.BUILDAC.bacnet.bacutil.WB_PropID;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetIPAddress;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.BACnetDeviceStatus;
import com.selletor.bacnet.service.IAmRequest;

/**
 * The BACnet library from a program of one's own: as device 1 it reads System_Status (112) of
 * device 2, listens for I-Am and asks every device with Who-Is. Start device 2 as in the README
 * first, then:
 *
 *   java -Djdk.net.hosts.file=/tmp/hosts-1 -DBUILDAC_HOME=home -cp target/classes examples/BACnetClient.java
 */
public class BACnetClient {

    public static void main(String[] args) throws Exception {
        BACnetControl control = BACnetControl.getBACnetControl();
        control.online();

        BACnetAny status = BACRequest.readProperty((BACnetIPAddress) control.getAddress(2), 8, 2, new WB_PropID(112));
        System.out.println("DEV-2 system-status = " + new BACnetDeviceStatus(status));

        // Listening starts before Who-Is, so no early I-Am is missed.
        control.addIAmListener(new IAmListener() {
            public void serviceReceived(Address from, IAmRequest request) {
                System.out.println("I-Am from " + from + ": " + request.iAmDeviceIdentifier);
            }
        });
        BACRequest.whoIsRequest(null, null);
        // Only I-Am answers that arrive within these two seconds are sure to be printed.
        Thread.sleep(2000);
        control.offline();
    }
}
