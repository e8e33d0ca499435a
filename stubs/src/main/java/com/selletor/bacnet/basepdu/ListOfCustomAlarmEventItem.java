// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** The items of a custom alarm event request. */
public class ListOfCustomAlarmEventItem extends ListBase<CustomAlarmEventItem> {

    ListOfCustomAlarmEventItem() {
    }

    public ListOfCustomAlarmEventItem(CustomAlarmEventItem[] items) {
        super(items);
    }

    public CustomAlarmEventItem[] toArray() {
        return array(new CustomAlarmEventItem[0]);
    }
}
