package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetManager;
import com.selletor.bacnet.BACnetObjectManager;
import com.selletor.bacnet.ConfirmedExecuter;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;

/**
 * ConfirmedRequest を処理する抽象基本クラスです。
 */
public abstract class BuildacConfirmedExecuter implements ConfirmedExecuter {
    /**
     * 所属する BACnetManager オブジェクトです。
     */
    protected BACnetManager bacnet;

    /**
     * 所属する BACnetManager に属する BACnetObjectManager オブジェクトです。
     */
    protected BACnetObjectManager objmgr;

    /**
     * コンストラクタです。
     */
    public BuildacConfirmedExecuter() {
        // The manager and its object manager are fetched once, at construction. An executer built
        // before the manager is available will fail here.
        bacnet = BACnetManager.getBACnetManager();
        objmgr = bacnet.getObjectManager();
    }

    /**
     * ConfirmedRequest を実行します。
     * 
     * @param from
     *            request の送り主の Address です。
     * @param request
     *            処理する ConfirmedRequest です。
     * @return ConfirmedRequest のサービスに与えられる結果の ACK APDU です。
     * @throws BACnetException
     *             BACnet 関連の例外が発生した場合です。
     */
    public abstract BACnetConfirmedServiceACK execute(Address from,
            BACnetConfirmedServiceRequest request) throws BACnetException;
}
