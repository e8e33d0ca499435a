/*
 * Builds the ReadPropertyConditional request that finds objects of one type, and turns its
 * acknowledgement into an identifier array sorted by numeric value. The request from
 * searchByObjectType is sent elsewhere, and the returned ACK is passed to getObjectIdentifiers;
 * the two methods share no state.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;
import com.selletor.bacnet.basepdu.ListOfSelectionCriteria;
import com.selletor.bacnet.basepdu.ListOfSelectionCriteria_Item;
import com.selletor.bacnet.basepdu.ObjectSelectionCriteria;
import com.selletor.bacnet.basepdu.ReadAccessResult;
import com.selletor.bacnet.basepdu.RelationSpecifier;
import com.selletor.bacnet.basepdu.SelectionLogic;
import com.selletor.bacnet.service.ReadPropertyConditionalACK;
import com.selletor.bacnet.service.ReadPropertyConditionalRequest;

/* SearchObject
 * 
 * protected utilities for search interface
 * 
 * 機能：
 * Searchインタフェースのための プロトコル相互作用 のユーティリティ
 */

public class SearchObject {

    /**
     * Private, so the class is only a holder of static helpers.
     */
    private SearchObject() {
    }

    /**
     * The list holds one criterion, objectType equals the given type, so the AND logic adds no
     * other condition. The second request argument is left null.
     */
    protected static ReadPropertyConditionalRequest searchByObjectType(BACnetObjectType object_type) {

        //エントリを構築                                                
        ListOfSelectionCriteria_Item[] list = {
            new ListOfSelectionCriteria_Item(
                BACnetPropertyIdentifier.objectType(),
                null,
                RelationSpecifier.equal(),
                new BACnetAny(object_type))
        };

        //選択条件を構築                                          
        ObjectSelectionCriteria selCri =
            new ObjectSelectionCriteria(SelectionLogic.and(), new ListOfSelectionCriteria(list));

        //リクエストに変換                                              
        return new ReadPropertyConditionalRequest(selCri, null);
    }

    /**
     * Copies each result's identifier, then sorts ascending by WB_ObjectID.convertTo32bits with a
     * quadratic exchange sort using signed int comparison. An empty ACK list yields an empty
     * array. For values 7, 3, 5, the first pass gives 3, 7, 5 and the second swaps 7 and 5, giving
     * 3, 5, 7.
     */
    protected static BACnetObjectIdentifier[] getObjectIdentifiers(ReadPropertyConditionalACK ack) {
        ReadAccessResult[] readAccessResults = ack.listOfReadAccessResults.toArray();
        BACnetObjectIdentifier[] ret = new BACnetObjectIdentifier[readAccessResults.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = readAccessResults[i].objectIdentifier;
        }

        for (int i = 0; i < ret.length - 1; i++) {
            for (int j = i + 1; j < ret.length; j++) {
                int valueI = WB_ObjectID.convertTo32bits(ret[i]);
                int valueJ = WB_ObjectID.convertTo32bits(ret[j]);

                if (valueI > valueJ) {
                    BACnetObjectIdentifier tmp = ret[i];
                    ret[i] = ret[j];
                    ret[j]= tmp;
                }
            }
        }

        return ret;
    }
}
